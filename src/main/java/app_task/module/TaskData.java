package app_task.module;

import com.mimerio.basiclib.module.BaseData;

/**
 * 旧的任务接口(ApiService.getTask)的返回, 只有公共的 code/msg
 */
public class TaskData extends BaseData {
}
