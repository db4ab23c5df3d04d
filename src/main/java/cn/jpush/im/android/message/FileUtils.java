/*
 * Builds and manages on-disk paths for the current user's conversation files under the app's
 * internal files directory. It also offers small helpers that write bitmaps or byte arrays, copy
 * files, read whole files and delete directory trees. The static initializer fixes appDir from
 * ConversationHelper.appContext, so that context must be set before this class is first used.
 * Every per-conversation path goes through buildPath, which roots it at appDir, a fixed segment
 * and the current user's directory name, then appends the app key, the conversation type joined to
 * the uid, and optional subfolders. deleteConversationFiles removes the same conversation root
 * that the path getters build on.
 */
package cn.jpush.im.android.message;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import cn.jpush.im.android.ConversationHelper;
import cn.jpush.im.android.CurrentUser;
import cn.jpush.im.android.api.enums.ConversationType;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    /**
     * Lookup table read by index: entries 0, 1, 2, 3, 4 and 7 are path segments, entry 5 is the
     * log tag and 6, 8, 9 and 10 are log message prefixes, so reordering entries changes both
     * paths and logs.
     */
    private static final String[] strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Assigned once in the static initializer; every path this class builds starts with it.
     */
    public static final String appDir;
    /**
     * Non-final, so callers may reassign it after the static initializer sets it.
     */
    public static String externalDir;

    private static final String dataDir;
    private static final String cacheDir;

    // Strings are stored XOR-masked with a five-value repeating key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 104;
                    break;
            }
            // The key is chosen by position modulo 5, so index 7 falls in case 2 and uses 124, and
            // applying the same pass again restores the input; intern makes equal results share
            // one instance.
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * Writes bm as a PNG at quality 100 and returns a File for path. It returns null only when bm
     * or path is null, and it returns the File even when writing failed, because errors are
     * logged, not thrown.
     */
    public static File saveBitmap(Bitmap bm, String path) {
        File out = null;
        if (bm != null && path != null) {
            out = new File(path);
            OutputStream os = null;

            try {
                // Parent directories are created only when the target is missing; an existing file
                // is simply overwritten.
                if (!out.exists()) {
                    out.getParentFile().mkdirs();
                }

                os = new BufferedOutputStream(new FileOutputStream(out));
                bm.compress(Bitmap.CompressFormat.PNG, 100, os);
            } catch (IOException e) {
                Logger.error(strings[5], strings[6], e);
            } finally {
                // Closing the buffered stream flushes its buffer; without this close, bytes
                // written by compress may never reach the file.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        Logger.debug(strings[5], e.getMessage(), e);
                    }
                }

            }
        }

        return out;
    }

    /**
     * Creates dirPath when missing and writes bytes to dirPath/fileName, overwriting any existing
     * file. Any exception is printed, not thrown. The result stays null only if the failure
     * happens before the File is built, for example new File with a null dirPath; later failures
     * still return the File.
     */
    public static File saveBytes(byte[] bytes, String dirPath, String fileName) {
        File file = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            file = new File(dirPath, fileName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // bos is closed first so its buffered bytes are flushed into fos before fos is closed.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    public static String getDataDir() {
        return dataDir;
    }

    /**
     * Null or empty items are skipped, so a missing appKey drops that level instead of leaving an
     * empty segment. For example, items {appKey, T42} give appDir/seg/userDir/appKey/T42, where
     * T42 is a type whose string form is T joined to uid 42.
     */
    private static String buildPath(String... items) {
        String path = appDir + File.separator + strings[3] + File.separator + CurrentUser.getUserDirName();

        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                path = path + File.separator + item;
            }
        }

        return path;
    }

    /**
     * Deletes the same conversation root the path getters extend, so data, cache, file and other
     * subfolders all go with it. An empty uid or null type yields an empty path, which is not a
     * directory, and the failed delete only logs at debug level.
     */
    public static void deleteConversationFiles(ConversationType conversationType, String uid, String appKey) {
        String path = !TextUtils.isEmpty(uid) && conversationType != null ? buildPath(new String[] { appKey, conversationType + "" + uid }) : "";
        File file = new File(path);
        deleteRecursively(file);
    }

    /**
     * Children are removed before the directory itself, because File.delete only removes empty
     * directories. A failed delete is logged at debug level and does not stop the walk.
     */
    private static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();

            for (File child : children) {
                deleteRecursively(child);
            }
        }

        boolean deleted = file.delete();
        if (!deleted) {
            Logger.debug(strings[5], new StringBuilder(strings[10]).append(file).toString());
        }

    }

    /**
     * Logs the source and target, then copies in 1024-byte chunks, overwriting the target. Unlike
     * the other helpers, it lets IOException reach the caller, and both streams are closed in the
     * finally block.
     */
    public static void copyFile(File src, File target) throws IOException {
        Logger.debug(strings[5], new StringBuilder(strings[8]).append(src).append(strings[9]).append(target).toString());
        if (!target.exists()) {
            target.getParentFile().mkdirs();
        }

        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[1024];

            int byteRead;
            while ((byteRead = in.read(buffer)) > 0) {
                out.write(buffer, 0, byteRead);
            }
        } finally {
            if (in != null) {
                in.close();
            }

            if (out != null) {
                out.close();
            }

        }

    }

    /**
     * Reads the whole file into memory in 1024-byte chunks. It returns null when the file cannot
     * be opened or read, and an empty array for an empty file.
     */
    public static byte[] readBytes(String path) {
        byte[] buffer = null;

        try {
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];

            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }

            fis.close();
            bos.close();
            // toByteArray still works after close, because closing a ByteArrayOutputStream leaves
            // its contents readable.
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer;
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    /**
     * Returns an empty string instead of a path when uid is empty or conversationType is null; the
     * same rule holds for the other conversation getters.
     */
    public static String getConversationDataPath(ConversationType conversationType, String uid, String appKey) {
        return !TextUtils.isEmpty(uid) && conversationType != null ? buildPath(new String[] { appKey, conversationType + "" + uid, strings[1], strings[4] }) : "";
    }

    /**
     * Unlike the conversation paths, dataDir has no user directory in it, so this path is shared
     * by all users; the name is first mapped through ContentValuesUtils.toFileName.
     */
    public static String getDataFilePath(String fileName) {
        return dataDir + File.separator + ContentValuesUtils.toFileName(fileName);
    }

    public static String getConversationCachePath(ConversationType conversationType, String uid, String appKey) {
        // Sibling of the data path: same root and strings[1] segment, differing only in the last
        // segment.
        return !TextUtils.isEmpty(uid) && conversationType != null ? buildPath(new String[] { appKey, conversationType + "" + uid, strings[1], strings[2] }) : "";
    }

    /**
     * Like getDataFilePath but rooted at cacheDir, which is also shared by all users.
     */
    public static String getCacheFilePath(String fileName) {
        return cacheDir + File.separator + ContentValuesUtils.toFileName(fileName);
    }

    public static String getConversationFilePath(ConversationType conversationType, String uid, String appKey) {
        return !TextUtils.isEmpty(uid) && conversationType != null ? buildPath(new String[] { appKey, conversationType + "" + uid, strings[7] }) : "";
    }

    public static String getConversationOtherPath(ConversationType conversationType, String uid, String appKey) {
        return !TextUtils.isEmpty(uid) && conversationType != null ? buildPath(new String[] { appKey, conversationType + "" + uid, strings[0] }) : "";
    }

    static {
        // Static initializers run in textual order, so strings is already filled here; moving that
        // field below this block would leave it null.
        appDir = ConversationHelper.appContext.getFilesDir().getAbsolutePath();
        StringBuilder builder = new StringBuilder();
        // cacheDir and dataDir share the prefix appDir/strings[1]/, and each gets its own builder
        // so the suffixes do not pile up.
        builder.append(appDir).append(File.separator).append(strings[1]).append(File.separator);
        cacheDir = builder.append(decode("")).toString();
        builder = new StringBuilder();
        builder.append(appDir).append(File.separator).append(strings[1]).append(File.separator);
        dataDir = builder.append(decode("")).toString();
        // Concatenating with an empty string turns the external storage File into its path string.
        externalDir = Environment.getExternalStorageDirectory() + "";
    }
}
