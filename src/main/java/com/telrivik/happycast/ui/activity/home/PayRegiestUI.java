/*
 * Sells three subscription plans through Google Play Billing. initData connects a BillingClient,
 * and a tap on a plan maps the button to a product id and calls recharge. recharge queries SUBS
 * details and launches the purchase flow for the matching id. Results arrive in
 * mPurchasesUpdatedListener: for each completed purchase it sends the token to the backend through
 * saveSubscribe, hands the purchases to PurchaseHelper and GoogleBillingHelper, then opens
 * MainActivity. Failure codes mostly just close the screen, and recharge does nothing until init
 * has run and the connection is ready.
 */
package com.telrivik.happycast.ui.activity.home;

import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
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
import com.telrivik.happycast.Constant;
import com.telrivik.happycast.MainActivity;
import com.telrivik.happycast.PurchaseHelper;
import com.telrivik.happycast.PurchaseWrap;
import com.telrivik.happycast.R;
import com.telrivik.happycast.api.MyApi;
import com.telrivik.happycast.api.ServerHost;
import com.telrivik.happycast.base.SuperActivity;
import com.telrivik.happycast.bean.SubscribeBean;
import com.telrivik.happycast.pay.GoogleBillingHelper;
import com.telrivik.happycast.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PayRegiestUI extends SuperActivity {
    @BindView(R.id.lt_off)
    LinearLayout ltOff;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_half_year)
    TextView tvHalfYear;
    @BindView(R.id.tv_year)
    TextView tvYear;

    /**
     * Created in init and used by recharge and consume without a null check, so init must run
     * before any plan button is tapped.
     */
    private BillingClient mBillingClient;
    //非消耗类
    private String mSku = "";
    /**
     * Set to "1" only on the ITEM_ALREADY_OWNED branch of the purchase listener.
     */
    String mConsume = "";
    /**
     * Passed to GoogleBillingHelper.handlePurchases together with the valid purchases; this class
     * never assigns it after its initializer.
     */
    String mCurrentPurchasePayload = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_regiest;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        init();
    }

    /**
     * Builds the client with the purchase listener attached and pending purchases enabled, then
     * starts the connection asynchronously; the setup callback only logs, so a failed connection
     * leaves isReady false and later recharge calls do nothing.
     */
    public void init() {
        mBillingClient = BillingClient.newBuilder(this)
                .setListener(mPurchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (null != billingResult) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            //google play 服务链接成功
                            Log.i("kkkk", "onBillingSetupFinished==ok");
                        } else {
                            //google play 服务链接失败
                            Log.i("kkkk", "onBillingSetupFinished--error==" + billingResult.getDebugMessage() + "====" + billingResult.getResponseCode());
                        }
                    } else {
                        Log.i("kkkk", "billingResult ==== null");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.i("kkkk", "onBillingServiceDisconnected");
                }
            });
        } else {
            Log.i("kkkk", "mBillingClient.isReady()  false");
        }
    }

    /**
     * Queries subscription details for the requested ids and starts the purchase flow only for the
     * entry whose id equals sku; for example, recharge("cast_year") requests two ids and launches
     * only for the result reporting "cast_year". The purchase outcome is delivered later to
     * mPurchasesUpdatedListener, not returned here.
     */
    public void recharge(String sku) {
        if (mBillingClient.isReady()) {
            // 查询可用商品。这里需要注意的是参数的SkuType要和配置的商品类型一致。
            // 即配置的是消耗类型的商品，那么这里的参数就要填写BillingClient.SkuType.INAPP，如果配置的是订阅类型，那么这里的参数就要配置为BillingClient.SkuType.SUBS，不然查询不到想要的产品。
            List<String> skuList = new ArrayList<>();
            skuList.add(sku);
            skuList.add("gas");
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            mBillingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            Log.e("kkkk", "11onSkuDetailsResponse: " + billingResult.getResponseCode());
                            // A non-OK code or a null list is only logged, so the user gets no
                            // feedback and the screen stays open.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                // Process the result.
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String xSku = skuDetails.getSku();

                                    // Entries for other requested ids are skipped; if the
                                    // requested id is missing from the response, no flow is
                                    // launched.
                                    if (sku.equals(xSku)) {
                                        Log.i("kkkk", "sku can buy ");
                                        Log.i("kkkk", skuDetails.toString());

                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetails)
                                                .build();
                                        // Needs this activity as the host of the Play purchase
                                        // screen; the result reaches mPurchasesUpdatedListener.
                                        mBillingClient.launchBillingFlow(PayRegiestUI.this, billingFlowParams);
                                    }
                                }

                            } else {
                                Log.i("kkkk", "goods search fail");
                            }

                        }
                    });
        }
    }

    /**
     * Each plan button records its product id in mSku and passes the same id to recharge; the ids
     * must match the store's subscription ids because recharge compares them with getSku, and the
     * half-year button sends "cast_month".
     */
    @OnClick({R.id.lt_off, R.id.tv_month,  R.id.tv_year,R.id.tv_half_year})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_off:

                // KEY_FIRST_LAUNCH defaults to true when unset, so on a first launch the close
                // button only finishes this screen; otherwise it opens MainActivity and then
                // finishes.
                if (!DataUtil.getBooleanData(Constant.KEY_FIRST_LAUNCH,true)) {
                    startActivity(MainActivity.class, null);
                }else {
                    finish();
                }
                finish();
                break;
            case R.id.tv_month ://按了一个月

                mSku = "castto_tv";
                recharge("castto_tv");

                break;
                case R.id.tv_half_year ://按了6个月

                   mSku = "cast_month";
                    recharge("cast_month");


                break;
                case R.id.tv_year ://按了一年

                   mSku = "cast_year";
                    recharge("cast_year");

                break;
        }
    }

    //监听 支付结果和商品数量
    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {

        // Receives every purchase update from the client. When purchases are present, only an OK
        // code is acted on. When the list is null or empty, the response code decides whether to
        // open MainActivity, close, or stay.
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            billingResult.getDebugMessage();
            Log.i("kkkk", "--》" + billingResult.getResponseCode());
            // With purchases present but a non-OK code, nothing happens, because the error switch
            // is only on the empty branch.
            if (purchases != null && purchases.size() > 0) {
                List<Purchase> validPurchases = new ArrayList<>(purchases.size());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i("kkkk", "购买成功，开始消耗商品");
                    //没有消耗商品
                    for (Purchase purchase : purchases) {
                        Log.e("kkkk", "onPurchasesUpdated: " + purchase.getOrderId());
                        // Pending purchases, allowed by enablePendingPurchases in init, are
                        // skipped here, so they are neither sent to the backend nor passed to the
                        // helpers.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            Log.i("kkkk", "purchase not completed, state == " + purchase.getPurchaseState());
                            continue;
                        }
                        // The device's ANDROID_ID is sent to the backend along with the package
                        // name, product id and purchase token.
                        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        saveSubscribe(purchase.getPackageName(),purchase.getSku(),purchase.getPurchaseToken(),androidId);
                        PurchaseHelper.postPurchaseEvent(purchases);
                        try {
                            // PurchaseWrap is built with a null second argument; if its
                            // constructor throws, this purchase is left out of validPurchases but
                            // is still added to GoogleBillingHelper's list below.
                            PurchaseWrap wrap = new PurchaseWrap(purchase, null);
                            validPurchases.add(wrap);
                        } catch (Exception e) {

                        }
                        GoogleBillingHelper.sharedInstance().addValidPurchases(purchase);
                    }
                    // handlePurchases runs once with all wrapped purchases and is skipped when
                    // none were wrapped; the navigation below happens either way.
                    if (validPurchases.size() > 0)
                        GoogleBillingHelper.sharedInstance().handlePurchases(validPurchases, mCurrentPurchasePayload);

                    // Reached after any OK result that has purchases, even when every purchase was
                    // pending and skipped.
                    intent.setClass(PayRegiestUI.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

            } else {

                // Reached for null or empty purchases. USER_CANCELED and SERVICE_UNAVAILABLE open
                // MainActivity before closing. ITEM_ALREADY_OWNED only sets mConsume and leaves
                // the screen open. The other listed codes just close, and unlisted codes such as
                // OK do nothing.
                switch (billingResult.getResponseCode()) {
                    case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                        //连接超时，休息一下
                        Log.e("kkkk", "onPurchasesUpdated: ==== -3");

                        finish();
                        break;
                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        //版本过低不支持该功能
                        Log.e("kkkk", "onPurchasesUpdated: ==== -2");

                        finish();
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                        //连接断开
                        Log.e("kkkk", "onPurchasesUpdated: ==== -1");

                        finish();
                        break;
                    case BillingClient.BillingResponseCode.USER_CANCELED:
                        //用户取消购买
                        Log.e("kkkk", "onPurchasesUpdated: ==== 1");
                        startActivity(MainActivity.class, null);
                        finish();
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                        //网络连接断开
                        Log.e("kkkk", "onPurchasesUpdated: ==== 2");
                        startActivity(MainActivity.class, null);
                        finish();
                        break;
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        //当前设备不支持api
                        Log.e("kkkk", "onPurchasesUpdated: ==== 3");

                        finish();
                        break;
                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                        //当前产品不可购买
                        Log.e("kkkk", "onPurchasesUpdated: ==== 4");

                        finish();
                        break;
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        //商家的错误
                        Log.e("kkkk", "onPurchasesUpdated: ==== 5");

                        finish();
                        break;
                    case BillingClient.BillingResponseCode.ERROR:
                        //内部错误
                        Log.e("kkkk", "onPurchasesUpdated: ==== 6");

                        finish();
                        break;
                    // The only branch here that leaves this screen open.
                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        //已拥有该商品
                        mConsume = "1";
                        break;
                    case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                        Log.e("kkkk", "onPurchasesUpdated: ==== 8");
                        finish();
                        break;

                }
            }
        }

    };

    /**
     * Builds a new Retrofit client on every call and posts package name, product id, purchase
     * token and device id; both callbacks only log, so a failed save does not change what the
     * purchase listener does next.
     */
    public void saveSubscribe(String PackageName,String ProductId,String PurchaseToken,String DeviceId ) {
        MyApi myApi = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ServerHost.resolve("http://api.service.example/"))
                .build()
                .create(MyApi.class);
        // enqueue returns at once and the callback runs later, possibly after this activity has
        // finished; the callbacks touch no views.
        myApi.saveSubscribe(PackageName,ProductId,PurchaseToken,DeviceId).enqueue(new Callback<SubscribeBean>() {

            @Override
            public void onResponse(Call<SubscribeBean> call, Response<SubscribeBean> response) {

                Log.e("kkkk", "onResponse: " + response.body());
            }

            @Override
            public void onFailure(Call<SubscribeBean> call, Throwable t) {
                Log.e("kkkk", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * 消耗商品，给商品打备注，标识该商品已经购买
     *
     * @param PurchaseToken
     */
    private void consume(String PurchaseToken) {
        // The token is the only input; consumption is asynchronous and its result arrives in the
        // listener below.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(PurchaseToken)
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Logs the token captured from the enclosing call next to the one the callback
                // reports.
                Log.e("kkkk", "onConsumeResponse code = " + billingResult.getResponseCode() + " , "
                        + " msg = " + billingResult.getDebugMessage()
                        + " , purchaseToken = " + PurchaseToken);

                Log.i("kkkk", "-->" + purchaseToken);


                // Success and failure are only logged; no field of the activity changes.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i("kkkk", "consume  success ");
                }
            }
        };

        mBillingClient.consumeAsync(consumeParams, listener);
    }

}
