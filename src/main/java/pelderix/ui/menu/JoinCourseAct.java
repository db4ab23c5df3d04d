/*
 * Builds the join-course screen: a toolbar with a back arrow and a search action, backed by a
 * MainCoursePresenter that is given this activity as its view. The presenter hands course lists to
 * showDate, which refills the model list. mAct, set while the toolbar is built, is the activity
 * used later by the back arrow and by options-menu inflation. The search box logs its events,
 * triggers loading on submit, and empties model when its text is cleared.
 */
package pelderix.ui.menu;

import android.app.SearchManager;
import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import pelderix.module.temp.CourseData;
import pelderix.presenter.MainCoursePresenter;
import pelderix.util.dialog.QuitCourseDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.mimerio.basiclib.view.BaseActivity;
import com.mimerio.basiclib.view.ICommIView;
import com.mimerio.foshans.R;

import java.util.ArrayList;
import java.util.List;

/**
 *   加入课程
 */
@Route(path = "/pelderix/JoinCourseAct")
public class JoinCourseAct extends BaseActivity implements ICommIView, SwipeRefreshLayout.OnRefreshListener
{

    public String course_type;
    public String course_id;
    public String course_visibility;
    /**
     * Course list that showDate replaces on every delivery and that the search box empties when
     * its text becomes empty.
     */
    private ArrayList<CourseData> model = new ArrayList<> ( );
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    public MainCoursePresenter presenter;
    /**
     * Static, so it holds whichever instance last ran initBar; the back arrow and
     * onCreateOptionsMenu both act through it.
     */
    public static AppCompatActivity mAct;
    CollapsingToolbarLayout institutionDetailCtl;
    QuitCourseDialog dialog;
    public CourseData courseData;
    boolean  isDoubleItem = false;
    /**
     * When true at menu creation, initSearchView hides the soft keyboard once and resets this to
     * false.
     */
    boolean isOnclick = false;
    Toolbar toolbar;
    private SearchView mSearchView;
    /**
     * Starts true and is cleared by the first showDate call; only showDate reads or writes it.
     */
    private boolean isRefresh = true;



    @Override
    protected int getLayoutResId ( )
    {
        return R.layout.mainui_menujoincourse;
    }

    @Override
    protected void presenterInit ( )
    {
        // The activity is passed for both constructor arguments, so the presenter can use it as
        // context and as the ICommIView that receives showDate.
        presenter = new MainCoursePresenter ( this, this );
        presenter.init ( );
    }

    @Override
    public void initView ( )
    {
        initBar ( );
    }

    private void initBar ( )
    {
        // Must be assigned before the click listener below or the menu code can use mAct.
        mAct = this;
        toolbar = (Toolbar) findViewById ( R.id.toolbar );
        toolbar.setTitle ( getString ( R.string.join_course ) );
        // Making the toolbar the action bar is what lets onCreateOptionsMenu place the search item
        // on it.
        setSupportActionBar ( toolbar );
        toolbar.setNavigationOnClickListener ( new View.OnClickListener ( )
        {
            @Override
            public void onClick ( View view )
            {
                mAct.finish ( );
            }
        } );
    }

    private void init ( )
    {
    }

    @Override
    public void showDate ( Object object, String... type )
    {

        // Both branches clear model and add every element of the delivered list, so repeated
        // deliveries replace rather than append; the cast throws if object is not a List.
        if(isRefresh)
        {
            model.clear ( );
            model.addAll ( (List<CourseData>) object );
            isRefresh = false;
        }else
        {
            model.clear ( );
            model.addAll ( (List<CourseData>) object );
        }


    }


    @Override
    public void onRefresh ( )
    {

    }

    @Override
    public void onBackPressed ( )
    {
        super.onBackPressed ( );
    }


    @Override
    public boolean onCreateOptionsMenu ( Menu menu )
    {
        super.onCreateOptionsMenu ( menu );
        // Inflated through mAct, so this depends on initBar having already set it.
        mAct.getMenuInflater ( ).inflate ( R.menu.search, menu );
        initSearchView ( menu );
        return true;
    }

    private void initSearchView ( Menu menu)
    {
        LogUtils.i ( "SearchAct initSearchView  " );
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) mAct.getSystemService( Context.SEARCH_SERVICE );
        MenuItem searchMenuItem = menu.findItem( R.id.m_search );
        searchMenuItem.setVisible ( true );
        // Expanding the search item opens the search field as the menu appears.
        searchMenuItem.expandActionView ( );

        mSearchView = (SearchView) MenuItemCompat.getActionView ( searchMenuItem );
        mSearchView.setIconifiedByDefault ( true );
        // Ties the field to this activity's searchable configuration, so a submitted query is
        // dispatched as a search for this component.
        mSearchView.setSearchableInfo ( searchManager.getSearchableInfo ( mAct.getComponentName ( ) ) );
        mSearchView.setOnQueryTextListener ( new SearchView.OnQueryTextListener ( )
        {

            @Override
            public boolean onQueryTextSubmit ( String query )
            {
                LogUtils.i ( "SearchAct onQueryTextSubmit - query = " + query );
                // Returning false after loading lets SearchView run its default submit, which
                // sends the query using the searchable info set above.
                loading();
                return  false;
            }

            @Override
            public boolean onQueryTextChange ( String newText )
            {
                LogUtils.i ( "SearchAct onQueryTextChange - newText = " + newText );
                // Only a fully emptied field clears model; typing or deleting part of the text
                // leaves it as it is.
                if (TextUtils.isEmpty ( newText ))
                    model.clear ( );
                return false;
            }
        } );

        mSearchView.setOnSuggestionListener ( new SearchView.OnSuggestionListener ( )
        {
            @Override
            public boolean onSuggestionSelect ( int position )
            {
                LogUtils.i ( "SearchAct onSuggestionSelect - position = " + position );
                // Returning false leaves suggestion selection and clicks to SearchView's default
                // handling.
                return false;
            }

            @Override
            public boolean onSuggestionClick ( int position )
            {
                LogUtils.i ( "SearchAct onSuggestionClick - position = " + position );
                return false;
            }
        } );

        // Runs each time the menu is built, but only hides the keyboard while isOnclick is true.
        if (isOnclick)
        {
            KeyboardUtils.hideSoftInput(mAct);
            isOnclick = false;
        }
    }

}
