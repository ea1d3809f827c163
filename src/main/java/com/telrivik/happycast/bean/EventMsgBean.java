/*
 * Created by PurchaseHelper.postPurchaseEvent: 1 when any purchase auto-renews, 0 otherwise.
 */
package com.telrivik.happycast.bean;

/**
 * 订阅状态事件：autoRenew 为 1 表示已订阅
 */
public class EventMsgBean {

    private int autoRenew;

    public EventMsgBean(int autoRenew) {
        this.autoRenew = autoRenew;
    }

    public int getAutoRenew() {
        return autoRenew;
    }
}
