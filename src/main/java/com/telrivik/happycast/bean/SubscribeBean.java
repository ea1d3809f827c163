/*
 * Reply to saving a subscription, exposed only through toString.
 */
package com.telrivik.happycast.bean;

/**
 * 保存订阅的返回 {code,msg}
 */
public class SubscribeBean {

    private int code;
    private String msg;

    @Override
    public String toString() {
        return "SubscribeBean{code=" + code + ", msg='" + msg + "'}";
    }
}
