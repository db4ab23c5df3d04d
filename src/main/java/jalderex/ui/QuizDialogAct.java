/*
 * Shows a dialog-style screen whose message text comes from the intent extra under Constants.key1.
 * The same extra decides whether the cancel button is made visible and whether the confirm button
 * closes the screen. Tapping the outer frame or the cancel button always finishes the activity.
 */
package jalderex.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

public class QuizDialogAct extends AppCompatActivity implements View.OnClickListener {
    String isOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quiz);
        // isOk and content read the same extra, so a missing or empty value leaves the layout's
        // message untouched and also makes the cancel button visible.
        isOk = getIntent().getStringExtra(Constants.key1);
        String content = getIntent().getStringExtra(Constants.key1);

        findViewById(R.id.flayout_dialog).setOnClickListener(this);
        findViewById(R.id.btn_dialog_setting).setOnClickListener(this);
        Button btnCcancel =  (Button) findViewById(R.id.btn_dialog_cancel);
        btnCcancel.setOnClickListener(this);

        if (!TextUtils.isEmpty(content)) {
            TextView message = (TextView) findViewById(R.id.tv_dialog_message);
            message.setText(content);
        }
        if(TextUtils.isEmpty(isOk)){
            btnCcancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.flayout_dialog || i == R.id.btn_dialog_cancel) {
            finish();

        }else if (i == R.id.btn_dialog_setting) {
            LogUtils.i("QuizDialogAct  确定");
            // When the extra is non-empty, the confirm button only logs and the screen stays open.
            if(TextUtils.isEmpty(isOk)){
                finish();
            }

        }
    }
}
