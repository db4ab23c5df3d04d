/*
 * Shows the student sign-in entry screen: initView sets a toolbar with a title and a back arrow
 * that finishes the host, then wires one button that routes through MyARouter to the
 * LeaguerManager host with the StudentSigninFM route. The presenter is created and initialised,
 * while showDate ignores its data. The static mAct, set in initBar, is released in onDestroy only
 * when it still refers to this fragment's activity.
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

@Route(path = "/app_member/StudentFM")
public class StudentFM extends BaseFragment implements ICommIView {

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
		return R.layout.leaguer_singin_student;
    }
    
	@Override
	public void initView() {
		initBar();
		view.findViewById(R.id.onClickButton1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses this fragment's own host; the current activity stays open underneath
				// the one that opens.
				MyARouter.ARouterCallFM((AppCompatActivity) getActivity(), "/app_member/LeaguerManager", "/app_member/StudentSigninFM");
			}
		});
    }

    
    private Toolbar toolbar;
    private void initBar() {
        // Static and shared by all instances, so each initBar call replaces the activity any
        // earlier instance stored.
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.sigin));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Finishes getActivity() rather than mAct, so the back arrow closes this
            	// fragment's own host.
            	getActivity().finish();
            }
        });
        
    }
    
    
    /**
     * Static field holding the last activity that ran initBar; it is cleared when this
     * fragment is destroyed with that activity as its host.
     */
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

    @Override
    public void onDestroy() {
        // The identity check keeps an activity stored by a newer instance from being dropped when
        // an older one is destroyed.
        if (mAct == getActivity()) {
            mAct = null;
        }
        super.onDestroy();
    }
    TextView about_app_des,about_app_version;

}
