/*
 * Subscription status reply: a list of DataBean entries, each with an integer autoRenewing flag.
 */
package com.telrivik.happycast.bean;

import java.util.List;

/**
 * 订阅状态列表
 */
public class SubscribeListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        // 1 表示自动续订
        private int autoRenewing;

        public int getAutoRenewing() {
            return autoRenewing;
        }
    }
}
