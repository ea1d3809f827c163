/*
 * Immutable event carrying whether this is the first launch.
 */
package com.telrivik.happycast.bean;

/**
 * 是否首次启动的事件
 */
public class EventFirstBean {

    private boolean first;

    public EventFirstBean(boolean first) {
        this.first = first;
    }

    public boolean isFirst() {
        return first;
    }
}
