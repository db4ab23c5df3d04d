/*
 * Opens the course info screen by hosting a routed fragment in a plain container. It reads the
 * course from the intent, rewrites the intent with the course id for the fragment to read, and
 * adds the fragment only on first creation.
 */
package pelderix.ui.course.courseinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mimerio.basiclib.utls.swipeback.app.SwipeBackActivity;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.foshans.R;

import pelderix.module.temp.CourseData;

/*
 * 课程详情:key1 带来的课程(CourseData)的课程信息页,页面本身是 CourseInfoFM
 * **/
@Route(path = "/pelderix/CourseInfoAct")
public class CourseInfoAct extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_manager);

        // CourseInfoFM 从宿主 intent 的 bundle1 读课程 id;没带课程(专业详情页)时为空串
        CourseData courseData = getIntent().getParcelableExtra(Constants.key1);
        // Written before the fragment is built, so the id is already in the intent whenever the
        // fragment reads it.
        getIntent().putExtra(Constants.bundle1, courseData == null ? "" : courseData.getCourse_id());
        // The fragment is built on every onCreate but added only when savedInstanceState is null;
        // after recreation the manager restores the earlier instance and this new one is dropped.
        Fragment fragment = (Fragment) ARouter.getInstance().build("/pelderix/CourseInfoFM").navigation(this);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.comm, fragment).commitAllowingStateLoss();
    }
}
