/*
 * Shows a comment bar at the bottom of the screen as a DialogFragment whose view is built in code:
 * an input that grows to four lines and a send button. Pressing send passes the current text to
 * the listener but leaves the dialog open, so the listener decides when to call dismiss. dismiss
 * first hides the soft keyboard. The input is kept in a field so that dismiss can reach its window
 * token.
 */
package com.mimerio.basicres.weigst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 底部弹出的输入框(评论):一个输入框和一个"发送"按钮,发送时把输入的文字交给 SendBackListener,
 * 是否关闭由调用方决定(dismiss)。
 */
public class KeyMapDailog extends DialogFragment {

    private String hintText;
    private SendBackListener sendBackListener;
    private EditText inputView;

    /**
     * The empty constructor lets the framework recreate the fragment; an instance built this way
     * has no hint and no listener, so send does nothing.
     */
    public KeyMapDailog() {
    }

    public KeyMapDailog(String hintText, SendBackListener sendBackListener) {
        this.hintText = hintText;
        this.sendBackListener = sendBackListener;
    }

    public interface SendBackListener {
        void sendBack(String inputText);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = dp(context, 8);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);

        inputView = new EditText(context);
        inputView.setHint(hintText);
        inputView.setMaxLines(4);
        // Zero width with weight 1 makes the input take all the width left after the button.
        layout.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        Button sendButton = new Button(context);
        sendButton.setText("发送");
        layout.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendBackListener != null) {
                    // Text is sent as typed, including an empty string; no trimming or length
                    // check happens here.
                    sendBackListener.sendBack(inputView.getText().toString());
                }
            }
        });

        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background removes the default dialog frame, so only the white
            // bar shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Together with requestFocus below, this asks the system to show the keyboard as soon
            // as the dialog appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        inputView.requestFocus();
        return dialog;
    }

    @Override
    public void dismiss() {
        // inputView is null if dismiss runs before onCreateDialog has built the view.
        if (inputView != null) {
            InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before super.dismiss, while the input's window is still
            // attached.
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
        super.dismiss();
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
