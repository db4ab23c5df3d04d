/*
 * A single untyped public field holds the statistics payload, with no accessors.
 */
package app_push.module;

/**
 * 推送中心的消息统计,datas 原样交给界面。
 */
public class XGMsgData {

    public Object datas;
}
