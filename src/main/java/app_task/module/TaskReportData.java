package app_task.module;

import com.mimerio.basiclib.module.BaseData;

/**
 * 旧的任务报告接口(ApiService.getTaskReport2)的返回, 只有公共的 code/msg
 */
public class TaskReportData extends BaseData {
}
