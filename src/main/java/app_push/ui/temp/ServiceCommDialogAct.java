/*
 * Shows a full-screen, untitled dialog whose message comes from the launching intent's
 * Constants.key1 extra, and offers one action: log in again. onCreate fills the layout and hands
 * both buttons one shared listener. The cancel button is blanked and its click does nothing. The
 * confirm button closes this screen, sets the "isOutAppLoging" preference through SPUtils, and
 * routes through ARouter to the login manager, passing the user-login page path as "key1". Outside
 * taps and the back key are both blocked, so neither can dismiss it.
 */
package app_push.ui.temp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

@Route(path = "/app_push/ServiceCommDialogAct")
public class ServiceCommDialogAct extends Activity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_comm_layout);
        context = ServiceCommDialogAct.this;

        //接收数值
        String value = getIntent().getStringExtra(Constants.key1);
        TextView tvMessage = findViewById(R.id.tv_dialog_message);
        tvMessage.setText(value);

        //按钮监听
        TextView cancel = (TextView) findViewById(R.id.btn_dialog_cancel);
        TextView commit = (TextView) findViewById(R.id.btn_dialog_setting);
        cancel.setOnClickListener(listener);
        commit.setOnClickListener(listener);
        // Emptying the cancel label leaves it with no visible text, and its click case below is a
        // no-op, so only the confirm button acts.
        cancel.setText("");
        commit.setText("重新登录");
        setFinishOnTouchOutside(false);
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_dialog_cancel:
                    break;
                case R.id.btn_dialog_setting: {

                    // finish() only schedules this activity's destruction, so the preference write
                    // and navigation after it still run in this same click.
                    finish();
                    // The flag is written before navigating, so it is already stored when the
                    // login route opens.
                    SPUtils.getInstance().put("isOutAppLoging", true);
                    ARouter.getInstance()
                            .build("/app_login/LoginManager")
                            .withString("key1", "/app_login/LoginUserFM")
                            .withTransition(R.anim.anim_in_right_lfte, R.anim.anim_out_right_lfte)
                            .navigation();
                }
                break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back press, so back never reaches the default
                // handler that would close the dialog.
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
