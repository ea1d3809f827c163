// Stand-in for the Play billing library's PurchasesUpdatedListener
// (com.android.billingclient.api, 3.x API shape). Own code written from the app's callers.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
