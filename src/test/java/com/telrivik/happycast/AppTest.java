/*
 * Base class for the Robolectric tests. Before each test it resets process-wide state that
 * outlives a single activity. It also offers helpers that run the main looper, wait for conditions
 * met by other threads, read ShadowLog and start the next activity from a recorded intent. JUnit
 * runs this @Before before the subclasses' own @Before methods.
 */
package com.telrivik.happycast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telrivik.happycast.manager.CastManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * The host's part of each run: the stand-in server, the setting that points the app at it, and
 * Retrofit told that it runs on Android (android-build.md). Plus waiting helpers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startHost() {
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("happycast.server", StubServer.ensureStarted());
        // Sticky events would otherwise survive between tests in the default EventBus, so
        // BillingTest's getStickyEvent reads only what the current test posted.
        EventBus.getDefault().removeAllStickyEvents();
        // Clearing the log lets tag lookups such as pushes() and logged(...) see only this test's
        // lines; CastTest, for example, reads entry 0 under LelinkSourceSDK.
        ShadowLog.clear();
        // The screens of earlier tests are never destroyed here: their cast listeners go.
        ReflectionHelpers.<List<?>>getField(CastManager.getInstance(), "mPlayerListeners").clear();
    }

    /** ButterKnife's click debounce is reset by the main looper: a test ending on a click must not block the next. */
    @After
    public void settle() {
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the looper clock by the given time and runs whatever became due, whereas idle()
     * runs only what is due now.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A user's tap: the click, then what it posted on the main looper. */
    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    /** The pushes that reached a receiver, as the casting stand-in logs them. */
    protected static List<String> pushes() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LelinkSourceSDK")) {
            // Only messages that begin with "push " count; other lines under that tag are skipped.
            if (item.msg.startsWith("push ")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    /** Runs the main looper until the condition holds: work on other threads (HTTP) posts back. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop gives up after 10000 ms of wall time and polls every 20 ms; each pass idles
        // first, so posts from other threads run before the check.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the given one started last, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so each start can be taken once; a
        // null intent or another class fails with the intent in the message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
