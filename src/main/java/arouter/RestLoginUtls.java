/*
 * Provides a lazily created single instance whose goToLogin forces a sign-out. It clears the
 * stored user, broadcasts a logout on two event buses, and opens a dialog screen saying the
 * account signed in on another device.
 */
package arouter;

import android.content.Context;
import android.content.Intent;

import app_push.ui.temp.ServiceCommDialogAct;

import cn.jpush.im.android.eventbus.EventBus;

import com.mimerio.basiclib.jgchatUtls.imagepicker.entity.Event;
import com.mimerio.basiclib.jgchatUtls.imagepicker.entity.EventType;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.basicres.utils.User;
import com.mimerio.basicres.utils.commconstants.Constants_Rxbus;

public class RestLoginUtls {
    public static RestLoginUtls instance;

    /**
     * Checks instance both before and after taking the class lock. Concurrent first callers
     * therefore create only one object, and later calls skip the lock.
     */
    public static RestLoginUtls getInstance() {
        if (instance == null) {
            synchronized (RestLoginUtls.class) {
                if (instance == null) {
                    instance = new RestLoginUtls();
                }
            }
        }
        return instance;
    }


    /**
     * 清除用户信息，通知退出登录，并提示账号在其他设备上登录
     */
    public void goToLogin(Context context) {
        // User data is cleared before the events go out, so listeners reacting to the logout or
        // edit_user event already see the emptied user.
        User.getInstance().cleanInfo();
        EventBus.getDefault().post(new Event.Builder().setType(EventType.LOGOUT).build());
        RxBus.getIntanceBus().post(new RxEvent(Constants_Rxbus.edit_user));

        Intent intent = new Intent(context, ServiceCommDialogAct.class);
        intent.putExtra(Constants.key1,"您的账号在其他设备上登录!");
        context.startActivity(intent);
    }

}
