/*
 * Manages a directory of plain-text log files under the app's external files directory.
 * createRootSDFile must run before createSDFile or writeTxtToFile, because neither of them creates
 * the directory. Each write opens the file in append mode and adds one CRLF-terminated line.
 * getFilesAllName lists the file names so that the last one is the newest, and deleteSDFile
 * removes a file once it has been handled. getFileOrFilesSize reports the byte total of one file
 * or a whole tree in a chosen unit.
 */
package com.mimerio.basiclib.utls;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 操作日志离线文件: 上报失败的日志一行一条写进 应用外部文件目录/myLog/ 下的 myLogN.txt,
 * 由后台服务再逐个上传, 传成功就删掉.
 */
public class MylogFileHelp {

    /**
     * Unit selectors for getFileOrFilesSize; any other value returns plain bytes.
     */
    private static final int SIZETYPE_B = 1;
    private static final int SIZETYPE_KB = 2;
    private static final int SIZETYPE_MB = 3;
    private static final int SIZETYPE_GB = 4;

    //日志目录, 以"/"结尾
    private final String SDPATH;

    public MylogFileHelp(Context context) {
        SDPATH = context.getExternalFilesDir(null).getAbsolutePath() + "/myLog/";
    }

    public String getSDPATH() {
        return SDPATH;
    }

    /**
     * 建日志目录
     */
    public void createRootSDFile() {
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
        }
    }

    /**
     * 在日志目录下建文件(已存在就不动)
     */
    public File createSDFile(String fileName) throws IOException {
        File file = new File(SDPATH + fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * 往日志文件末尾追加一行
     */
    public void writeTxtToFile(String content, String fileName) throws IOException {
        // The true flag appends instead of truncating. The writer is closed in finally so that the
        // file handle is released even when write throws.
        FileWriter writer = new FileWriter(SDPATH + fileName, true);
        try {
            writer.write(content + "\r\n");
        } finally {
            writer.close();
        }
    }

    /**
     * 目录下所有文件的文件名(按编号排序: myLog2.txt 在 myLog10.txt 前, 末尾的就是最新的),
     * 目录不存在或没有文件时返回null
     */
    public List<String> getFilesAllName(String path) {
        // listFiles returns null when the path is not a directory or cannot be read, and that case
        // also yields null here.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            // Subdirectories are skipped; only regular files are counted.
            if (file.isFile()) {
                names.add(file.getName());
            }
        }
        if (names.isEmpty()) {
            return null;
        }
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Shorter names sort first, then plain string order among names of equal length.
                // For names that differ only in a number without leading zeros, this gives numeric
                // order: myLog9.txt (10 chars) comes before myLog10.txt (11 chars).
                return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
            }
        });
        return names;
    }

    /**
     * 文件或文件夹的大小
     *
     * @param sizeType 1:B 2:KB 3:MB 4:GB
     */
    public double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        // A missing path gives 0, because isDirectory is false for it and File.length returns 0.
        long size = file.isDirectory() ? getFolderSize(file) : file.length();
        switch (sizeType) {
            case SIZETYPE_KB:
                // Example: 1536 bytes with sizeType 2 returns 1.5.
                return size / 1024d;
            case SIZETYPE_MB:
                return size / (1024d * 1024d);
            case SIZETYPE_GB:
                return size / (1024d * 1024d * 1024d);
            default:
                return size;
        }
    }

    private long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Recurses into nested folders, so the total covers the whole tree.
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * 删除文件
     */
    public boolean deleteSDFile(String path) {
        File file = new File(path);
        // Returns false when the path is already gone or the delete fails; File.delete also
        // refuses a non-empty directory.
        return file.exists() && file.delete();
    }
}
