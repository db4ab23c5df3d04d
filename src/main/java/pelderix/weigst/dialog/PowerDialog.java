/*
 * Wraps an Android Dialog around an inflated layout that has a message text and two buttons, and
 * reports which button was tapped through the nested CallBack interface. The constructor inflates
 * the views and wires both click listeners at once. After that, putInfo, callBack and show can be
 * chained in any order, because the listeners read the call field only when a tap happens. Each
 * tap calls the matching callback method first and then dismisses the dialog.
 */
package pelderix.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimerio.foshans.R;

public class PowerDialog {



    private Dialog mDialog;
    private View mDialogContentView;
    private Button mBtnCancel;
    private Button mBtnOk;
    /**
     * Assigned in init1 during construction, so putInfo can set the text straight after new.
     */
    TextView mTvMessage;
    private String msg;

    private CallBack call;

    public PowerDialog(Context mContext) {
        init1(mContext);
    }

    public PowerDialog putInfo(final String msg){
        this.msg = msg;
        mTvMessage.setText(msg);
        return this;
    }

    private void init1(Context mContext) {
        // init1 runs once, from the constructor. The layout is inflated with no parent and becomes
        // the whole content view of the themed dialog.
        mDialog = new Dialog(mContext, R.style.dialog_loading);
        mDialogContentView = LayoutInflater.from(mContext)
                .inflate(R.layout.pwore_dialog, null);
        mTvMessage = mDialogContentView.findViewById(R.id.tv_dialog_message);
        mBtnCancel = mDialogContentView.findViewById(R.id.btn_dialog_cancel);
        mBtnOk = mDialogContentView.findViewById(R.id.btn_dialog_setting);
        mDialog.setContentView(mDialogContentView);
        callOnclick();
    }

    private PowerDialog callOnclick() {
        if (mBtnCancel != null) {
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no callback is registered, a tap does nothing and the dialog stays open.
                    // Dismissal happens only after the callback method returns.
                    if (null != call){
                        call.callOnClean();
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

    public PowerDialog callBack(final CallBack call){

        this.call = call;
        return this;
    }

    public PowerDialog show() {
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
     * The cancel button maps to callOnClean and the setting button maps to callOnclick.
     */
    public interface  CallBack {
        void callOnclick();
        void callOnClean();
    }



}
