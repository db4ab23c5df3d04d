/*
 * Handles broadcasts whose action matches the given string and that carry extras. It reads the
 * "string" extra, logs it and shows it in a long toast. Broadcasts with other actions are only
 * logged on arrival.
 */
package pelderix.weigst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;

public class TestBroadca extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i("首先能接收到广播吗？？");
        String action = intent.getAction();
        if ("com.exosft.studentclient".equals(action)){
            Bundle bundle =intent.getExtras();
            if (bundle !=null){
                String data =bundle.getString("string");
                LogUtils.i("进入app登录成功后j接收的的数据"+data);
                Toast.makeText(context, "成功接收广播："+data, Toast.LENGTH_LONG).show();
            }
        }
    }
}
