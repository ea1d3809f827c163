// Stand-in for the Play billing library's BillingClient (com.android.billingclient.api, 3.x API
// shape). No billing service exists here, so this client answers as for a user who has bought
// nothing:
// - startConnection makes the client ready and reports onBillingSetupFinished(OK);
// - a SKU details query reports OK with one SkuDetails per asked SKU, of the asked type;
// - queryPurchases answers OK with an empty list; isFeatureSupported answers OK;
// - acknowledgePurchase and consumeAsync report OK;
// - launchBillingFlow returns OK and then reports onPurchasesUpdated(USER_CANCELED, null) to the
//   client's PurchasesUpdatedListener, as if the user closed the payment sheet.
// The only way to get a purchase reported is the test hook completeNextFlowWith(Purchase): the
// next launchBillingFlow (on any client) then reports onPurchasesUpdated(OK, [purchase]) instead,
// and the hook is cleared. Nothing in the app calls it.
// Every callback is posted to the main looper. Own code written from the app's callers.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    private static Purchase sNextFlowPurchase;

    private final PurchasesUpdatedListener mPurchasesListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mReady;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        mPurchasesListener = purchasesListener;
    }

    /**
     * The context is ignored here. The real builder needs it to bind to the Play billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test hook: the next launchBillingFlow reports onPurchasesUpdated(OK, [purchase]) instead
     * of USER_CANCELED. Used once, then cleared. Pass null to clear it. The app never calls this.
     */
    public static void completeNextFlowWith(Purchase purchase) {
        synchronized (BillingClient.class) {
            sNextFlowPurchase = purchase;
        }
    }

    private static Purchase takeNextFlowPurchase() {
        synchronized (BillingClient.class) {
            Purchase purchase = sNextFlowPurchase;
            sNextFlowPurchase = null;
            return purchase;
        }
    }

    public boolean isReady() {
        return mReady;
    }

    public void startConnection(final BillingClientStateListener listener) {
        // This becomes ready at once, before the setup callback, and onBillingServiceDisconnected
        // is never called. The real client is ready only once the service has connected.
        mReady = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, params.getSkuType()));
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase = takeNextFlowPurchase();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null) {
                    List<Purchase> purchases = new ArrayList<>();
                    purchases.add(purchase);
                    mPurchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases);
                } else {
                    mPurchasesListener.onPurchasesUpdated(
                            result(BillingResponseCode.USER_CANCELED, "User canceled."), null);
                }
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), new ArrayList<Purchase>());
    }

    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String purchaseToken = params.getPurchaseToken();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result(BillingResponseCode.OK, ""), purchaseToken);
            }
        });
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";

        private FeatureType() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            // Pending purchases never arise here; accepted for the caller's sake.
            return this;
        }

        /**
         * A null listener, or a build without enablePendingPurchases, is accepted here. The real
         * builder throws IllegalArgumentException in both cases.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder()
                .setResponseCode(responseCode)
                .setDebugMessage(debugMessage)
                .build();
    }
}
