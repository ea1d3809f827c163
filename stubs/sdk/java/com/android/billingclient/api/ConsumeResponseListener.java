// Stand-in for the Play billing library's ConsumeResponseListener
// (com.android.billingclient.api, 3.x API shape). Own code written from the app's callers.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
