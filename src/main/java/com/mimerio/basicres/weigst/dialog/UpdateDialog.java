/*
 * Shows a text-only dialog inflated from update_dialog, creating the dialog and its views anew on
 * each showPopupWindow call. TvsetText needs showPopupWindow to have run first, because mTvMessage
 * stays null until then. Hiding and the isShow query both check that a dialog exists and is
 * currently showing.
 */
package com.mimerio.basicres.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mimerio.basicres.R;

public class UpdateDialog {
    private Context context;
    private Dialog mDialog;
    private View mDialogContentView;
    TextView mTvMessage;
    private String msg;
    public UpdateDialog (Context context) {
        this.context = context;
    }

    public void TvsetText(String str){
        mTvMessage.setText(str);
    }

    /**
     * 显示下载dialog布局.
     */
    public void showPopupWindow() {
        if (null != context) {
            // Each call builds a new Dialog and drops the reference to any earlier one.
            mDialog = new Dialog(context, R.style.dialog_loading);
            mDialogContentView = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
            mTvMessage = (TextView) mDialogContentView.findViewById(R.id.tv_dialog_message);

            mDialog.setContentView(mDialogContentView);
            mDialog.show();
        }
    }

    /**
     * 隐藏下载dialog布局.
     */
    public void popwindowdiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Returns false before the first showPopupWindow call.
     */
    public boolean isShow() {
        if (mDialog != null && mDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

}
