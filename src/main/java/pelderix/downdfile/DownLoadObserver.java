/*
 * DownloadManager emits the same DownloadInfo object on every update, so a subclass can read the
 * final size and progress from downloadInfo in onComplete. Errors are only printed, and subclasses
 * may override onError.
 */
package pelderix.downdfile;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 下载进度的观察者:每收到一次进度就记下最新的 DownloadInfo,子类实现 onComplete。
 */
public abstract class DownLoadObserver implements Observer<DownloadInfo> {
    //可以用于取消注册的监听者
    protected Disposable d;
    protected DownloadInfo downloadInfo;

    @Override
    public void onSubscribe(Disposable d) {
        this.d = d;
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
