/*
 * Builds a two-button dialog in the app's default dialog style. The given text goes into the
 * message view, and the two buttons get fixed labels. The dialog is returned without being shown.
 */
package com.mimerio.basiclib.utls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimerio.basiclib.R;

public class CommDialog {

    public static Dialog createLogoutStatusDialog(Context context, String typeText, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.app_default_dialog_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comm_layout_tow, null);
        dialog.setContentView(view);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
        tvMessage.setText(typeText);
        final Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        final Button btnSetting = (Button) view.findViewById(R.id.btn_dialog_setting);
        // Both buttons share one listener, so it must tell them apart by the clicked view's id
        // (btn_dialog_cancel or btn_dialog_setting).
        btnCancel.setOnClickListener(listener);
        btnSetting.setOnClickListener(listener);
        btnCancel.setText("退出");
        btnSetting.setText("重新登录");
        // The caller shows the dialog; back or a tap outside dismisses it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

}
