/*
 * Fragment routed at /pelderix/MineConversationNewsFm that inflates main_conversatiion_news_layout
 * and creates and initializes a MainuiPresenter bound to itself; it builds no views and loads
 * nothing.
 */
package pelderix.ui.mainconversation;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import pelderix.presenter.MainuiPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.foshans.R;

@Route(path = "/pelderix/MineConversationNewsFm")
public class MineConversationNewsFm extends BaseFragment implements ICommIView {
    public static AppCompatActivity mAct;
    TextView about_app_des;
    TextView about_app_version;
    private MainuiPresenter presenter;
    private long start;
    @Override
    protected void initPresenter() {
        presenter = new MainuiPresenter(getActivity(), this);
        presenter.init();
    }

    /**
     * Nothing is requested when loading starts, so the inflated layout stays as it is and showDate
     * has nothing to handle.
     */
    @Override
    protected void startLoad() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_conversatiion_news_layout;
    }

    @Override
    public void initView() {
    }
    @Override
    public void showDate(Object object, String... type) {}
    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
