// Stand-in for the Play billing library's Purchase (com.android.billingclient.api, 3.x API shape).
// A purchase is read from its original JSON (fields orderId, packageName, productId,
// purchaseToken, purchaseState, acknowledged, autoRenewing) and keeps the signature as given.
// JSON purchaseState 0 means purchased and 4 means pending; anything else is reported as
// PurchaseState.UNSPECIFIED_STATE. Own code written from the app's callers.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private static final int JSON_STATE_PURCHASED = 0;
    private static final int JSON_STATE_PENDING = 4;

    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mJson;

    public Purchase(String originalJson, String signature) throws JSONException {
        mOriginalJson = originalJson;
        mSignature = signature;
        mJson = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getSku() {
        return mJson.optString("productId");
    }

    public String getOrderId() {
        return mJson.optString("orderId");
    }

    public String getPackageName() {
        return mJson.optString("packageName");
    }

    public String getPurchaseToken() {
        return mJson.optString("purchaseToken");
    }

    public int getPurchaseState() {
        if (!mJson.has("purchaseState")) {
            return PurchaseState.UNSPECIFIED_STATE;
        }
        switch (mJson.optInt("purchaseState", -1)) {
            case JSON_STATE_PURCHASED:
                return PurchaseState.PURCHASED;
            case JSON_STATE_PENDING:
                return PurchaseState.PENDING;
            default:
                return PurchaseState.UNSPECIFIED_STATE;
        }
    }

    public boolean isAcknowledged() {
        return mJson.optBoolean("acknowledged", false);
    }

    public boolean isAutoRenewing() {
        return mJson.optBoolean("autoRenewing", false);
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    public static class PurchasesResult {
        private final BillingResult mBillingResult;
        private final List<Purchase> mPurchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            mBillingResult = billingResult;
            mPurchasesList = purchasesList;
        }

        public int getResponseCode() {
            return mBillingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return mPurchasesList;
        }

        public BillingResult getBillingResult() {
            return mBillingResult;
        }
    }
}
