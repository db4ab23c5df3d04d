/*
 * Builds a two-button confirmation dialog from the dialog_signout layout with chained calls:
 * construct, optionally putInfo and callBack, then show. The constructor inflates the layout and
 * wires both buttons once. Later setters only change text or the stored callback, which the OK
 * listener reads at click time.
 */
package pelderix.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimerio.foshans.R;

public class QuitCourseDialog {
    private Dialog mDialog;
    private View mDialogContentView;
    private CallBack call;
    private Button mBtnCancel, mBtnOk;
    TextView mTvMessage;
    private String msg;

    public QuitCourseDialog(Context mContext) {
        init1(mContext);
    }

    /**
     * Overwrites the message and resets both button labels. The views exist from construction, so
     * this may be called before or after show.
     */
    public QuitCourseDialog putInfo(String msg) {
        this.msg = msg;
        mTvMessage.setText(msg);
        mBtnOk.setText("确定");
        mBtnCancel.setText("取消");
        return this;
    }


    private void init1(Context mContext) {
        mDialog = new Dialog(mContext, R.style.dialog_loading);
        mDialogContentView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_signout, null);

        mTvMessage = mDialogContentView.findViewById(R.id.tv_dialog_message);
        mBtnCancel = mDialogContentView.findViewById(R.id.btn_dialog_cancel);
        mBtnOk = mDialogContentView.findViewById(R.id.btn_dialog_setting);

        mDialog.setContentView(mDialogContentView);
        callOnclick();
    }

    /**
     * Cancel always dismisses. OK dismisses only after a callback is set and has run, so without
     * callBack the OK button does nothing.
     */
    private QuitCourseDialog callOnclick() {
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
                    // The callback runs before dismissal, so it can still act while the dialog is
                    // on screen.
                    if (QuitCourseDialog.this.call != null) {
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

    public QuitCourseDialog callBack(CallBack call) {
        this.call = call;
        return this;
    }

    public QuitCourseDialog show() {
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
