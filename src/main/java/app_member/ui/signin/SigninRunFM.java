/*
 * Shows the sign-in-in-progress screen with a toolbar and two buttons: the first button and the
 * back arrow finish the activity stored in the static mAct, and the second routes through
 * MyARouter to the LeaguerManager host with the SigninEndFM fragment path. initView calls initBar
 * first, so mAct is set before any of those click handlers can run. The presenter is created and
 * initialised, but showDate does nothing with its data.
 */
package app_member.ui.signin;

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

@Route(path = "/app_member/SigninRunFM")
public class SigninRunFM extends BaseFragment implements ICommIView {

	
    private long start;
    
    private MainStudentPresenter presenter;
    
    
    @Override 
    protected void initPresenter() {
    	presenter = new MainStudentPresenter(getActivity(),this);
    	presenter.init();
    }

    @Override 
	protected void startLoad() {}

    @Override
	protected int getLayoutResId() {
		return R.layout.leaguer_singin_run;
    }
    
	@Override
	public void initView() {
		initBar();
		view.findViewById(R.id.onClickButton1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the static mAct rather than getActivity(), so it finishes whichever
				// activity last ran this class's initBar.
				mAct.finish();
			}
		});
		// The second button passes the host activity route and the SigninEndFM route to MyARouter,
		// using the static mAct as the caller.
		view.findViewById(R.id.onClickButton2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*活动页面和一个Fragmeng的通讯*/
				MyARouter.ARouterCallFM(mAct, "/app_member/LeaguerManager", "/app_member/SigninEndFM");
			}
		});
	}

    
    private Toolbar toolbar;
    private void initBar() {
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.sigin_run));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	mAct.finish();
            }
        });
        
    }
    
    
    public static AppCompatActivity mAct;
    
    
    @Override
	public void showDate(Object object, String ...type) {
		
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
    TextView about_app_des,about_app_version;

}
