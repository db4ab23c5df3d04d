/*
 * Lets a page's file input pick one file through the system chooser on WebViews that call the
 * openFileChooser hooks. The three-argument hook forwards to the two-argument one, which keeps the
 * page's callback and starts a GET_CONTENT chooser. The host must pass its result to
 * onActivityResult, which hands the page one Uri or null.
 */
package com.mimerio.basicres.weigst.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * 5.0 以下网页里 &lt;input type="file"&gt; 的选择文件:打开系统文件选择,选中结果经
 * onActivityResult 交回网页。
 */
public class DefaultWebChromeClient extends WebChromeClient {

    private static final int FILE_CHOOSER_REQUEST = 101;

    private final Activity mActivity;
    private ValueCallback<Uri> mUploadMessage;

    public DefaultWebChromeClient(Activity activity) {
        this.mActivity = activity;
    }

    // 4.1 及以上(系统回调,非公开 API)
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    // 3.0 - 4.0
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        // If a chooser is still pending, its callback gets null first so that page is not left
        // waiting.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
        mActivity.startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER_REQUEST);
    }

    /**
     * 由页面的 onActivityResult 转交:把选中的文件(取消时为 null)交给网页。
     */
    public void onActivityResult(int resultCode, Intent data) {
        // The request code is not checked, so the host should forward only results for this
        // chooser.
        if (mUploadMessage == null) {
            return;
        }
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        mUploadMessage.onReceiveValue(result);
        // Cleared so that a repeated result is ignored.
        mUploadMessage = null;
    }
}
