/*
 * Exercises subscription state and the billing helpers. The first test runs a full purchase from
 * PayRegiestUI through server verification to the Subscribed label. The second covers the
 * unsubscribed label and the purchase-event path, and the third covers GoogleBillingHelper's
 * failure rules and GFuture error forwarding. BillingClient.completeNextFlowWith sets the outcome
 * of the next launched flow; without it the flow in billingHelperRules ends cancelled. After each
 * test a purchase query must succeed.
 */
package com.telrivik.happycast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.telrivik.happycast.bean.EventMsgBean;
import com.telrivik.happycast.pay.BillingResultException;
import com.telrivik.happycast.pay.GFuture;
import com.telrivik.happycast.pay.GoogleBillingHelper;
import com.telrivik.happycast.ui.activity.home.PayRegiestUI;
import com.telrivik.happycast.utils.DataUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BillingTest extends AppTest {

    @After
    public void queryUnpaidState() throws Exception {
        GFuture<Map<String, List<Purchase>>> query = GoogleBillingHelper.sharedInstance().getAllValidPurchase(true);
        waitFor(query::isSuccessful);
    }

    @Test
    public void subscriptionPurchase() throws Exception {
        // The id is set before any activity exists, so everything built afterwards sees the same
        // value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lt_regiest).performClick();
        PayRegiestUI pay = next(main, PayRegiestUI.class);
        idle();
        // With no flow outcome set, tapping the month option still finishes the pay screen and
        // starts MainActivity.
        pay.findViewById(R.id.tv_month).performClick();
        idle();
        assertTrue(pay.isFinishing());
        next(pay, MainActivity.class);

        pay = Robolectric.buildActivity(PayRegiestUI.class).setup().get();
        // lt_off finishes without starting anything before first_launch is stored as false, and
        // starts MainActivity once it is.
        pay.findViewById(R.id.lt_off).performClick();
        assertTrue(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        DataUtil.setBooleanData("first_launch", false);
        pay = Robolectric.buildActivity(PayRegiestUI.class).setup().get();
        pay.findViewById(R.id.lt_off).performClick();
        next(pay, MainActivity.class);

        pay = Robolectric.buildActivity(PayRegiestUI.class).setup().get();
        idle();
        // The purchase set here has purchaseState 0, autoRenewing true, token tok and order id
        // GPA.1; the tap below launches the flow that returns it.
        BillingClient.completeNextFlowWith(purchase("castto_tv", 0, true));
        pay.findViewById(R.id.tv_month).performClick();
        // The wait is for the server reply log line, since verification finishes on another
        // thread; after it, the sticky EventMsgBean, the cached purchase and the acknowledge log
        // must all be in place.
        waitFor(() -> logged("kkkk", "onResponse: SubscribeBean{code=200"));
        assertEquals(1, EventBus.getDefault().getStickyEvent(EventMsgBean.class).getAutoRenew());
        List<Purchase> recorded = GoogleBillingHelper.sharedInstance().getValidPurchaseFromCache("castto_tv");
        assertEquals("tok", recorded.get(0).getPurchaseToken());
        assertTrue(logged("billing", "GPA.1 确认完成"));
        assertTrue(pay.isFinishing());
        // The MainActivity started by the finished pay screen must already show Subscribed.
        assertEquals("Subscribed", label(next(pay, MainActivity.class)));
    }

    @Test
    public void unpaidStateAndPurchaseEvent() throws Exception {
        // Calls the @After query directly, so the helper's state is settled before the first
        // assertions; it runs again after the test.
        queryUnpaidState();
        assertFalse(PurchaseHelper.instance().isSubscribed());
        assertFalse(PurchaseHelper.instance().isRecovered());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Premium subscription", label(main));

        // The event with autoRenewing false posts a sticky EventMsgBean with autoRenew 0 before
        // any idle. The true event reaches the running MainActivity only after idle(), and is
        // checked through its private autoRenew field.
        PurchaseHelper.postPurchaseEvent(Collections.singletonList(purchase("cast_year", 0, false)));
        assertEquals(0, EventBus.getDefault().getStickyEvent(EventMsgBean.class).getAutoRenew());
        PurchaseHelper.postPurchaseEvent(Collections.singletonList(purchase("cast_year", 0, true)));
        idle();
        assertEquals(1, (int) ReflectionHelpers.getField(main, "autoRenew"));
        // A newly built MainActivity shows Subscribed, while main, built earlier, showed Premium
        // subscription.
        assertEquals("Subscribed", label(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test // billing rules: signature check, flow cancel and error, pending acknowledge, GFuture
    public void billingHelperRules() throws Exception {
        GoogleBillingHelper helper = GoogleBillingHelper.sharedInstance();
        PayRegiestUI pay = Robolectric.buildActivity(PayRegiestUI.class).setup().get();
        // Nothing is set for this flow, so its future ends cancelled rather than with an error.
        GFuture<List<Purchase>> cancelled = helper.launchBillingFlow(pay, "castto_tv", null, null, null);
        waitFor(() -> done(cancelled));
        assertTrue(cancelled.isCancelled());

        // This cast_month purchase must end in an error carrying BillingClient's ERROR code, a
        // "not purchase data" toast, and no cached entry for that sku.
        BillingClient.completeNextFlowWith(purchase("cast_month", 0, true));
        GFuture<List<Purchase>> unverified = helper.launchBillingFlow(pay, "cast_month", null, null, null);
        waitFor(() -> done(unverified));
        assertEquals(BillingClient.BillingResponseCode.ERROR,
                ((BillingResultException) unverified.getError()).getResponseCode());
        assertEquals("not purchase data", ShadowToast.getTextOfLatestToast());
        List<Purchase> recorded = helper.getValidPurchaseFromCache("cast_month");
        assertTrue(recorded == null || recorded.isEmpty());

        // Acknowledging the purchaseState 4 purchase leaves ack holding a BillingResultException
        // after one idle, never a success.
        GFuture<Boolean> ack = helper.acknowledge(purchase("cast_year", 4, false), null);
        idle();
        assertTrue(ack.getError() instanceof BillingResultException);
        assertFalse(ack.isSuccessful());

        GFuture<String> source = new GFuture<>();
        GFuture<Boolean> target = new GFuture<>();
        // fn is not called on error, so the source's error reaches target as the very same
        // instance.
        source.afterCompletionNext(target, value -> new GFuture<Boolean>());
        Exception error = new Exception("query failed");
        source.setResultWithError(error);
        assertSame(error, target.getError());
    }

    /**
     * Builds a Purchase from JSON with the fixed order id GPA.1, token tok and signature sig; only
     * the sku, purchaseState and autoRenewing vary.
     */
    private static Purchase purchase(String sku, int state, boolean autoRenewing) throws JSONException {
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.telrivik.happycast\",\"productId\":\""
                + sku + "\",\"purchaseState\":" + state + ",\"autoRenewing\":" + autoRenewing
                + ",\"purchaseToken\":\"tok\"}", "sig");
    }

    /**
     * Returns true once the future has left pending in any of the three ways.
     */
    private static boolean done(GFuture<?> future) {
        return future.isSuccessful() || future.isError() || future.isCancelled();
    }

    /**
     * This matches a substring, unlike CastTest.logged, which needs the whole message to match.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static String label(Activity main) {
        return ((TextView) main.findViewById(R.id.tv_text)).getText().toString();
    }
}
