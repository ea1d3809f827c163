/*
 * Drives the main screen through the same taps a user makes and checks the fragments, toolbar
 * titles, drawer state, started intents and toasts that follow. Every test starts with launch,
 * which clears the first-launch flag, lets three seconds pass on the splash screen and takes the
 * MainActivity that the splash starts. Both click overloads look a view up by id, under an
 * activity's decor view or under any given root, and hand it to tap. The drawer checks depend on
 * settle to run the slide animation to its end, and the legal-text checks compare the WebView's
 * data with files read from disk.
 */
package com.telrivik.happycast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.telrivik.happycast.bean.EventMsgBean;
import com.telrivik.happycast.ui.activity.home.AboutUI;
import com.telrivik.happycast.ui.activity.home.GuidanceUI;
import com.telrivik.happycast.ui.activity.home.PayRegiestUI;
import com.telrivik.happycast.ui.activity.home.SignWebUI;
import com.telrivik.happycast.ui.activity.home.SplashUI;
import com.telrivik.happycast.utils.DataUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;

public class MainScreenTest extends AppTest {

    // Tabs, drawer, share and About.
    @Test
    public void tabsDrawerShareAndAbout() {
        MainActivity main = launch();
        // Index 0 is the home fragment and index 1 the transfer fragment; the visibility
        // assertions after each tab tap rely on this order.
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Switching tabs hides the other fragment instead of removing it, so both stay in the list
        // and isHidden can be asserted.
        click(main, R.id.rab_transt);
        assertTrue(fragments.get(1).isVisible());
        assertTrue(fragments.get(0).isHidden());
        assertEquals("传输", toolbar.getTitle().toString());
        click(main, R.id.rab_home);
        assertTrue(fragments.get(0).isVisible());
        assertTrue(fragments.get(1).isHidden());
        assertEquals("投屏", toolbar.getTitle().toString());

        DrawerLayout drawer = main.findViewById(R.id.drawlayout);
        click(main, R.id.iv_menu);
        // The drawer slides by scroller steps, so its open state is only final once settle has
        // advanced time and scrolling.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        click(main, R.id.iv_off);
        settle(drawer);
        // isDrawerVisible is true during any part of the slide, so false here shows the close ran
        // all the way to the end.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        click(main, R.id.lt_share);
        // Share is wrapped in a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        click(main, R.id.lt_about);
        AboutUI about = next(main, AboutUI.class);
        assertEquals("V 1.0.0", ((TextView) about.findViewById(R.id.tv_veison)).getText().toString());
    }

    // The drawer's privacy and terms entries show the server's texts.
    @Test
    public void drawerOpensLegalTexts() throws Exception {
        MainActivity main = launch();
        click(main, R.id.lt_pricy);
        SignWebUI privacy = next(main, SignWebUI.class);
        // The page text reaches the WebView only after loading finishes, so assertLegalText waits
        // before it compares.
        assertLegalText(privacy, "隐私政策", "privacy.html");
        click(privacy, R.id.iv_back);
        assertTrue(privacy.isFinishing());

        // The home fragment's guidance entry also has the id lt_use, so the lookup starts at
        // nav_view to reach the drawer's terms entry.
        click(main.findViewById(R.id.nav_view), R.id.lt_use);
        assertLegalText(next(main, SignWebUI.class), "使用条款", "terms.html");
    }

    // Subscription label and entries, not subscribed and subscribed.
    @Test
    public void subscriptionEntries() {
        MainActivity main = launch();
        assertEquals("Premium subscription", ((TextView) main.findViewById(R.id.tv_text)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lt_regiest).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lt_buy).getVisibility());
        click(main, R.id.lt_regiest);
        assertEquals(PayRegiestUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.lt_buy);
        assertEquals("Subscribed ~", ShadowToast.getTextOfLatestToast());

        // The sticky event is posted before the second launch, so the new MainActivity receives it
        // when it registers and shows the subscribed state; resetting the toast makes the later
        // assertion prove that the second click raised it.
        EventBus.getDefault().postSticky(new EventMsgBean(1));
        ShadowToast.reset();
        MainActivity subscribed = launch();
        assertEquals("Subscribed", ((TextView) subscribed.findViewById(R.id.tv_text)).getText().toString());
        click(subscribed, R.id.lt_regiest);
        // Once subscribed, the entry starts no activity and only shows the toast.
        assertNull(shadowOf(subscribed).getNextStartedActivity());
        assertEquals("Subscribed ~", ShadowToast.getTextOfLatestToast());
    }

    // Home's guidance entry opens GuidanceUI; back closes it.
    @Test
    public void guidanceOpensAndBackCloses() {
        MainActivity main = launch();
        // The lookup is limited to the home fragment's view so that it reaches the guidance entry
        // and not the drawer's item with the same id.
        click(main.getSupportFragmentManager().getFragments().get(0).getView(), R.id.lt_use);
        GuidanceUI guidance = next(main, GuidanceUI.class);
        click(guidance, R.id.iv_back);
        assertTrue(guidance.isFinishing());
    }

    /**
     * Waits until the WebView has been given its data, then checks the screen title and that the
     * data equals the named file's text.
     */
    private static void assertLegalText(SignWebUI web, String title, String file) throws Exception {
        final WebView webView = web.findViewById(R.id.mWebview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-null last loadDataWithBaseURL call means the content has been handed over.
                return shadowOf(webView).getLastLoadDataWithBaseURL() != null;
            }
        });
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // The path is relative, so it resolves against the working directory and the test has to
        // run from the project root.
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/data", file)), StandardCharsets.UTF_8),
                shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Sixty steps of 16 ms advance about 960 ms; computeScroll is called after each step so the
     * drawer's scroller moves its position forward.
     */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            idleFor(16);
            drawer.computeScroll();
        }
    }

    private MainActivity launch() {
        // With the flag cleared, the splash goes on to MainActivity, which next expects;
        // idleFor(3000) lets the splash's delay elapse.
        DataUtil.setBooleanData("first_launch", false);
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        idleFor(3000);
        return next(splash, MainActivity.class);
    }

    /**
     * Searches the whole window, so the first view in tree order with that id is the one tapped.
     */
    private static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        tap(root.findViewById(id));
    }
}
