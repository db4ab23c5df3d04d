/*
 * Shows an info screen with a toolbar whose back arrow finishes the hosting activity, plus three
 * buttons. Only the first button acts, opening LeaguerEvaluateFM through the LeaguerManager route;
 * the other two handlers are empty, and showDate ignores any presenter result.
 */
package app_member.ui.leaguer;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app_member.presenter.MainStudentPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basiclib.view.BaseFragment;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.basicres.weigst.arouter.MyARouter;
import com.mimerio.foshans.R;

@Route(path = "/app_member/LeaguerInfoFM")
public class LeaguerInfoFM extends BaseFragment implements ICommIView {
    /**
     * Static, set by initBar to the hosting activity; the first button's handler passes it to the
     * router.
     */
    public static AppCompatActivity mAct;

    private MainStudentPresenter presenter;
    private long start;
    private Toolbar toolbar;
    TextView about_app_version;
    TextView about_app_des;

    @Override
    protected void initPresenter() {
        presenter = new MainStudentPresenter(getActivity(), this);
        presenter.init();
    }

    @Override
    protected void startLoad() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leaguer_info;
    }

    @Override
    public void initView() {
        // initBar runs before the click handlers are attached, so mAct is set by the time any
        // button is tapped.
        initBar();
        view.findViewById(R.id.onClickButton1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed here, unlike the callUI call in EvaluateMyFM, which sends
                // the course and user ids.
                MyARouter.ARouterCallFM(mAct, "/app_member/LeaguerManager"
                        , "/app_member/LeaguerEvaluateFM");
            }
        });

        view.findViewById(R.id.onClickButton2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        view.findViewById(R.id.onClickButton3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.leaguer_info));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAct.finish();
            }
        });
    }

    /**
     * Presenter results are not used on this screen.
     */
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
}
