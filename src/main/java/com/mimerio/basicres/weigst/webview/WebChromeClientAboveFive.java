/*
 * Handles a page's file input on WebViews that call onShowFileChooser. It launches the intent
 * built from the page's own FileChooserParams for a result. The page's callback waits in
 * mFilePathCallback until the host forwards the result to onActivityResultInternal, which converts
 * it with parseResult and clears the field.
 */
package com.mimerio.basicres.weigst.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 5.0 及以上网页里 &lt;input type="file"&gt; 的选择文件:按网页的要求打开系统文件选择,选中结果经
 * onActivityResultInternal 交回网页。
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class WebChromeClientAboveFive extends WebChromeClient {

    private static final int FILE_CHOOSER_REQUEST = 101;

    private final Activity mActivity;
    private ValueCallback<Uri[]> mFilePathCallback;

    public WebChromeClientAboveFive(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // An earlier pending callback is answered with null before the new one replaces it.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        try {
            mActivity.startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST);
        } catch (ActivityNotFoundException e) {
            // Returning false says this client will not call the callback, and clearing the field
            // keeps a stray later result from reaching it.
            mFilePathCallback = null;
            return false;
        }
        return true;
    }

    /**
     * 由页面的 onActivityResult 转交:把选中的文件(取消时为 null)交给网页。
     */
    public void onActivityResultInternal(int resultCode, Intent data) {
        if (mFilePathCallback == null) {
            return;
        }
        // parseResult turns a cancel or an empty result into null.
        mFilePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        mFilePathCallback = null;
    }
}
