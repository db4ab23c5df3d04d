package com.mimerio.basiclib.jgchatUtls.imagepicker.entity;

/**
 * 在极光EventBus上广播的应用事件类型
 */
public enum EventType {
    //创建会话
    createConversation,
    //IM登录成功
    LOGING,
    //IM退出
    LOGOUT
}
