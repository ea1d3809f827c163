// Stand-in for the Play billing library's SkuDetails (com.android.billingclient.api, 3.x API
// shape). The stand-in client makes one for every SKU it is asked about; it carries the SKU id
// and its type only (no price data exists here). Own code written from the app's callers.
package com.android.billingclient.api;

public class SkuDetails {
    private final String mSku;
    private final String mType;

    SkuDetails(String sku, String type) {
        mSku = sku;
        mType = type;
    }

    public String getSku() {
        return mSku;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + mSku + ", type=" + mType + "}";
    }
}
