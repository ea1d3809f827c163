/*
 * Runs once per process before any screen. It stores the application Context for static access,
 * creates the shared billing helper with the public key, then creates PurchaseHelper. The order
 * matters because PurchaseHelper's constructor reads GoogleBillingHelper.sharedInstance() and
 * starts a purchase refresh.
 */
package com.telrivik.happycast.api;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.telrivik.happycast.PurchaseHelper;
import com.telrivik.happycast.pay.GoogleBillingHelper;

import java.io.IOException;

/**
 * 应用入口：保存全局 Context，并创建支付帮助类
 */
public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    /**
     * A placeholder public key, not the publisher's, so no purchase signature verifies. Put the
     * publisher's key here.
     */
    private static final String BILLING_PUBLIC_KEY = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAregkc/QUN/ObnitXKByHvty33ziQjG485legePd1wqL+9Wpu9gBPKNveaIZsRJO2sWP9FBJrvx/S6jGbIX7RMzy6SPXded+zuP8S8SGaS8GKhnFpSmZmbI9+PHC/rSkiBvPkwOaAruJLj7eZfpQDn9NHl3yZSCNT6DiuTwpvgy7RSVeMgHS22i/QOI17A3AhG3XyMDz6j67d2mOr6xZPwo4RS37PC+j/tXcu9LJ7SuBMEiUMcI0DKaDhUyTsE9nuGb8Qs0qMP4mjYVHerIcHlPRjcewu4m9bmIHhiVw0eWx27zuQYnnm26SaLybF0BDhDt7ZEI4W+7f3qPfH5QIHmI82CJXn4jeWDTZ1nvsOcrEdm7wD+UkF2IHdBbQq1kHprAF2lQoP2N/VvRIfNS8oF2zSmMGoCWR3bkc3us6sWV5onX9y1onFBkEpPlk+3Sb1JMkRp1qjTEAfRqGZtac6UW6GO559cqcSBXhZ7T5ReBULA4+N0C8Fsj57ShxLcwUS/Mbq4FATfEOTdLPKdOeOHwEI0DDUW3E2tAe6wTAwXEi3gjuYpn1giqKjKYLMur2DBBuigwNBodYF8RvCtvCofIY7RqhIKojcdpp2vx9qpT0Zj+s482TeyCsNCij/99viFULUItAnXeF5/hjncIitTubZizrG3SdRbv+8ZPUzQ08CAwEAAQ==";

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getContext works for everything started below.
        context = getApplicationContext();
        try {
            GoogleBillingHelper.initSharedInstance(this, BILLING_PUBLIC_KEY);
        } catch (IOException e) {
            // 公钥不可用时只记录日志，应用照常启动
            Log.e(TAG, "billing helper not created: " + e.getMessage(), e);
        }
        // Called even when the line above failed; it starts the purchase refresh whose result
        // isRecovered later reports.
        PurchaseHelper.instance();
    }

    /**
     * 全局 Context（Application）
     */
    public static Context getContext() {
        // null until onCreate has run.
        return context;
    }
}
