// Stand-in for the Play billing library's AcknowledgePurchaseParams (com.android.billingclient.api,
// 3.x API shape): the purchase token to acknowledge. Own code written from the app's callers.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    private final String mPurchaseToken;
    private final String mDeveloperPayload;

    private AcknowledgePurchaseParams(String purchaseToken, String developerPayload) {
        mPurchaseToken = purchaseToken;
        mDeveloperPayload = developerPayload;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String mPurchaseToken;
        private String mDeveloperPayload;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            mPurchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            mDeveloperPayload = developerPayload;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(mPurchaseToken, mDeveloperPayload);
        }
    }
}
