/*
 * Reports subscription state from GoogleBillingHelper's cache. On creation it also starts one
 * refresh of all valid purchases, and when that refresh completes it records whether a valid
 * purchase exists. instance() must first be called after GoogleBillingHelper.initSharedInstance,
 * because the constructor uses the shared billing helper. postPurchaseEvent does not use the
 * instance and turns a purchase list into a sticky EventMsgBean.
 */
package com.telrivik.happycast;

import com.android.billingclient.api.Purchase;
import com.telrivik.happycast.bean.EventMsgBean;
import com.telrivik.happycast.pay.GFuture;
import com.telrivik.happycast.pay.GoogleBillingHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Answers whether the user holds a verified purchase, as cached by GoogleBillingHelper, and
 * whether one was found again by the refresh started when this helper was created.
 */
public class PurchaseHelper {
    private static PurchaseHelper sInstance;

    /**
     * Stays false until the refresh future completes; volatile so a write from the completion
     * callback is seen by readers on other threads.
     */
    private volatile boolean mRecovered;

    private PurchaseHelper() {
        final GoogleBillingHelper helper = GoogleBillingHelper.sharedInstance();
        helper.getAllValidPurchase(true).addCompletedListener(
                new GFuture.GFutureListener<Map<String, List<Purchase>>>() {
                    @Override
                    public void apply(GFuture<Map<String, List<Purchase>>> future) {
                        // Read after the refresh has completed, so the cache already holds its
                        // result.
                        mRecovered = helper.isValidPurchaseFromCache();
                    }
                });
    }

    public static synchronized PurchaseHelper instance() {
        if (sInstance == null) {
            sInstance = new PurchaseHelper();
        }
        return sInstance;
    }

    /**
     * Reads the cache on every call; unlike isRecovered it is not tied to the startup refresh.
     */
    public boolean isSubscribed() {
        return GoogleBillingHelper.sharedInstance().isValidPurchaseFromCache();
    }

    public boolean isRecovered() {
        return mRecovered;
    }

    public static void postPurchaseEvent(List<Purchase> purchases) {
        // Becomes 1 if any purchase auto-renews, otherwise stays 0; an empty list posts 0.
        int autoRenew = 0;
        for (Purchase purchase : purchases) {
            if (purchase.isAutoRenewing()) {
                autoRenew = 1;
                break;
            }
        }
        // Sticky, so a subscriber that registers later still receives the latest state.
        EventBus.getDefault().postSticky(new EventMsgBean(autoRenew));
    }
}
