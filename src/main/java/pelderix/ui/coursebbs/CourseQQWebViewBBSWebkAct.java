package pelderix.ui.coursebbs;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The quiz's web page (QuizInfoFM's menu): the course's web screen, opened with bundle1 = course id
 * and bundle2 = the page's address.
 */
@Route(path = "/pelderix/CourseQQWebViewBBSWebkAct")
public class CourseQQWebViewBBSWebkAct extends CourseBBSWebkAct {
}
