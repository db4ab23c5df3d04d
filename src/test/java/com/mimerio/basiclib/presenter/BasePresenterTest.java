/*
 * Checks BasePresenter against a real MultipleStatusView: error() turns throwable text into a
 * readable message shown in the view's last child, and RxBus events reach the registered callback
 * only until unregisterRxBus. SharedPreferences are cleared before each test, so no stored value
 * leaks between them.
 */
package com.mimerio.basiclib.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.mimerio.basiclib.weigst.bus.RxBus;
import com.mimerio.basiclib.weigst.bus.RxEvent;
import com.mimerio.basiclib.weigst.view.MultipleStatusView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    private BasePresenter<?> presenter;
    private MultipleStatusView statusView;

    @Before
    public void setUp() {
        // Clears stored preferences so values from other tests cannot change what the presenter
        // shows.
        SPUtils.getInstance().clear();
        presenter = new BasePresenter<>(RuntimeEnvironment.getApplication());
        statusView = new MultipleStatusView(RuntimeEnvironment.getApplication());
        presenter.setMultipleStatusView(statusView);
    }

    @Test
    public void errorTellsTheCauseFromTheThrowableText() {
        // Each line maps a throwable's text to the message shown: connection, host resolution,
        // HTTP 502, end-of-input and JSON shape errors each get their own text, and the last line
        // shows that unknown text is shown unchanged.
        assertEquals("没有网络连接,请检查网络设置！", shownError("java.net.ConnectException: Failed to connect to /10.0.0.1:80"));
        assertEquals("网络异常或服务器连接超时！", shownError("java.net.UnknownHostException: Unable to resolve host \"api\""));
        assertEquals("服务器连接超时！", shownError("retrofit2.HttpException: HTTP 502 Bad Gateway"));
        assertEquals("暂无数据", shownError("java.io.EOFException: End of input at line 1 column 1 path $"));
        assertEquals("您的账号在其他设备登录，请重新登录或退出应用！", shownError("Expected BEGIN_ARRAY but was BEGIN_OBJECT at line 1"));
        assertEquals("something else", shownError("something else"));
    }

    private String shownError(String throwable) {
        presenter.error(throwable);
        // The error view is taken to be the status view's last child, and it must be visible when
        // its text is read.
        TextView error = (TextView) statusView.getChildAt(statusView.getChildCount() - 1);
        assertEquals(View.VISIBLE, error.getVisibility());
        return error.getText().toString();
    }

    @Test
    public void rxBusEventsReachThePresenterUntilItUnregisters() {
        final List<String> names = new ArrayList<>();
        presenter.initRxBus(new BasePresenter.CallBack() {
            @Override
            public void rxBusListener(RxEvent event) {
                names.add(event.getName());
            }
        });
        RxBus.getIntanceBus().post(new RxEvent("login_success"));
        // Idling the main looper runs whatever the post queued there before the presenter
        // unregisters.
        shadowOf(Looper.getMainLooper()).idle();
        presenter.unregisterRxBus();
        RxBus.getIntanceBus().post(new RxEvent("login_out"));
        shadowOf(Looper.getMainLooper()).idle();

        // Only the event posted before unregistering is recorded.
        assertEquals(1, names.size());
        assertEquals("login_success", names.get(0));
    }
}
