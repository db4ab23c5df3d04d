/*
 * Downloads files as an RxJava chain that runs on the io scheduler. The stages run in order:
 * reserve the URL, read the length with a HEAD request, take the starting offset from the local
 * file, then stream the GET body to disk while emitting progress. downCalls is the only shared
 * state and is guarded by synchronizing on itself. Its entry for a URL is removed when the length
 * lookup fails, when the file is already complete, or when the transfer ends for any reason.
 * cancel removes the entry itself and cancels the stored call.
 */
package pelderix.downdfile;

import com.mimerio.basicres.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载管理:用 OkHttp 下载到 Constants.path.action 目录(文件名取地址最后一段),
 * 已有的部分从断点继续(Range),进度在主线程回调给 DownLoadObserver;同一地址同时只下一次,可按地址取消。
 */
public class DownloadManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final DownloadManager INSTANCE = new DownloadManager();
    //正在进行的下载, 以地址为键
    private final HashMap<String, Call> downCalls = new HashMap<>();
    /**
     * Both limits are 20 seconds. The read limit applies to each wait for data, not to the whole
     * transfer.
     */
    private final OkHttpClient mClient;

    private DownloadManager() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * 开始下载
     *
     * @param url 下载地址
     */
    public void download(String url, DownLoadObserver downLoadObserver) {
        // Nothing runs until subscribe. subscribeOn puts the filter, the HEAD request, the file
        // check and the transfer on an io thread, while observeOn delivers every callback to the
        // observer on the main thread.
        Observable.just(url)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) {
                        //同一地址正在下载时不再重复下载
                        synchronized (downCalls) {
                            // A duplicate request leaves the stream empty, so its observer gets
                            // onComplete with no onNext and its downloadInfo stays null.
                            if (downCalls.containsKey(s)) {
                                return false;
                            }
                            // A null value reserves the URL before any Call exists; containsKey,
                            // not get, detects the reservation.
                            downCalls.put(s, null);
                            return true;
                        }
                    }
                })
                .map(new Function<String, DownloadInfo>() {
                    @Override
                    public DownloadInfo apply(String s) throws Exception {
                        try {
                            return createDownInfo(s);
                        } catch (Exception ex) {
                            synchronized (downCalls) {
                                // The reservation is released before rethrowing, so a failed HEAD
                                // request or an unparsable length does not block later downloads
                                // of the URL. The exception then reaches the observer's onError.
                                downCalls.remove(s);
                            }
                            throw ex;
                        }
                    }
                })
                .map(new Function<DownloadInfo, DownloadInfo>() {
                    @Override
                    public DownloadInfo apply(DownloadInfo info) {
                        return getRealFileName(info);
                    }
                })
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(DownloadInfo info) {
                        // The transfer runs when this inner Observable is subscribed, on the same
                        // io thread.
                        return Observable.create(new DownloadSubscribe(info));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(downLoadObserver);
    }

    /**
     * 取消下载
     */
    public void cancel(String url) {
        Call call;
        synchronized (downCalls) {
            // If only the null reservation is stored, removing it cancels nothing.
            call = downCalls.remove(url);
        }
        if (call != null) {
            // Cancelling makes the blocked execute or read on the io thread throw an IOException.
            // The finally block then cleans up, and the observer gets onError.
            call.cancel();
        }
    }

    /**
     * 创建DownInfo, 先取到文件总长度
     */
    private DownloadInfo createDownInfo(String url) throws IOException {
        DownloadInfo downloadInfo = new DownloadInfo(url);
        downloadInfo.setTotal(getContentLength(url));
        downloadInfo.setFileName(url.substring(url.lastIndexOf("/") + 1));
        return downloadInfo;
    }

    /**
     * 保存的文件已存在时, 已下载的长度就是文件长度, 从这里继续
     */
    private DownloadInfo getRealFileName(DownloadInfo downloadInfo) {
        File dir = new File(Constants.path.action);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, downloadInfo.getFileName());
        long downloadLength = 0;
        if (file.exists()) {
            downloadLength = file.length();
            //文件总长度未知或本地文件不对, 重新下载
            if (downloadInfo.getTotal() <= 0 || downloadLength > downloadInfo.getTotal()) {
                file.delete();
                downloadLength = 0;
            }
        }
        downloadInfo.setProgress(downloadLength);
        return downloadInfo;
    }

    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {
        private final DownloadInfo downloadInfo;

        DownloadSubscribe(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadInfo> e) throws Exception {
            String url = downloadInfo.getUrl();
            long downloadLength = downloadInfo.getProgress();
            long contentLength = downloadInfo.getTotal();
            //初始进度
            e.onNext(downloadInfo);
            // For example, 1000 local bytes against a total of 1000 completes the stream without
            // sending a request.
            if (contentLength > 0 && downloadLength >= contentLength) {
                //已经下载完成
                synchronized (downCalls) {
                    downCalls.remove(url);
                }
                e.onComplete();
                return;
            }
            Request.Builder builder = new Request.Builder().url(url);
            if (downloadLength > 0) {
                //断点续传
                builder.addHeader("RANGE", "bytes=" + downloadLength + "-" + (contentLength - 1));
            }
            Call call = mClient.newCall(builder.build());
            synchronized (downCalls) {
                // This replaces the null reservation, so cancel can now reach the running call.
                downCalls.put(url, call);
            }
            File file = new File(Constants.path.action, downloadInfo.getFileName());
            InputStream is = null;
            FileOutputStream fileOutputStream = null;
            try {
                Response response = call.execute();
                ResponseBody body = response.body();
                // Any non-2xx status becomes an IOException. The finally block still runs, and the
                // observer gets onError.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("download failed: " + response.code());
                }
                //服务器不支持断点时返回整个文件, 从头写
                boolean append = downloadLength > 0 && response.code() == 206;
                if (!append) {
                    downloadLength = 0;
                    downloadInfo.setProgress(0);
                    // If the HEAD request gave no length, the body's length is used instead; it
                    // can also be -1 when unknown.
                    if (contentLength <= 0) {
                        downloadInfo.setTotal(body.contentLength());
                    }
                }
                is = body.byteStream();
                // When append is false the existing file is truncated.
                fileOutputStream = new FileOutputStream(file, append);
                byte[] buffer = new byte[2048];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                    downloadLength += len;
                    downloadInfo.setProgress(downloadLength);
                    // One update is emitted per read of up to 2048 bytes, always the same
                    // DownloadInfo instance with its progress advanced.
                    e.onNext(downloadInfo);
                }
                fileOutputStream.flush();
            } finally {
                // Runs on success, failure and cancellation alike. It frees the URL for a new
                // download and closes both streams, and closing the byte stream also releases the
                // response.
                synchronized (downCalls) {
                    downCalls.remove(url);
                }
                closeAll(is, fileOutputStream);
            }
            // Reached only when the loop ends without an exception.
            e.onComplete();
        }
    }

    /**
     * 获取下载长度, 取不到时为 -1
     */
    private long getContentLength(String downloadUrl) throws IOException {
        // HEAD fetches only the headers, so the length is known before any body is transferred.
        Request request = new Request.Builder().url(downloadUrl).head().build();
        Response response = mClient.newCall(request).execute();
        try {
            if (response.isSuccessful()) {
                String length = response.header("Content-Length");
                if (length != null) {
                    // A malformed header makes parseLong throw NumberFormatException. That
                    // exception propagates to download, which releases the reservation.
                    return Long.parseLong(length);
                }
            }
        } finally {
            // The response is closed on every path, including when parsing throws.
            response.close();
        }
        // -1 covers both a non-success status and a missing Content-Length header.
        return -1;
    }

    /**
     * Each close is tried separately, so a failure closing the input still lets the output close.
     */
    private static void closeAll(InputStream is, FileOutputStream os) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException ignored) {
        }
        try {
            if (os != null) {
                os.close();
            }
        } catch (IOException ignored) {
        }
    }
}
