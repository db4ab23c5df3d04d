/*
 * Reply to saving resource progress, with public status and msg strings.
 */
package app_media.module;

/**
 * 保存资源进度的返回:status 状态,msg 说明。
 */
public class ResProgress {

    public String status;
    public String msg;
}
