/*
 * Downloads one byte range of a file over HTTP into a RandomAccessFile, retrying on failure and
 * reporting every step to a DownloadListener keyed by taskIndex. execute runs the whole loop.
 * pause, resume, cancel and cancelByError only flip volatile flags, which the read loop polls
 * between chunks, so a request takes effect after the current read returns. state records progress
 * and outcome as small integer codes; isDownloading and isPaused expose codes 3 and 4. When range
 * requests are not usable, every attempt fetches the whole resource from byte 0.
 */
package cn.jpush.android.inapp;

import cn.jpush.android.log.Logger;
import cn.jpush.android.util.IoUtils;
import cn.jpush.android.util.NamedTask;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends NamedTask {

    private DownloadListener listener;

    private String url;

    private String filePath;

    private String fileName;

    /**
     * Inclusive byte bounds of this slice, sent as an HTTP Range header only when resumable;
     * otherwise both are ignored and the response is written from offset 0.
     */
    private int startPos;

    private int endPos;

    /**
     * Written by pause and resume from other threads and polled in execute; volatile so the change
     * is seen without locking.
     */
    private volatile boolean paused;

    private volatile boolean resumable;

    private int taskIndex;

    /**
     * Set only by execute and resume: 3 while downloading, 4 paused, 6 cancelled, 7 completed, 8
     * failed.
     */
    private int state;

    private volatile boolean cancelled;

    private volatile boolean errorCancelled;

    /**
     * Limits onPaused to one call per pause while waiting in the sleep loop; pause and resume
     * clear it so the next pause reports again.
     */
    private volatile boolean pauseNotified = false;

    public DownloadThread(DownloadTask task, int index, int startPos, int endPos, DownloadListener listener) {
        this.threadName = "InAppDownloadThread";
        this.url = task.url;
        this.taskIndex = index;
        this.startPos = startPos;
        this.endPos = endPos;
        this.fileName = task.getFileName();
        this.filePath = task.getFilePath();
        this.listener = listener;
        // Range requests are used only when the server supports ranges and resuming is enabled for
        // the task.
        this.resumable = (task.rangeSupported && task.resumeEnabled);
    }

    @Override
    public void execute() {
        // Absolute file offset of the next byte to write. It carries across retries, so a range
        // retry continues where the last attempt stopped.
        int position = this.resumable ? this.startPos : 0;
        // How far the last failed non-resumable attempt got before the restart from zero; read
        // only by the isNewProgress check.
        int lastEndPos = 0;
        int retryCount = 0;
        while (true) {
            try {
                File file = new File(this.filePath);
                this.state = 3;
                RandomAccessFile raf = null;
                InputStream is = null;
                HttpURLConnection connection = null;
                try {
                    Logger.debug("InAppDlThread", "start downloadUrl: " + this.url);
                    connection = (HttpURLConnection) new URL(this.url).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                    int seekPos = 0;
                    if (this.resumable) {
                        // Example: position 0 and endPos 1023 request bytes=0-1023, which is 1024
                        // bytes; after a failure at position 500, the retry requests
                        // bytes=500-1023.
                        connection.setRequestProperty("Range", "bytes=" + position + "-" + this.endPos);
                        Logger.verbose("InAppDlThread", "use range download, startPos: " + position + ", endPos: " + this.endPos);
                        seekPos = position;
                    }
                    connection.connect();
                    // The file is opened only after connect succeeds, and rwd mode writes each
                    // chunk's content synchronously to storage.
                    raf = new RandomAccessFile(file, "rwd");
                    raf.seek(seekPos);
                    int responseCode = connection.getResponseCode();
                    connection.getContentLength();
                    // Any status other than 200 or 206 fails the thread at once, without going
                    // through the retry loop.
                    if (responseCode != 200 && responseCode != 206) {
                        Logger.warn("InAppDlThread", "download with server error, code: " + responseCode);
                        this.state = 8;
                        if (this.listener != null) {
                            this.listener.onFailed(this.taskIndex, "server error:" + responseCode);
                        }
                        return;
                    }
                    byte[] buffer = new byte[10240];
                    is = connection.getInputStream();
                    int readCount;
                    while ((readCount = is.read(buffer)) != -1) {
                        // Checked only after a read returns, so a cancel waits for the current
                        // chunk; the whole file is deleted, not just this slice, and both flags
                        // report onCancelled here.
                        if (this.cancelled || this.errorCancelled) {
                            Logger.warn("InAppDlThread", "user interrupt apk download task");
                            if (file.exists()) {
                                file.delete();
                            }
                            if (this.listener != null) {
                                this.listener.onCancelled(this.taskIndex);
                            }
                            return;
                        }
                        raf.write(buffer, 0, readCount);
                        // Example: a non-resumable attempt fails at 3000 bytes, so lastEndPos
                        // becomes 3000 and position restarts at 0; on the retry, chunks ending
                        // below 3000 report isNewProgress false and later ones true.
                        position += readCount;
                        // after a restart from zero, bytes below lastEndPos were already reported
                        boolean isNewProgress = retryCount <= 0 || position >= lastEndPos;
                        if (this.listener != null) {
                            this.listener.onProgress(this.taskIndex, readCount, isNewProgress);
                        }
                        // wait while paused; a cancel or error request ends the wait
                        while (this.paused) {
                            this.state = 4;
                            try {
                                Thread.sleep(30);
                                // Leaving the wait returns to the read loop, where the flag check
                                // after the next read ends the task.
                                if (this.cancelled) {
                                    break;
                                } else if (this.errorCancelled) {
                                    break;
                                } else if (this.paused && this.listener != null && !this.pauseNotified) {
                                    this.listener.onPaused(this.taskIndex);
                                    this.pauseNotified = true;
                                }
                            } catch (InterruptedException e) {
                                // keep waiting while paused
                            }
                        }
                    }
                    // Reached when the stream ends. Only the completed branch returns; the paused,
                    // cancelled and error outcomes continue to the retry step below.
                    if (this.paused) {
                        Logger.debug("InAppDlThread", "download thread -> pause");
                        this.state = 4;
                        if (this.listener != null) {
                            this.listener.onPaused(this.taskIndex);
                        }
                    } else if (this.cancelled) {
                        Logger.debug("InAppDlThread", "download thread -> cancel");
                        this.state = 6;
                        if (this.listener != null) {
                            this.listener.onCancelled(this.taskIndex);
                        }
                    } else if (this.errorCancelled) {
                        Logger.debug("InAppDlThread", "download thread -> error");
                        this.state = 8;
                        if (this.listener != null) {
                            this.listener.onFailed(this.taskIndex, "cancel manually by error");
                        }
                    } else {
                        Logger.debug("InAppDlThread", "download thread -> completed");
                        this.state = 7;
                        if (this.listener != null) {
                            this.listener.onCompleted(this.taskIndex);
                        }
                        return;
                    }
                } catch (Throwable th) {
                    Logger.warn("InAppDlThread", "download apk, url: " + this.url + " failed, " + th.getMessage());
                    // without range support the partial file is dropped and the download restarts from zero
                    if (!this.resumable && file.exists()) {
                        file.delete();
                        // Records how far the failed attempt got, for the isNewProgress check on
                        // the next attempt.
                        lastEndPos = position;
                        position = 0;
                    }
                    // A pause is reported, but control still goes on to the retry step; only a
                    // cancel returns here, and errorCancelled is not checked in this handler.
                    if (this.paused) {
                        Logger.warn("InAppDlThread", "user pause download task");
                        this.state = 4;
                        if (this.listener != null) {
                            this.listener.onPaused(this.taskIndex);
                        }
                    } else if (this.cancelled) {
                        Logger.warn("InAppDlThread", "user cancel download task");
                        this.state = 6;
                        if (this.listener != null) {
                            this.listener.onCancelled(this.taskIndex);
                        }
                        return;
                    }
                } finally {
                    // Runs on every exit from the attempt, including the early returns, so the
                    // connection, stream and file handle are closed before any retry.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (is != null) {
                        IoUtils.close((Closeable) is);
                    }
                    if (raf != null) {
                        IoUtils.close(raf);
                    }
                }
            } catch (Exception e2) {
                Logger.debug("InAppDlThread", "http client execute error:" + e2.getMessage());
            } catch (AssertionError e3) {
                Logger.error("InAppDlThread", "Catch AssertionError to avoid http close crash - " + e3.toString());
            }
            // retryCount counts retries already made, so the thread makes at most six attempts:
            // the first plus five retries spaced five seconds apart.
            if (retryCount >= 5) {
                Logger.warn("InAppDlThread", "try times: " + retryCount + " download apk failed.");
                this.state = 8;
                if (this.listener != null) {
                    this.listener.onFailed(this.taskIndex, "try " + retryCount + " times steal failed");
                }
                return;
            }
            retryCount++;
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e4) {
            }
            if (this.listener != null) {
                this.listener.onRetry(this.taskIndex);
            }
        }
    }

    /**
     * Takes effect only at the next chunk boundary in execute, where the thread then waits in 30
     * ms sleeps.
     */
    public void pause() {
        Logger.debug("InAppDlThread", "[pause], index: " + this.taskIndex);
        this.paused = true;
        this.pauseNotified = false;
    }

    /**
     * Unless the thread is paused and a listener is set, this only clears pauseNotified; state
     * returns to 3 here rather than on the download thread.
     */
    public void resume() {
        Logger.debug("InAppDlThread", "[resume], index: " + this.taskIndex);
        if (this.paused && this.listener != null) {
            this.paused = false;
            this.state = 3;
            this.listener.onResumed(this.taskIndex);
        }
        this.pauseNotified = false;
    }

    /**
     * Sets the flag polled by execute: a pause wait exits on it, and the read loop then deletes
     * the file and calls onCancelled.
     */
    public void cancel() {
        Logger.debug("InAppDlThread", "[cancel], index: " + this.taskIndex);
        this.cancelled = true;
        Thread.currentThread().interrupt();
    }

    public boolean isDownloading() {
        return this.state == 3;
    }

    public boolean isPaused() {
        return this.state == 4;
    }

    /**
     * While reading, this is handled exactly like cancel; only when the stream ends does the
     * outcome branch report onFailed with a fixed reason instead.
     */
    public void cancelByError() {
        Logger.debug("InAppDlThread", "[cancelByError], index: " + this.taskIndex);
        this.errorCancelled = true;
        Thread.currentThread().interrupt();
    }

    /**
     * Callbacks from execute, each tagged with taskIndex and run on the download thread;
     * onProgress receives the byte count of one chunk (at most 10240), not a running total.
     */
    interface DownloadListener {
        void onCompleted(int index);

        void onProgress(int index, int length, boolean isNewProgress);

        void onFailed(int index, String reason);

        void onResumed(int index);

        void onPaused(int index);

        void onCancelled(int index);

        void onRetry(int index);
    }
}
