/*
 * Route paths for the task module under /app_task/: task list, task add, student answer and task
 * screens.
 */
package arouter.commarouter;

public class AppTask {
    public static final String TaskListFM = "/app_task/TaskListFM";
    public static final String TaskAddAct = "/app_task/TaskAddAct";
    public static final String TaskStuAnswerAct = "/app_task/TaskStuAnswerAct";
    public static final String TaskAct = "/app_task/TaskAct";
}
