/*
 * A confirm and cancel dialog on dialog_err with a title view, an optional cancel button and
 * setCancelable(false), so it closes only through its buttons or dismiss. Both putInfo overloads
 * write straight to the views: the one-argument form uses fixed labels, and the four-argument form
 * sets the message, both labels and the title. Each button calls its CallBack method and then
 * dismisses. Neither button responds while no callback is set, and since the dialog is not
 * cancelable it then stays open until dismiss is called.
 */
package com.mimerio.basicres.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimerio.basicres.R;

public class OkClanDialog {
    private Dialog mDialog;
    private View mDialogContentView;
    private TextView ld_title;
    TextView mTvMessage;
    private Button mBtnCancel, mBtnOk;
    private String msg;
    private CallBack call;
    /**
     * Defaults to true, so the cancel button shows unless the two-argument constructor passes
     * false.
     */
    private boolean isShowCancel = true;

    public OkClanDialog(Context mContext) {
        init1(mContext);
    }

    /**
     * The flag is assigned before init1 reads it.
     */
    public OkClanDialog(Context mContext, boolean isShowCancel) {
        this.isShowCancel = isShowCancel;

        init1(mContext);
    }

    public OkClanDialog putInfo(String msg) {
        this.msg = msg;
        mTvMessage.setText(msg);
        mBtnOk.setText("确定");
        mBtnCancel.setText("取消");
        return this;
    }

    /**
     * Arguments are in the order message, OK label, cancel label, title; for example putInfo(text,
     * okLabel, cancelLabel, heading).
     */
    public OkClanDialog putInfo(String msg, String buttonok, String buttonclean, String title) {
        this.msg = msg;
        mTvMessage.setText(msg);
        mBtnOk.setText(buttonok);
        mBtnCancel.setText(buttonclean);
        ld_title.setText(title);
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
        // Only this class looks up ld_title, which the four-argument putInfo writes.
        ld_title = (TextView) mDialogContentView.findViewById(R.id.ld_title);
        mDialog.setContentView(mDialogContentView);
        if (!isShowCancel) {
            mBtnCancel.setVisibility(View.GONE);
        } else {
            mBtnCancel.setVisibility(View.VISIBLE);
        }
        // The back key and taps outside no longer close the dialog, so the buttons or dismiss are
        // the only ways out.
        mDialog.setCancelable(false);
        callOnclick();
    }

    private OkClanDialog callOnclick() {
        if (mBtnCancel != null) {
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel runs callOnClan and then dismisses; OK below does the same with
                    // callOnclick.
                    if (call != null) {
                        call.callOnClan();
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
     * Set this before show, because without it neither button can close the non-cancelable dialog.
     */
    public OkClanDialog callBack(CallBack call) {
        this.call = call;
        return this;
    }

    public OkClanDialog show() {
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
     * One method per button; callOnClan is the cancel path.
     */
    public interface CallBack {
        void callOnclick();

        void callOnClan();//取消
    }
}
