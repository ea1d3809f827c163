// Stand-in for the Play billing library's BillingFlowParams (com.android.billingclient.api, 3.x
// API shape): what a purchase flow is launched for. Own code written from the app's callers.
package com.android.billingclient.api;

public class BillingFlowParams {
    private final SkuDetails mSkuDetails;
    private final String mObfuscatedAccountId;
    private final String mObfuscatedProfileId;

    private BillingFlowParams(SkuDetails skuDetails, String obfuscatedAccountId,
                              String obfuscatedProfileId) {
        mSkuDetails = skuDetails;
        mObfuscatedAccountId = obfuscatedAccountId;
        mObfuscatedProfileId = obfuscatedProfileId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails mSkuDetails;
        private String mObfuscatedAccountId;
        private String mObfuscatedProfileId;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mSkuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            mObfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            mObfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(mSkuDetails, mObfuscatedAccountId, mObfuscatedProfileId);
        }
    }
}
