/*
 * Wraps a Play Billing client as a process-wide helper that checks purchase signatures, caches
 * purchases, acknowledges them and runs purchase flows, reporting every result through GFuture
 * objects. Each billing call is wrapped in a Runnable and put in a queue that is drained one task
 * per post on AppThreadQueue, and only while the client is ready. When it is not ready, a
 * reconnect is posted instead and the queue is drained once setup finishes. Purchases from a flow
 * are checked against an RSA public key and stored in a SKU-keyed cache that lasts fifteen minutes
 * and is refreshed in the background five minutes before it expires. A launched flow parks its
 * future in a field until onPurchasesUpdated resolves it.
 */
package com.telrivik.happycast.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.telrivik.happycast.PurchaseWrap;
import com.telrivik.happycast.utils.ToastUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class GoogleBillingHelper implements PurchasesUpdatedListener {
    private BillingClient mBillingClient;
    /**
     * Set while startConnection is outstanding, so repeated reconnect posts do not start a second
     * connection; both setup callbacks clear it.
     */
    private boolean mIsConnecting;
    private static String TAG = "billing";
    private static GoogleBillingHelper SharedInstance;
    /**
     * SKU to purchases whose state is PURCHASED and whose signature verified, or whatever the last
     * purchase query put there; readers get this live map, not a copy.
     */
    private Map<String, List<Purchase>> mValidPurchase = new ConcurrentHashMap<String, List<Purchase>>();
    /**
     * Epoch millis after which cacheIsValid is false; starting at 0 makes the first
     * getAllValidPurchase(false) query Play.
     */
    private long mValidPurchaseExpiryTime = 0;

    private PublicKey mPublicKey;

    /**
     * Billing work waiting for a ready client, run in FIFO order.
     */
    private LinkedBlockingQueue<Runnable> mTasks = new LinkedBlockingQueue<>();
    /**
     * Runs a single queued task and then re-enters execPendingTask, which posts this runnable
     * again if the client is still ready or posts a reconnect if it is not, so the queue drains
     * one task per post and stops when poll returns null.
     */
    private Runnable mExecRunnable = new Runnable() {
        @Override
        public void run() {
            Runnable task = mTasks.poll();
            if (task != null) {
                task.run();
                execPendingTask(null);
            }
        }
    };

    /**
     * Kept as a field so scheduledQuery can remove the earlier post before scheduling a new one,
     * leaving at most one pending refresh.
     */
    private Runnable mScheduledQueryTask = new Runnable() {
        @Override
        public void run() {
            getAllValidPurchase(true);
        }
    };

    /**
     * Holds only the SKU details fetched by the most recent successful querySkuDetails, keyed by
     * SKU; it is null until then.
     */
    private Map<String, SkuDetails> mSkuMap;
    private long mSkuMapTimestamp;
    /**
     * Future of the single flow that is waiting for onPurchasesUpdated, with its payload in the
     * next field; a second launch before the update replaces both.
     */
    private GFuture<List<Purchase>> mCurrentPurchaseFuture;
    private String mCurrentPurchasePayload;

    public static GoogleBillingHelper sharedInstance() {
        return SharedInstance;
    }

    /**
     * Double-checked creation: the arguments are used only on the first successful call, and later
     * calls return the existing instance whatever they pass.
     */
    public static GoogleBillingHelper initSharedInstance(Context context, String base64PublicKey) throws IOException {
        if (SharedInstance != null) {
            return SharedInstance;
        }

        synchronized (GoogleBillingHelper.class) {
            if (SharedInstance != null) {
                return SharedInstance;
            }

            SharedInstance = new GoogleBillingHelper(context, base64PublicKey);
        }

        return SharedInstance;
    }

    /**
     * The key is parsed before the client is built, so a bad key throws here and no connection is
     * started.
     */
    public GoogleBillingHelper(Context context, String base64PublicKey) throws IOException {
        mPublicKey = generatePublicKey(base64PublicKey);
        mBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        // Connection is posted instead of started inline, so it runs on the AppThreadQueue thread
        // like every other connect call.
        reConnect();
    }

    /**
     * Decodes X.509 SubjectPublicKeyInfo bytes from Base64 into an RSA key; a null, malformed or
     * non-RSA input all surface as one IOException.
     */
    private static PublicKey generatePublicKey(String base64PublicKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            throw new IOException("Invalid public key", e);
        }
    }

    /**
     * Verifies the purchase's original JSON, encoded as UTF-8, against its Base64 signature with
     * SHA1withRSA; a missing key, JSON or signature, or any decode or crypto error, gives false
     * instead of throwing.
     */
    private boolean isSignatureValid(Purchase purchase) {
        String signedData = purchase.getOriginalJson();
        String signatureText = purchase.getSignature();
        if (mPublicKey == null || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signatureText)) {
            return false;
        }
        try {
            byte[] signatureBytes = Base64.decode(signatureText, Base64.DEFAULT);
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(mPublicKey);
            signature.update(signedData.getBytes(StandardCharsets.UTF_8));
            return signature.verify(signatureBytes);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private void connect() {
        // Nothing to do if already connected or a connection attempt is still outstanding.
        if (mBillingClient.isReady() || mIsConnecting) {
            return;
        }
        mIsConnecting = true;
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                GoogleBillingHelper.this.onBillingSetupFinished(billingResult);
            }

            @Override
            public void onBillingServiceDisconnected() {
                GoogleBillingHelper.this.onBillingServiceDisconnected();
            }
        });
    }

    /**
     * On OK the queue starts draining. Every code except BILLING_UNAVAILABLE then posts a
     * reconnect, which does nothing once the client is ready and retries after a failed setup.
     */
    private void onBillingSetupFinished(BillingResult result) {
        mIsConnecting = false;
        int responseCode = result.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            execPendingTask(null);
        }

        if (BillingResponseCode.BILLING_UNAVAILABLE == responseCode) {
            // With billing unavailable, reconnecting would loop, so queued tasks are run anyway
            // with reconnect turned off.
            execPendingTask(null, false);
        } else {
            reConnect();
        }
    }

    private void onBillingServiceDisconnected() {
        mIsConnecting = false;
        reConnect();
    }

    private void reConnect() {
        AppThreadQueue.shareInstance().post(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int responseCode = result.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                List<Purchase> purchaseList = new ArrayList<>(purchases.size());
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                            && isSignatureValid(purchase)) {
                        addValidPurchases(purchase);
                    }
                }

                if (purchaseList.size() > 0) {
                    handlePurchases(purchaseList, mCurrentPurchasePayload);
                    mCurrentPurchaseFuture.setResultWithSuccessful(purchaseList);
                } else if (mCurrentPurchaseFuture != null) {
                    mCurrentPurchaseFuture.setResultWithError(new BillingResultException(BillingClient.BillingResponseCode.ERROR, "not purchase data"));
                }
            } else if (mCurrentPurchaseFuture != null) {
                mCurrentPurchaseFuture.setResultWithError(new BillingResultException(BillingClient.BillingResponseCode.ERROR, "not purchase data"));
            }
        } else if (BillingResponseCode.USER_CANCELED == responseCode) {
            if (mCurrentPurchaseFuture != null) {
                mCurrentPurchaseFuture.setResultWithCanceled();
            }
        } else {
            if (mCurrentPurchaseFuture != null) {
                mCurrentPurchaseFuture.setResultWithError(new BillingResultException(responseCode, result.getDebugMessage()));
            }
        }
        // Cleared on every path, so a later update that no flow is waiting for does not touch a
        // future that has already completed.
        mCurrentPurchasePayload = null;
        mCurrentPurchaseFuture = null;
    }

    /**
     * Starts one acknowledgement per purchase without waiting for the others, and only logs each
     * result; callers get no combined result.
     */
    public void handlePurchases(List<Purchase> purchases, String payload) {
        for (final Purchase finalPurchase : purchases) {
            GFuture<Boolean> future = acknowledge(finalPurchase, payload);
            future.addCompletedListener(new GFuture.GFutureListener<Boolean>() {
                @Override
                public void apply(GFuture<Boolean> future) {
                    if (future.isSuccessful()) {
                        // A PurchaseWrap records the acknowledgement locally, so later acknowledge
                        // calls on the same object return success without asking Play.
                        if (finalPurchase instanceof PurchaseWrap) {
                            ((PurchaseWrap)finalPurchase).setAcknowledged(true);
                        }
                        Log.d(TAG, String.format("订单 %s 确认完成。", finalPurchase.getOrderId()));
                    } else if (future.isError()) {
                        if (future.getError() instanceof BillingResultException) {
                            BillingResultException billingResultException = (BillingResultException) future.getError();
                            int responseCode = billingResultException.getResponseCode();
                            Log.d(TAG, String.format("订单 %s 确认失败。code = %d", finalPurchase.getOrderId(), responseCode));
                        } else {
                            Log.d(TAG, String.format("订单 %s 确认失败。err:%s", finalPurchase.getOrderId(), future.getError().getMessage()));
                        }
                    }
                }
            });
        }
    }

    private void execPendingTask(Runnable task) {
        execPendingTask(task, true);
    }

    /**
     * A null task only triggers a drain. With isReconnect false the drain is posted even when the
     * client is not ready.
     */
    private void execPendingTask(Runnable task, boolean isReconnect) {
        if (task != null) {
            mTasks.add(task);
        }
        if (isReconnect && !mBillingClient.isReady()) {
            reConnect();
        } else{
            AppThreadQueue.shareInstance().post(mExecRunnable);
        }
    }

    /**
     * Returns the SKU's details from the ten-minute cache when present, otherwise queries SUBS and
     * then INAPP in turn and completes with the merged entry, or null when neither type knows the
     * SKU.
     */
    public GFuture<SkuDetails> querySkuDetails(final String sku) {
        final GFuture<SkuDetails> skuFuture = new GFuture<>();
        // 缓存10分钟
        if (System.currentTimeMillis() - mSkuMapTimestamp < 10 * 60 * 1000) {
            SkuDetails skuDetails = mSkuMap.get(sku);
            if (skuDetails != null) {
                skuFuture.setResultWithSuccessful(skuDetails);
                return skuFuture;
            }
        }

        execPendingTask(new Runnable() {
            @Override
            public void run() {
                final Map<String, SkuDetails> mapResult = new HashMap<>();
                final GFuture<Map<String, SkuDetails>> subsFuture = new GFuture<>();
                final GFuture<Map<String, SkuDetails>> inappFuture = new GFuture<>();
                // SUBS runs first and its listener starts the INAPP query, so an error or cancel
                // on SUBS ends the lookup with no INAPP query.
                executeQuerySkuDetails(subsFuture, sku, BillingClient.SkuType.SUBS);
                subsFuture.addCompletedListener(new GFuture.GFutureListener<Map<String, SkuDetails>>() {
                    @Override
                    public void apply(GFuture<Map<String, SkuDetails>> future) {
                        if (future.isError()) {
                            skuFuture.setResultWithError(future.getError());
                        } else if (future.isCancelled()) {
                            skuFuture.setResultWithCanceled();
                        } else {
                            if (future.peek() != null && future.peek().size() > 0) {
                                mapResult.putAll(future.peek());
                            }
                            executeQuerySkuDetails(inappFuture, sku, BillingClient.SkuType.INAPP);
                        }
                    }
                });
                inappFuture.addCompletedListener(new GFuture.GFutureListener<Map<String, SkuDetails>>() {
                    @Override
                    public void apply(GFuture<Map<String, SkuDetails>> future) {
                        if (future.isError()) {
                            skuFuture.setResultWithError(future.getError());
                        } else if (future.isCancelled()) {
                            skuFuture.setResultWithCanceled();
                        } else {
                            if (future.peek() != null && future.peek().size() > 0) {
                                mapResult.putAll(future.peek());
                            }
                            // Cache and timestamp are updated only when both types succeeded.
                            mSkuMap = mapResult;
                            mSkuMapTimestamp = System.currentTimeMillis();
                            skuFuture.setResultWithSuccessful(mapResult.get(sku));
                        }
                    }
                });
            }
        });
        return skuFuture;
    }

    /**
     * Asks Play for one SKU of one type; on OK the list is turned into a SKU-keyed map on a
     * background worker, and the future completes in onPostExecute.
     */
    private void executeQuerySkuDetails(final GFuture<Map<String, SkuDetails>> future,
                                         final String sku, final String skuType) {
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        skuDetailsParamsBuilder.setSkusList(Collections.singletonList(sku));
        skuDetailsParamsBuilder.setType(skuType);
        mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    AppThreadQueue.shareInstance().postWork(null, new BackgroundTask<Void, Map<String, SkuDetails>>() {
                        @Override
                        protected Map<String, SkuDetails> doInBackground(Void aVoid) {
                            Map<String, SkuDetails> map = new HashMap<>();
                            for(SkuDetails skuDetails : skuDetailsList) {
                                map.put(skuDetails.getSku(), skuDetails);
                            }
                            return map;
                        }

                        @Override
                        protected void onPostExecute(Map<String, SkuDetails> map) {
                            future.setResultWithSuccessful(map);
                        }
                    });
                } else {
                    future.setResultWithError(new BillingResultException(responseCode, billingResult.getDebugMessage()));
                }
            }
        });
    }

    /**
     * forceRefresh skips the cache check; the scheduled refresh uses it so the cache is reloaded
     * before it expires.
     */
    public GFuture<Map<String, List<Purchase>>> getAllValidPurchase(boolean forceRefresh) {
        final GFuture<Map<String, List<Purchase>>> future = new GFuture<>();
        if (cacheIsValid() && !forceRefresh) {
            future.setResultWithSuccessful(mValidPurchase);
            return future;
        }

        execPendingTask(new Runnable() {
            @Override
            public void run() {
                executeQueryPurchases(future);
            }
        });
        return future;
    }

    /**
     * Resolves to the SKU's list from the cached or freshly queried map, or null when the SKU has
     * no entry.
     */
    public GFuture<List<Purchase>> getValidPurchase(final String sku) {
        GFuture<List<Purchase>> future = new GFuture<>();
        getAllValidPurchase(false).afterCompletion(future, new GFuture.GFutureFunction<List<Purchase>, Map<String, List<Purchase>>>() {
            @Override
            public List<Purchase> apply(Map<String, List<Purchase>> purchaseMap) {
                return purchaseMap.get(sku);
            }
        });
        return future;
    }

    /**
     * Reads only the cache, with no query or expiry check; null for an unknown SKU.
     */
    public List<Purchase> getValidPurchaseFromCache(String sku) {
        return mValidPurchase.get(sku);
    }

    /**
     * True when any SKU holds at least one purchase; an empty map or only empty lists give false.
     */
    public boolean isValidPurchaseFromCache() {
        for (Map.Entry<String, List<Purchase>> entry : mValidPurchase.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                return true;
            }
        }
        return false;
    }


    private boolean cacheIsValid() {
        return System.currentTimeMillis() < mValidPurchaseExpiryTime;
    }

    /**
     * Groups by SKU, creating the list on first use. Each call restarts the fifteen-minute expiry
     * and moves the background refresh.
     */
    public void addValidPurchases(Purchase purchase) {
        List<Purchase> purchaseList = mValidPurchase.get(purchase.getSku());
        if (purchaseList == null) {
            purchaseList = new ArrayList<>();
            mValidPurchase.put(purchase.getSku(), purchaseList);
        }

        purchaseList.add(purchase);
        mValidPurchaseExpiryTime = System.currentTimeMillis() + 15 * 60 * 1000;
        scheduledQuery();
    }

    /**
     * A null map leaves the cache and expiry as they were; any other map, even an empty one,
     * replaces all entries and restarts the expiry.
     */
    private void setValidPurchases(Map<String, List<Purchase>> purchaseMap) {
        if (purchaseMap == null) {
            return;
        }
        mValidPurchase.clear();
        if (purchaseMap != null && purchaseMap.size() > 0) {
            mValidPurchase.putAll(purchaseMap);
        }
        mValidPurchaseExpiryTime = System.currentTimeMillis() + 15 * 60 * 1000;
        scheduledQuery();
    }

    /**
     * Delay is the time left to expiry minus five minutes: right after an update, expiry is now
     * plus 15 minutes, so the refresh runs in 10 minutes.
     */
    private void scheduledQuery() {
        AppThreadQueue.shareInstance().removeFromMain(mScheduledQueryTask);
        AppThreadQueue.shareInstance().post(mScheduledQueryTask, mValidPurchaseExpiryTime - System.currentTimeMillis() - 5 * 60 * 1000);
    }

    /**
     * The blocking queryPurchases calls run on a background worker. An INAPP failure only leaves
     * INAPP SKUs out, while a SUBS failure fails the future and returns null so onPostExecute
     * leaves the cache alone.
     */
    private void executeQueryPurchases(final GFuture<Map<String, List<Purchase>>> future) {
        AppThreadQueue.shareInstance().postWork(null, new BackgroundTask<Void, Map<String, List<Purchase>>>() {
            @Override
            protected Map<String, List<Purchase>> doInBackground(Void aVoid) {
                Map<String, List<Purchase>> map = new HashMap<>();
                Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                if (result.getResponseCode() == BillingResponseCode.OK) {
                    List<Purchase> subscriptions = result.getPurchasesList();
                    purchasesToMap(BillingClient.SkuType.INAPP, subscriptions, map);
                }

                // SUBS is queried only when the client reports the feature; otherwise the map
                // holds only INAPP SKUs.
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subsResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    int responseCode = subsResult.getResponseCode();
                    if (responseCode == BillingResponseCode.OK) {
                        List<Purchase> subscriptions = subsResult.getPurchasesList();
                        purchasesToMap(BillingClient.SkuType.SUBS, subscriptions, map);
                    } else {
                        future.setResultWithError(new BillingResultException(responseCode, subsResult.getBillingResult().getDebugMessage()));
                        return null;
                    }
                }
                return map;
            }

            @Override
            protected void onPostExecute(Map<String, List<Purchase>> purchaseMap) {
                if (purchaseMap != null) {
                    setValidPurchases(purchaseMap);
                    future.setResultWithSuccessful(purchaseMap);
                }
            }
        });
    }

    /**
     * Checks if subscriptions are supported for current client.
     */
    private boolean areSubscriptionsSupported() {
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingResponseCode.OK) {
            Log.d(TAG, String.format("areSubscriptionsSupported() got an error response: "
                    + billingResult.getDebugMessage()));
        }
        return billingResult.getResponseCode() == BillingResponseCode.OK;
    }

    /**
     * Puts an empty list into the map for every purchased SKU that has no entry yet.
     */
    private void purchasesToMap(String skuType, List<Purchase> purchasesList, Map<String, List<Purchase>> map) {
        for (Purchase purchase : purchasesList ) {
            List<Purchase> purchases = map.get(purchase.getSku());
            if (purchases == null) {
                purchases = new ArrayList<>();
                map.put(purchase.getSku(), purchases);
            }
        }
    }

    /**
     * Looks up SkuDetails for the SKU and then runs the SkuDetails overload. A failed lookup and a
     * failed flow each show a toast, using the message or, when that is empty, the response code.
     */
    public GFuture<List<Purchase>> launchBillingFlow(Activity activity, String sku, String payload, String obfuscatedAccountId, String obfuscatedProfileId) {
        GFuture<List<Purchase>> future = new GFuture<>();
        GFuture<SkuDetails> querySkuDetailsFuture = querySkuDetails(sku);
        querySkuDetailsFuture.addCompletedListener(new GFuture.GFutureListener<SkuDetails>() {
            @Override
            public void apply(GFuture<SkuDetails> future) {
                if (future.isError()) {
                    if (future.getError() instanceof BillingResultException) {
                        BillingResultException err = (BillingResultException) future.getError();
                        if (TextUtils.isEmpty(err.getMessage())) {
                            ToastUtil.show("Query Failed: " + err.getResponseCode());
                        } else {
                            ToastUtil.show(err.getMessage());
                        }
                    } else {
                        ToastUtil.show(future.getError().getMessage());
                    }
                }
            }
        });
        future.addErrorListener(new GFuture.GFutureListener<List<Purchase>>() {
            @Override
            public void apply(GFuture<List<Purchase>> future) {
                if (future.getError() instanceof BillingResultException) {
                    BillingResultException err = (BillingResultException) future.getError();
                    if (TextUtils.isEmpty(err.getMessage())) {
                        ToastUtil.show("Google Play Error: " + err.getResponseCode());
                    } else {
                        ToastUtil.show(err.getMessage());
                    }
                } else {
                    ToastUtil.show(future.getError().getMessage());
                }
            }
        });
        querySkuDetailsFuture.afterCompletionNext(future, new GFuture.GFutureFunction<GFuture<List<Purchase>>, SkuDetails>() {
            @Override
            public GFuture<List<Purchase>> apply(SkuDetails skuDetails) {
                // A SKU unknown to both product types becomes an ITEM_UNAVAILABLE error instead of
                // starting a flow.
                if (skuDetails == null) {
                    GFuture<List<Purchase>> nextFuture = new GFuture<>();
                    nextFuture.setResultWithError(new BillingResultException(BillingResponseCode.ITEM_UNAVAILABLE, "Sku is not found"));
                    return nextFuture;
                }
                return launchBillingFlow(activity, skuDetails, payload, obfuscatedAccountId, obfuscatedProfileId);
            }
        }).afterCompletion(future, new GFuture.GFutureFunction<List<Purchase>, List<Purchase>>() {
            @Override
            public List<Purchase> apply(List<Purchase> purchases) {
                return purchases;
            }
        });
        return future;
    }

    /**
     * The flow is started from the task queue, so it waits for a ready client. Only an OK launch
     * leaves the future pending for onPurchasesUpdated; cancel and errors complete it at once.
     */
    public GFuture<List<Purchase>> launchBillingFlow(final Activity activity, final SkuDetails skuDetails,
                                                    final String payload, final String obfuscatedAccountId,
                                                    final String obfuscatedProfileId) {
        final GFuture<List<Purchase>> future = new GFuture<>();

        execPendingTask(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .setObfuscatedAccountId(obfuscatedAccountId)
                        .setObfuscatedProfileId(obfuscatedAccountId == null ? null : obfuscatedProfileId)
                        .build();
                BillingResult result = mBillingClient.launchBillingFlow(activity, purchaseParams);
                int responseCode = result.getResponseCode();
                if (responseCode == BillingResponseCode.OK) {
                    mCurrentPurchaseFuture = future;
                    mCurrentPurchasePayload = payload;
                } else if (BillingResponseCode.USER_CANCELED == responseCode) {
                    future.setResultWithCanceled();
                } else {
                    future.setResultWithError(new BillingResultException(responseCode, result.getDebugMessage()));
                }
            }
        });

        return future;
    }

    /**
     * Starts acknowledgement through the shared instance for each purchase not yet acknowledged;
     * the futures are discarded, so failures go unreported here.
     */
    public void acknowledge(List<Purchase> purchases, String payload) {
        if (purchases == null || purchases.size() == 0) {
            return;
        }

        for (Purchase purchase : purchases) {
            if (purchase.isAcknowledged()) {
                continue;
            }
            GoogleBillingHelper.sharedInstance().acknowledge(purchase, payload);
        }
    }

    /**
     * A PURCHASED purchase that is already acknowledged succeeds at once; other purchases go
     * through the task queue and acknowledgePurchase with the token and payload, and the future
     * takes Play's response.
     */
    public GFuture<Boolean> acknowledge(final Purchase purchase, final String payload) {
        final GFuture<Boolean> future = new GFuture<>();
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (purchase.isAcknowledged()) {
                future.setResultWithSuccessful(true);
                return future;
            }
        } else {
            future.setResultWithError(new BillingResultException(BillingResponseCode.ERROR, "Purchase State is invalid"));
        }

        execPendingTask(new Runnable() {
            @Override
            public void run() {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .setDeveloperPayload(payload)
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingResponseCode.OK) {
                            future.setResultWithSuccessful(true);
                        } else {
                            future.setResultWithError(new BillingResultException(responseCode, billingResult.getDebugMessage()));
                        }
                    }
                });
            }
        });

        return future;
    }

    /**
     * No state check is made; the token and payload go through the task queue to consumeAsync, and
     * the future completes with true on OK or with a BillingResultException holding Play's code.
     */
    public GFuture<Boolean> consume(final Purchase purchase, final String payload) {
        final GFuture<Boolean> future = new GFuture<>();

        execPendingTask(new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .setDeveloperPayload(payload)
                                .build();

                mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingResponseCode.OK) {
                            future.setResultWithSuccessful(true);
                        } else {
                            future.setResultWithError(new BillingResultException(responseCode, billingResult.getDebugMessage()));
                        }
                    }
                });
            }
        });

        return future;
    }
}
