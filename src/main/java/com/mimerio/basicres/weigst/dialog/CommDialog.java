/*
 * Wraps an Android Dialog that shows a message with two text buttons, set up by chained calls such
 * as putInfo, callBack and show, each of which returns this. The constructor inflates the layout
 * and wires the default handlers: cancel only dismisses, while OK runs CallBack.callOnclick and
 * then dismisses. Passing a CallBackOotIn to the other callBack overload replaces both handlers.
 * After that, a later CallBack call only stores its callback and does not bring back the default
 * wiring.
 */
package com.mimerio.basicres.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mimerio.basicres.R;

public class CommDialog {
    private Dialog mDialog;
    private View mDialogContentView;
    /**
     * Package-visible, unlike the other view fields.
     */
    TextView mTvMessage;
    private TextView mBtnCancel, mBtnOk;
    private String msg;
    private CallBack call;
    private CallBackOotIn callBackOotIn;

    public CommDialog(Context mContext) {
        init1(mContext);
    }

    public CommDialog putInfo(String msg) {
        this.msg = msg;
        // Writes straight to the TextView, so it works both before and after show.
        mTvMessage.setText(msg);
        return this;
    }

    /**
     * 初始化布局
     */
    private void init1(Context mContext) {
        // The view is inflated with a null parent and then set as the dialog's content, styled by
        // dialog_loading.
        mDialog = new Dialog(mContext, R.style.dialog_loading);
        mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_comm_layout, null);
        mTvMessage = (TextView) mDialogContentView.findViewById(R.id.tv_dialog_message);
        mBtnCancel = (TextView) mDialogContentView.findViewById(R.id.btn_dialog_cancel);
        mBtnOk = (TextView) mDialogContentView.findViewById(R.id.btn_dialog_setting);
        mDialog.setContentView(mDialogContentView);
        // Default wiring; callBack(CallBackOotIn) later overwrites these same two listeners.
        callOnclick();
    }

    private void init2(Context mContext, String noe, String tow) {
        mDialog = new Dialog(mContext, R.style.dialog_loading);
        mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_comm_layout, null);
        mTvMessage = (TextView) mDialogContentView.findViewById(R.id.tv_dialog_message);
        mBtnCancel = (TextView) mDialogContentView.findViewById(R.id.btn_dialog_cancel);
        mBtnOk = (TextView) mDialogContentView.findViewById(R.id.btn_dialog_setting);
        mBtnCancel.setText(noe);
        mBtnOk.setText(tow);
        mDialog.setContentView(mDialogContentView);
        callOnclickOutIn();
    }

    private CommDialog callOnclickOutIn() {
        if (mBtnCancel != null) {
            // Cancel reports through callOnclickYs; with no CallBackOotIn set, a tap neither calls
            // anything nor closes the dialog.
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBackOotIn != null) {
                        callBackOotIn.callOnclickYs();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            });
        }
        if (mBtnOk != null) {
            // OK reports through callOnclickNo and then dismisses.
            mBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBackOotIn != null) {
                        callBackOotIn.callOnclickNo();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            });
        }
        return this;
    }

    private CommDialog callOnclick() {
        if (mBtnCancel != null) {
            // In the default wiring, cancel closes the dialog with no callback.
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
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
                    // Without a CallBack the OK tap does nothing and the dialog stays open; when
                    // one is set, it runs before dismiss.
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
     * Only stores the callback; the default OK listener reads it at tap time, so it can be set
     * before or after show.
     */
    public CommDialog callBack(CallBack call) {
        this.call = call;
        return this;
    }

    /**
     * Overload that wires the CallBackOotIn handlers onto the buttons, in place of the CallBack ones.
     */
    public CommDialog callBack(CallBackOotIn call) {
        this.callBackOotIn = call;
        callOnclickOutIn();
        return this;
    }

    /**
     * Returns this so show can end a chain, for example new
     * CommDialog(ctx).putInfo(text).callBack(cb).show().
     */
    public CommDialog show() {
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

    /**
     * Method names are kept as declared; the cancel button calls callOnclickYs and the OK button
     * calls callOnclickNo.
     */
    public interface CallBackOotIn {
        void callOnclickYs();

        void callOnclickNo();
    }
}
