/*
 * Dialog-styled activity that shows the push_dialog layout with the message text from extra key1.
 * Tapping the outer frame or the setting button closes it.
 */
package app_push.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

@Route(path = "/app_push/CommDialogAct")
public class CommDialogAct extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_dialog);
        String show1 = getIntent().getStringExtra(Constants.key1);
        // If the extra is missing or empty, the layout's own text stays in place.
        if (!TextUtils.isEmpty(show1)) {
            TextView dialogMessage = (TextView) findViewById(R.id.tv_dialog_message);
            dialogMessage.setText(show1);
        }
        // Tapping the background frame closes the dialog.
        findViewById(R.id.flayout_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The setting button also just calls finish.
        findViewById(R.id.btn_dialog_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
