/*
 * A message dialog on the dialog_err layout whose cancel button can be hidden through the
 * two-argument constructor. isShowCancel must be set before init1 runs, which is why that
 * constructor assigns it first. Cancel only dismisses, while OK runs the CallBack and then
 * dismisses, and OK does nothing while no callback is set. Calls chain through putInfo, callBack
 * and show.
 */
package com.mimerio.basicres.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimerio.basicres.R;

public class NotCanlDialog {
    private Dialog mDialog;
    private View mDialogContentView;
    TextView mTvMessage;
    private Button mBtnCancel, mBtnOk;
    private String msg;
    private CallBack call;
    /**
     * Defaults to true, so the one-argument constructor shows the cancel button.
     */
    private boolean isShowCancel = true;

    public NotCanlDialog(Context mContext) {
        init1(mContext);
    }

    public NotCanlDialog(Context mContext, boolean isShowCancel) {
        // Must come before init1, which reads the flag to choose GONE or VISIBLE.
        this.isShowCancel = isShowCancel;

        init1(mContext);
    }

    public NotCanlDialog putInfo(String msg) {
        this.msg = msg;
        mTvMessage.setText(msg);
        mBtnOk.setText("确定");
        // The cancel label is set to the empty string; when isShowCancel is true the button stays
        // visible, just without text.
        mBtnCancel.setText("");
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
        // GONE rather than INVISIBLE, so a hidden cancel button takes no space in the layout.
        if (!isShowCancel) {
            mBtnCancel.setVisibility(View.GONE);
        } else {
            mBtnCancel.setVisibility(View.VISIBLE);
        }
        callOnclick();
    }

    private NotCanlDialog callOnclick() {
        if (mBtnCancel != null) {
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                // Cancel closes the dialog with no callback.
                @Override
                public void onClick(View view) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });
        }
        if (mBtnOk != null) {
            mBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OK needs a callback before it will dismiss; the callback runs first.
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
     * Only stores the callback; the OK listener reads it at tap time.
     */
    public NotCanlDialog callBack(CallBack call) {
        this.call = call;
        return this;
    }

    public NotCanlDialog show() {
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

    public interface CallBack {
        void callOnclick();
    }
}
