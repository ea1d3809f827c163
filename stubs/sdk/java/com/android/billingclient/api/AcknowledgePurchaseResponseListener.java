// Stand-in for the Play billing library's AcknowledgePurchaseResponseListener
// (com.android.billingclient.api, 3.x API shape). Own code written from the app's callers.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
