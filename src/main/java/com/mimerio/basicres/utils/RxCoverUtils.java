/*
 * Loads video cover images off the main thread. Each call builds an Observable that opens the
 * source with MediaMetadataRetriever on the io scheduler, takes one frame and delivers it on the
 * main thread to the given ImageView. Every subscription goes into one shared CompositeDisposable,
 * so clear cancels any load still in flight for all callers at once.
 */
package com.mimerio.basicres.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 视频封面:在 io 线程用 MediaMetadataRetriever 取视频第一帧,回到主线程设给 ImageView。
 */
public class RxCoverUtils {

    /**
     * A single shared instance, so clear affects loads started from any screen.
     */
    private static RxCoverUtils instance;
    /**
     * CompositeDisposable.clear disposes the current entries but leaves the container usable, so
     * later calls can still add to it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static RxCoverUtils getInstance() {
        if (instance == null) {
            synchronized (RxCoverUtils.class) {
                if (instance == null) {
                    instance = new RxCoverUtils();
                }
            }
        }
        return instance;
    }

    public void callRxjavaGetCover(Context context, final ImageView imageView, final String videoUrl) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // A URL starting with "http" goes through the overload that takes a header
                    // map, here empty. Anything else is treated as a local path.
                    if (videoUrl.startsWith("http")) {
                        retriever.setDataSource(videoUrl, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(videoUrl);
                    }
                    // With no time argument, the retriever picks a representative frame.
                    Bitmap bitmap = retriever.getFrameAtTime();
                    // When no frame can be read, only onComplete is sent and the ImageView is left
                    // as it was.
                    if (bitmap != null) {
                        emitter.onNext(bitmap);
                    }
                    emitter.onComplete();
                } finally {
                    // The retriever is released in finally, so it is released on success and on
                    // failure. A thrown exception reaches the error consumer below.
                    retriever.release();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failure is only logged and the view keeps its current image.
                        LogUtils.i("RxCoverUtils 获取视频封面失败 " + videoUrl + " " + throwable.toString());
                    }
                }));
    }

    /**
     * 取消所有未完成的取封面任务(界面销毁时调用)。
     */
    public void clear() {
        disposables.clear();
    }
}
