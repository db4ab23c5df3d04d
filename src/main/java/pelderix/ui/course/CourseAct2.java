package pelderix.ui.course;

import android.support.v7.app.AppCompatActivity;

/**
 * 课程活动列表(CourseOverFm)所在的课程页;退出课程(quit_course)时 CourseOverFm 用 mAct 关闭该页。
 */
public class CourseAct2 {

    public static AppCompatActivity mAct;
}
