/*
 * Immutable name and value pair for RxBus. The one-argument constructor leaves value null, so
 * receivers must check it before casting.
 */
package com.mimerio.basiclib.weigst.bus;

/**
 * RxBus上传的事件: 事件名 + 可选的值(字符串、位置、媒体数据等)
 */
public class RxEvent {

    private final String name;
    private final Object value;

    public RxEvent(String name) {
        this(name, null);
    }

    public RxEvent(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
