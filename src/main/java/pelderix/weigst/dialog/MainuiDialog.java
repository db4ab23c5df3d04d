/*
 * Builds a notice dialog from the dialog_err layout with chained calls: construct, putInfo,
 * callBack, show. The constructor inflates the layout and wires both buttons once. putInfo then
 * sets the text and hides the cancel button, leaving OK as the only button.
 */
package pelderix.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimerio.foshans.R;

public class MainuiDialog {
    private Dialog mDialog;
    private View mDialogContentView;
    private CallBack call;
    private Button mBtnCancel, mBtnOk;
    TextView mTvMessage;
    private String msg;

    public MainuiDialog(Context mContext) {
        init1(mContext);
    }



    /**
     * Hiding cancel with GONE removes it from the layout, so after this call the only in-dialog
     * way to close is OK, which needs a callback.
     */
    public MainuiDialog putInfo(String msg) {
        this.msg = msg;
        mTvMessage.setText(msg);
        mBtnOk.setText("确定");
        mBtnCancel.setText("取消");
        mBtnCancel.setVisibility(View.GONE);
        return this;
    }


    private void init1(Context mContext) {
        mDialog = new Dialog(mContext, R.style.dialog_loading);
        mDialogContentView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_err, null);

        mTvMessage = mDialogContentView.findViewById(R.id.tv_dialog_message);
        mBtnCancel = mDialogContentView.findViewById(R.id.btn_dialog_cancel);
        mBtnOk = mDialogContentView.findViewById(R.id.btn_dialog_setting);

        mDialog.setContentView(mDialogContentView);
        callOnclick();
    }

    /**
     * Cancel dismisses unconditionally. OK dismisses only when a callback is set, after running
     * it, so a dialog without callBack cannot be closed by OK.
     */
    private MainuiDialog callOnclick() {
        if (mBtnCancel != null) {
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
                    if (MainuiDialog.this.call != null) {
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
     * The OK listener reads this field at click time, so the callback can be set after show.
     */
    public MainuiDialog callBack(CallBack call) {
        this.call = call;
        return this;
    }

    public MainuiDialog show() {
        if (mDialog != null) {
            mDialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public interface CallBack {
        void callOnclick();
    }

}
