/*
 * Wraps the quit-course response as a code and message pair.
 */
package pelderix.module.temp;

/**
 * 旧接口(?q=quit_course_learning_api)退出课程的返回:code 和 message。
 */
public class QuitCourseData {

    private String code;
    private String message;
}
