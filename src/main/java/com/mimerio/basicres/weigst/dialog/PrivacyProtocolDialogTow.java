/*
 * An agreement dialog built from dialog_privacy_protocol_layout_tow, with an agree button and an
 * optional exit button that report through one CallBack. putInfo fills the message view and both
 * labels with fixed text. Agree calls callOnclick and exit calls callOncancel, and each then
 * dismisses. With no callback set, neither button closes the dialog. It never calls setCancelable,
 * so the dialog keeps its default cancel behaviour.
 */
package com.mimerio.basicres.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimerio.basicres.R;

public class PrivacyProtocolDialogTow {
    private Dialog mDialog;
    private View mDialogContentView;
    private Context context;
    TextView mTvMessage;
    private Button mBtnCancel, mBtnOk;
    private String msg;
    private CallBack call;
    /**
     * Defaults to true, so the one-argument constructor shows the exit button.
     */
    private boolean isShowCancel = true;

    public PrivacyProtocolDialogTow(Context mContext) {
        this.context = mContext;
        init1(mContext);
    }

    public PrivacyProtocolDialogTow(Context mContext, boolean isShowCancel) {
        // Set before init1 so the exit button's visibility follows it.
        this.isShowCancel = isShowCancel;
        init1(mContext);
    }

    public PrivacyProtocolDialogTow putInfo(String msg) {
        this.msg = msg;
        mTvMessage.setText(msg);
        mTvMessage.setText("欢迎使用微知库4.0学生版，题库只能作为学习练习，不能作为考试成绩。");
        // The button labels are fixed here, overriding the layout's own text.
        mBtnOk.setText("同意继续");
        mBtnCancel.setText("退出");
        return this;
    }

    /**
     * 初始化布局
     */
    private void init1(Context mContext) {
        mDialog = new Dialog(mContext, R.style.dialog_loading);
        mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_privacy_protocol_layout_tow, null);
        mTvMessage = (TextView) mDialogContentView.findViewById(R.id.tv_dialog_message);
        mBtnCancel = (Button) mDialogContentView.findViewById(R.id.btn_dialog_cancel);
        mBtnOk = (Button) mDialogContentView.findViewById(R.id.btn_dialog_setting);
        mDialog.setContentView(mDialogContentView);
        // OK is forced visible; only the cancel button depends on isShowCancel.
        mBtnOk.setVisibility(View.VISIBLE);
        if (!isShowCancel) {
            mBtnCancel.setVisibility(View.GONE);
        } else {
            mBtnCancel.setVisibility(View.VISIBLE);
        }
        callOnclick();
    }

    private PrivacyProtocolDialogTow callOnclick() {
        if (mBtnCancel != null) {
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exit reports callOncancel before dismissing, leaving it to the caller to
                    // decide what exit means.
                    if (call != null) {
                        call.callOncancel();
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
                    // Agree reports callOnclick and then dismisses.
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
     * The listeners read call at tap time, so set it before the user can tap, usually before show.
     */
    public PrivacyProtocolDialogTow callBack(CallBack call) {
        this.call = call;
        return this;
    }

    public PrivacyProtocolDialogTow show() {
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
     * One method per button: callOnclick for agree and callOncancel for exit.
     */
    public interface CallBack {
        void callOnclick();

        void callOncancel();
    }
}
