// Stand-in for the Play billing library's ConsumeParams (com.android.billingclient.api, 3.x API
// shape): the purchase token to consume. Own code written from the app's callers.
package com.android.billingclient.api;

public class ConsumeParams {
    private final String mPurchaseToken;
    private final String mDeveloperPayload;

    private ConsumeParams(String purchaseToken, String developerPayload) {
        mPurchaseToken = purchaseToken;
        mDeveloperPayload = developerPayload;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * This is package-private here, while the real class makes getPurchaseToken public.
     */
    String getPurchaseToken() {
        return mPurchaseToken;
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

        public ConsumeParams build() {
            return new ConsumeParams(mPurchaseToken, mDeveloperPayload);
        }
    }
}
