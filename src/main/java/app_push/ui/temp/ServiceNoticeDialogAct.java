/*
 * Shows the same full-screen dialog layout as a plain notice: the message comes from the intent's
 * Constants.key1 extra, and one confirm button labelled "知道了" closes it. Both buttons share one
 * listener. The cancel button is blanked and ignored. Outside taps do not dismiss it, but the back
 * key is not intercepted here, so the default back handling still closes the activity.
 */
package app_push.ui.temp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

@Route(path = "/app_push/ServiceNoticeDialogAct")
public class ServiceNoticeDialogAct extends Activity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_comm_layout);
        context = ServiceNoticeDialogAct.this;

        //接收数值
        String value = getIntent().getStringExtra(Constants.key1);
        TextView tvMessage = findViewById(R.id.tv_dialog_message);
        tvMessage.setText(value);

        //按钮监听
        TextView cancel = (TextView) findViewById(R.id.btn_dialog_cancel);
        TextView commit = (TextView) findViewById(R.id.btn_dialog_setting);
        cancel.setOnClickListener(listener);
        commit.setOnClickListener(listener);
        // The blank label hides the cancel text, and the matching click case below does nothing.
        cancel.setText("");
        commit.setText("知道了");
        setFinishOnTouchOutside(false);
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_dialog_cancel:
                    break;
                case R.id.btn_dialog_setting: {
                    // Closing the activity is the only effect of confirming; nothing is stored or
                    // routed.
                    finish();
                }
                break;
            }
        }
    };

}
