// Stand-in for the Play billing library's SkuDetailsResponseListener
// (com.android.billingclient.api, 3.x API shape). Own code written from the app's callers.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
