/*
 * Shows the end-of-sign-in screen: initView sets up a toolbar with a title and a back arrow that
 * finishes the host activity, and a presenter is created and initialised, though showDate ignores
 * whatever it delivers. The static mAct field is shared by every instance of this class and
 * released in onDestroyView.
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
import com.mimerio.foshans.R;

@Route(path = "/app_member/SigninEndFM")
public class SigninEndFM extends BaseFragment implements ICommIView {
	 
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
		return R.layout.leaguer_singin_end;
    }
    
	@Override
	public void initView() {
		initBar();

	}

    
    private Toolbar toolbar;
    private void initBar() {
        // initBar runs from initView, so mAct is set once the view exists; being static, it is
        // overwritten by whichever instance ran initBar last.
        mAct = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.sigin_end));
        mAct.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	getActivity().finish();
            }
        });
        
    }
    
    
    /**
     * Static; holds the host activity set by initBar and is cleared when this fragment's view is
     * destroyed. The back arrow closes the fragment's current host activity.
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
    public void onDestroyView() {
        // Clears mAct only when it still points at this fragment's host, so an activity stored by
        // another instance is kept.
        if (mAct == getActivity()) {
            mAct = null;
        }
        super.onDestroyView();
    }
    TextView about_app_des,about_app_version;

}
