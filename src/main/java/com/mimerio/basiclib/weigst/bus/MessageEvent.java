/*
 * Immutable event whose only content is the key string given at construction.
 */
package com.mimerio.basiclib.weigst.bus;

/**
 * 走greenrobot EventBus的简单事件, 只带一个key
 */
public class MessageEvent {

    private final String key;

    public MessageEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
