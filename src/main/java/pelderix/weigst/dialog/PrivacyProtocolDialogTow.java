/*
 * Builds a second agreement dialog on its own layout; putInfo applies a fixed welcome message and
 * two fixed button labels. The constructor inflates the views, applies the cancel-button
 * visibility flag and wires the listeners, so the callback can be attached later. Each tap calls
 * the matching callback method and then dismisses the dialog. The setters return this, so setup
 * can be chained as putInfo, callBack, show.
 */
package pelderix.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimerio.foshans.R;

public class PrivacyProtocolDialogTow {

    private Dialog mDialog;
    private View mDialogContentView;
    private Button mBtnCancel;
    private Button mBtnOk;
    TextView mTvMessage;
    private String msg;
    private boolean isShowCancel = true;

    private CallBack call;
    private Context context;
    public PrivacyProtocolDialogTow(Context mContext) {
        context = mContext;
        init1(mContext);
    }

    public PrivacyProtocolDialogTow(Context mContext, boolean isShowCancel) {
        // The flag is set before init1, which is the only place that decides the cancel button's
        // visibility.
        this.isShowCancel = isShowCancel;
        init1(mContext);
    }

    public PrivacyProtocolDialogTow putInfo(final String msg){
        this.msg = msg;

        // The shown text is a fixed string; the msg argument is kept only in the msg field.
        mTvMessage.setText("欢迎使用微知库4.0学生版，题库只能作为学习练习，不能作为考试成绩。");
        mBtnOk.setText("同意继续");
        mBtnCancel.setText("退出");

        return this;
    }

    private void init1(Context mContext) {
        mDialog = new Dialog(mContext, R.style.dialog_loading);
        mDialogContentView = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_privacy_protocol_layout_tow, null);
        mTvMessage = mDialogContentView.findViewById(R.id.tv_dialog_message);
        mBtnCancel = mDialogContentView.findViewById(R.id.btn_dialog_cancel);
        mBtnOk = mDialogContentView.findViewById(R.id.btn_dialog_setting);
        mDialog.setContentView(mDialogContentView);
        // When the flag is false, the cancel button is removed with GONE; the field initializer
        // makes true the default.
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
                public void onClick(View v) {
                    // Without a callback the tap is ignored and the dialog stays open. The cancel
                    // button maps to callOncancel.
                    if (null != call){
                        call.callOncancel();
                        if (null != mDialog){
                            mDialog.dismiss();
                        }
                    }
                }
            });
        }

        if (mBtnOk != null) {
            mBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != call){
                        call.callOnclick();
                        if (null != mDialog){
                            mDialog.dismiss();
                        }
                    }
                }
            });
        }

        return this;
    }

    public PrivacyProtocolDialogTow callBack(final CallBack call){

        this.call = call;
        return this;
    }

    public PrivacyProtocolDialogTow show() {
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

    /**
     * callOnclick serves the continue button and callOncancel serves the exit button; each is
     * called before the dialog is dismissed.
     */
    public interface  CallBack {
        void callOnclick();
        void callOncancel();
    }




}
