/*
 * A confirm and cancel dialog built on the dialog_err layout, where putInfo sets the message and
 * fixed button labels and one CallBack reports both buttons. Each button calls its own callback
 * method and then dismisses. With no callback set, a tap does nothing and the dialog stays open.
 * Methods chain by returning this, usually ending in show.
 */
package com.mimerio.basicres.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimerio.basicres.R;

public class LHVideoDialog {
    private Dialog mDialog;
    private View mDialogContentView;
    TextView mTvMessage;
    private Button mBtnCancel, mBtnOk;
    private String msg;
    private CallBack call;

    public LHVideoDialog(Context mContext) {
        init1(mContext);
    }

    public LHVideoDialog putInfo(String msg) {
        this.msg = msg;
        mTvMessage.setText(msg);
        // putInfo also resets both button labels to fixed strings, overriding whatever text the
        // layout defines.
        mBtnOk.setText("确定");
        mBtnCancel.setText("取消");
        return this;
    }

    /**
     * 初始化布局
     */
    private void init1(Context mContext) {
        mDialog = new Dialog(mContext, R.style.dialog_loading);
        mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_err, null);
        mTvMessage = (TextView) mDialogContentView.findViewById(R.id.tv_dialog_message);
        mBtnCancel = (Button) mDialogContentView.findViewById(R.id.btn_dialog_cancel);
        mBtnOk = (Button) mDialogContentView.findViewById(R.id.btn_dialog_setting);
        mDialog.setContentView(mDialogContentView);
        // Listeners are installed once here and read the call field at tap time.
        callOnclick();
    }

    private LHVideoDialog callOnclick() {
        if (mBtnCancel != null) {
            // Cancel goes to cealOnclick and OK to callOnclick; in each case the callback runs
            // first and the dismiss follows.
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (call != null) {
                        call.cealOnclick();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            });
        }
        if (mBtnOk != null) {
            mBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (call != null) {
                        call.callOnclick();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            });
        }
        return this;
    }

    /**
     * Must be set before the user taps; otherwise neither button closes the dialog.
     */
    public LHVideoDialog callBack(CallBack call) {
        this.call = call;
        return this;
    }

    public LHVideoDialog show() {
        if (mDialog != null) {
            mDialog.show();
        }
        return this;
    }

    /**
     * 隐藏dialog
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Both methods must be implemented, one for each button.
     */
    public interface CallBack {
        void callOnclick();

        void cealOnclick();
    }
}
