/*
 * Robolectric tests of the launch path. SplashUI shows a consent dialog whose text carries two
 * clickable links and agree and refuse buttons. Agreeing shows the splash ad and then hands over
 * to MainActivity with a sticky EventFirstBean. The links open SignWebUI, which loads a legal text
 * from the stub server; coming back from it shows the dialog again. The "first_launch" flag in
 * DataUtil is always read with default true, so a missing key counts as a first launch.
 * Robolectric never starts or returns from activities by itself, so each test builds the next
 * activity from the recorded intent and passes results back by hand.
 */
package com.telrivik.happycast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.LinearLayout;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrivik.happycast.bean.EventFirstBean;
import com.telrivik.happycast.ui.activity.home.SignWebUI;
import com.telrivik.happycast.ui.activity.home.SplashUI;
import com.telrivik.happycast.utils.DataUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

public class StartTest extends AppTest {

    @Test
    public void firstLaunchAgreeShowsSplashAdThenMain() {
        // setup() runs the whole create-to-resume sequence, so the consent dialog is already up
        // when getLatestDialog is read.
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Exactly two ClickableSpans: the two labels that link() looks up in the link test.
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);

        dialog.findViewById(R.id.tv_agree).performClick();
        idle();
        LinearLayout llt = splash.findViewById(R.id.llt);
        // After agreeing, the splash puts exactly one child into llt, the ad view that the test
        // name refers to.
        assertEquals(1, llt.getChildCount());
        // This must run before next(): MainActivity is only expected to start once the splash has
        // let 3000 ms of looper time pass.
        idleFor(3000);

        MainActivity main = next(splash, MainActivity.class);
        // Because the default is true, this only passes if agreeing actually wrote false.
        assertFalse(DataUtil.getBooleanData("first_launch", true));
        // The event is read back as a sticky event, so it stays available to subscribers that
        // register after it was posted.
        assertTrue(EventBus.getDefault().getStickyEvent(EventFirstBean.class).isFirst());
        assertNotNull(shadowOf(main).getLastRequestedPermission());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isVisible());
    }

    // Refusing closes the app; the consent dialog returns on the next launch.
    @Test
    public void refuseClosesAndDialogReturnsNextLaunch() {
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_refuse).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // This holds whether refusing wrote true or left the key unset, because the default is
        // true.
        assertTrue(DataUtil.getBooleanData("first_launch", true));

        Robolectric.buildActivity(SplashUI.class).setup();
        Dialog again = ShadowDialog.getLatestDialog();
        // The second launch builds its own Dialog rather than reusing the finished activity's one.
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
    }

    // A later launch shows the splash ad, then MainActivity with EventFirstBean(false).
    @Test
    public void laterLaunchShowsSplashAdThenMain() {
        // Writing false ahead of time makes this run act as a returning user, so no consent dialog
        // is expected.
        DataUtil.setBooleanData("first_launch", false);
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        idle();
        // Robolectric resets its shadow state between tests, so null means no dialog was shown at
        // all during this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, ((LinearLayout) splash.findViewById(R.id.llt)).getChildCount());
        idleFor(3000);

        MainActivity main = next(splash, MainActivity.class);
        assertFalse(EventBus.getDefault().getStickyEvent(EventFirstBean.class).isFirst());
        assertTrue(splash.isFinishing());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isVisible());
    }

    // The consent links open the legal texts; back from one brings the dialog back.
    @Test
    public void consentLinkOpensTextAndBackBringsDialogBack() throws Exception {
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The span's onClick is called directly, with tv_content as the widget, just as a tap on
        // the text would call it.
        link(dialog, "《使用条款》").onClick(dialog.findViewById(R.id.tv_content));
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals("100", started.getStringExtra("is"));

        // The recorded intent is replayed into a real SignWebUI, because Robolectric only records
        // started activities.
        SignWebUI web = Robolectric.buildActivity(SignWebUI.class, started).setup().get();
        final WebView webView = web.findViewById(R.id.mWebview);
        // The text arrives after setup returns, so the test waits until the WebView has received
        // loadDataWithBaseURL.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(webView).getLastLoadDataWithBaseURL() != null;
            }
        });
        assertEquals("使用条款", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // The page must match terms.html exactly, read as UTF-8, from a path relative to the
        // working directory.
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/data/terms.html")), StandardCharsets.UTF_8),
                shadowOf(webView).getLastLoadDataWithBaseURL().data);

        web.findViewById(R.id.iv_back).performClick();
        idle();
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        Intent result = shadowOf(web).getResultIntent();
        assertTrue(result.getBooleanExtra("isShow", false));
        // receiveResult feeds the recorded request and result into the splash's onActivityResult,
        // and that call is what shows the fresh dialog.
        shadowOf(splash).receiveResult(started, Activity.RESULT_OK, result);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());

        link(again, "《隐私协议》").onClick(again.findViewById(R.id.tv_content));
        started = shadowOf(splash).getNextStartedActivityForResult().intent;
        // getIntExtra defaults to 0, so seeing 1 proves the privacy link set "type", which the
        // first link was not checked for.
        assertEquals(1, started.getIntExtra("type", 0));
        assertEquals("200", started.getStringExtra("is"));

        // The system back key leaves with no result: the dialog comes back all the same.
        web = Robolectric.buildActivity(SignWebUI.class, started).setup().get();
        web.onBackPressed();
        assertTrue(web.isFinishing());
        // The shadow's recorded code and intent are passed on unchanged, whatever onBackPressed
        // left in them, so the splash sees exactly what a system back gives.
        shadowOf(splash).receiveResult(started, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        Dialog third = ShadowDialog.getLatestDialog();
        assertNotSame(again, third);
        assertTrue(third.isShowing());
    }

    // A server error leaves the legal text empty and says so.
    @Test
    public void legalTextServerErrorIsShown() throws Exception {
        // The server base is pointed at /missing under the stub server, so the legal-text request
        // gets an error answer.
        System.setProperty("happycast.server", StubServer.ensureStarted() + "/missing");
        SignWebUI web = Robolectric.buildActivity(SignWebUI.class, new Intent().putExtra("type", 1)).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("网络通讯异常", ShadowToast.getTextOfLatestToast());
        // No data was ever handed to the WebView, so the page stays empty.
        assertNull(shadowOf((WebView) web.findViewById(R.id.mWebview)).getLastLoadDataWithBaseURL());
    }

    /**
     * Finds the span whose covered text equals the label exactly, brackets included. The
     * AssertionError makes a wrong label fail clearly instead of with a null span later on.
     */
    private static ClickableSpan link(Dialog dialog, String label) {
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tv_content)).getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(label)) {
                return span;
            }
        }
        throw new AssertionError("no link " + label);
    }
}
