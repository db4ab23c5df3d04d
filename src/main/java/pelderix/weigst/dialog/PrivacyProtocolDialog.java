/*
 * Shows a themed agreement dialog with a message view and two buttons, forwarding each tap to the
 * nested CallBack and then closing. Construction inflates the layout, applies the cancel-button
 * visibility flag and attaches the listeners. putInfo then fills the message through
 * MainSpanAgressUtls and sets the two button labels, and show displays the dialog. The Context is
 * kept in a field because putInfo passes it to the span helper later.
 */
package pelderix.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimerio.foshans.R;

public class PrivacyProtocolDialog {

    private Dialog mDialog;
    private View mDialogContentView;
    private Button mBtnCancel;
    private Button mBtnOk;
    TextView mTvMessage;
    private String msg;
    /**
     * Only the one-argument constructor keeps this default of true, which leaves the cancel button
     * visible.
     */
    private boolean isShowCancel = true;

    private CallBack call;
    private Context context;
    public PrivacyProtocolDialog(Context mContext) {
        context = mContext;
        init1(mContext);
    }

    public PrivacyProtocolDialog(Context mContext, boolean isShowCancel) {
        context = mContext;
        // Assigned before init1 because init1 reads the flag only once; changing it later would
        // not hide or show the button.
        this.isShowCancel = isShowCancel;
        init1(mContext);
    }

    public PrivacyProtocolDialog putInfo(final String msg){
        this.msg = msg;

        // The span helper receives the message view and the saved context, so putInfo depends on
        // the context field set by the constructor.
        MainSpanAgressUtls.getInstance().SpanText(mTvMessage, context, "");

        // The button labels are set here rather than in init1, so they change only once putInfo is
        // called.
        mBtnOk.setText("同意");
        mBtnCancel.setText("不同意");

        return this;
    }

    private void init1(Context mContext) {
        mDialog = new Dialog(mContext, R.style.dialog_loading);
        mDialogContentView = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_privacy_protocol_layout, null);
        mTvMessage = mDialogContentView.findViewById(R.id.tv_dialog_message);
        mBtnCancel = mDialogContentView.findViewById(R.id.btn_dialog_cancel);
        mBtnOk = mDialogContentView.findViewById(R.id.btn_dialog_setting);
        mDialog.setContentView(mDialogContentView);
        // A hidden button uses GONE, so it takes no space in the layout.
        if (!isShowCancel) {
            mBtnCancel.setVisibility(View.GONE);
        } else {
            mBtnCancel.setVisibility(View.VISIBLE);
        }
        callOnclick();
    }

    private PrivacyProtocolDialog callOnclick() {
        if (mBtnCancel != null) {
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap with no registered callback neither notifies nor dismisses. The cancel
                    // tap calls callOnclean and the other button calls callOnclick.
                    if (null != call){
                        call.callOnclean();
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

    public PrivacyProtocolDialog callBack(final CallBack call){

        this.call = call;
        return this;
    }

    public PrivacyProtocolDialog show() {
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

    public interface  CallBack {
        void callOnclick();
        void callOnclean();
    }




}
