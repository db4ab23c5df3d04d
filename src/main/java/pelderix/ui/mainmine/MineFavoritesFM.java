/*
 * Supplies this screen's layout, a presenter created with the host activity and this fragment as
 * its view, and a toolbar titled from mine_favorites whose navigation click finishes the host
 * activity.
 */
package pelderix.ui.mainmine;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import pelderix.presenter.MainuiPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.foshans.R;

/**
 * Fragment reached through the router path "/pelderix/MineFavoritesFM"; it sets up the toolbar
 * and a presenter bound to the host activity.
 */
@Route(path = "/pelderix/MineFavoritesFM")
public class MineFavoritesFM extends BaseFragment implements ICommIView  {

    /**
     * Static, so one value is shared by every instance of this class; each initBar call overwrites
     * it with its own host.
     */
    public static AppCompatActivity mAct;
    private MainuiPresenter presenter;
    private long start;
    private Toolbar toolbar;

    @Override
    protected void initPresenter() {
        presenter = new MainuiPresenter(getActivity(),this);
        presenter.init();
    }

    @Override
    protected void startLoad() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mainui_mine_favorites;
    }

    @Override
    public void initView() {
        initBar();
    }


    private void initBar() {
        // The cast throws ClassCastException unless the host is an AppCompatActivity, and view
        // must already hold the inflated layout, which must contain a Toolbar with id toolbar.
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.mine_favorites));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static mAct at click time, so it finishes whichever activity the
                // latest initBar of this class stored.
                mAct.finish();
            }
        });
    }


    @Override
    public void showDate(Object object, String... type) {

    }

    @Override
    public void onResume() {
        super.onResume();
        start = System.currentTimeMillis();
    }
    @Override
    public void onStop() {
        super.onStop();

    }

    TextView about_app_version;
    TextView about_app_des;
}
