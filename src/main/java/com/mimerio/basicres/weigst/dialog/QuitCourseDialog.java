/*
 * Shows a modal message dialog with an OK button and an optional cancel button, built from one
 * inflated layout. Construction inflates the view, sets the cancel button's visibility and
 * attaches both click listeners once, so callers then chain putInfo, callBack and show. Cancel
 * always dismisses, while OK dismisses only after running a registered callback.
 */
package com.mimerio.basicres.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimerio.basicres.R;

/**
 * 退出课程Dialog
 */
public class QuitCourseDialog {

    private Dialog mDialog;
    private View mDialogContentView;
    TextView mTvMessage;
    private Button mBtnCancel;
    private Button mBtnOk;
    private String msg;
    private CallBack call;
    private boolean isShowCancel = true;

    //isShowCancel - false ->只有一个确定按钮
    public QuitCourseDialog(Context mContext, boolean isShowCancel) {
        // Must be assigned before init1, which reads it to decide the cancel button's visibility.
        this.isShowCancel = isShowCancel;
        init1(mContext);
    }

    //isShowCancel - true ->默认有两个按钮
    public QuitCourseDialog(Context mContext) {
        // The field's default of true keeps both buttons visible.
        init1(mContext);
    }

    /**
     * Relies on the views that init1 found in the constructor; it overwrites the button labels
     * with fixed texts and returns this for chaining.
     */
    public QuitCourseDialog putInfo(String msg){
        this.msg = msg;
        //设置提示文字和按钮文字
        mTvMessage.setText(msg);
        mBtnOk.setText("确定");
        mBtnCancel.setText("取消");
        return this;
    }

    private void init1(Context mContext) {
        mDialog = new Dialog(mContext, R.style.dialog_loading);
        mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_err, null);
        mTvMessage = (TextView) mDialogContentView.findViewById(R.id.tv_dialog_message);
        mBtnCancel = (Button) mDialogContentView.findViewById(R.id.btn_dialog_cancel);
        // In this layout the OK role is played by the btn_dialog_setting button.
        mBtnOk = (Button) mDialogContentView.findViewById(R.id.btn_dialog_setting);

        mDialog.setContentView(mDialogContentView);

        // GONE also removes the button's layout space, so OK is laid out on its own.
        if (!isShowCancel) {
            mBtnCancel.setVisibility(View.GONE);
        } else {
            mBtnCancel.setVisibility(View.VISIBLE);
        }

        //设置按钮点击事件
        callOnclick();
    }

    /**
     * 设置按钮点击事件
     */
    private QuitCourseDialog callOnclick(){
        if (mBtnCancel != null) {
            // Listeners read the fields at click time, so a callback set later through callBack
            // still takes effect.
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });
        }

        if (mBtnOk != null) {
            mBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback registered, pressing OK neither calls anything nor closes
                    // the dialog.
                    if (call != null){
                        call.callOnclick();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            });
        }
        return QuitCourseDialog.this;
    }

    /**
     * 设置确定按钮的回调
     *
     * @param call
     * @return
     */
    public QuitCourseDialog callBack(CallBack call){
        // Replaces any earlier callback; only the latest one is called.
        this.call = call;
        return QuitCourseDialog.this;
    }

    public QuitCourseDialog show(){
        if (mDialog != null) {
            mDialog.show();
        }
        return this;
    }

    public void dismiss(){
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public interface CallBack {
        void callOnclick();
    }
}
