/*
 * Checks the receiver browse popup, connecting, and the casting feedback on cast screens, all
 * driven from MainActivity's first fragment. Before each lt_connect tap, the receivers to list are
 * set in the happycast.receivers system property as a comma-separated list, and browse returns the
 * latest PopupWindow. Casting results are read back from toasts, shown dialogs and the
 * LelinkSourceSDK log tag. The property is cleared after each test, so later tests start with none
 * set.
 */
package com.telrivik.happycast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivik.happycast.manager.CastManager;
import com.telrivik.happycast.manager.DeviceManager;
import com.telrivik.happycast.ui.activity.home.PhotoDetailUI;
import com.telrivik.happycast.ui.activity.home.PhotoDownloadUI;
import com.telrivik.happycast.ui.activity.home.SearchImgUI;
import com.telrivik.happycast.ui.activity.home.VideoDetailUI;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

public class CastTest extends AppTest {

    private MainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void clearReceivers() {
        System.clearProperty("happycast.receivers");
    }

    // Browse lists the receivers, the picked one connects and a cast screen casts to it.
    @Test
    public void connectedReceiverIsWhereCastsGo() {
        // Rows follow the property's order: position 0 holds the first name.
        PopupWindow popup = browse("Living room,Bedroom");
        assertEquals(2, list(popup).getAdapter().getItemCount());
        assertEquals("Living room", name(row(popup, 0)));
        assertEquals("Bedroom", name(row(popup, 1)));
        connect(popup, 1);
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Bedroom", DeviceManager.getInstance().getSelectInfo().getName());

        // A photo screen built after connecting casts to the selected device; the first
        // LelinkSourceSDK entry names it, which holds because AppTest cleared the log.
        photo().findViewById(R.id.lt_cast).performClick();
        idle();
        assertTrue(ShadowLog.getLogsForTag("LelinkSourceSDK").get(0).msg.contains("receiver=Bedroom"));
    }

    // Empty state, connect with no pick (the popup stays) or an offline pick, closing stops browsing.
    @Test
    public void emptyBrowseBadConnectsAndClose() {
        // An empty property gives zero receivers, so the popup shows its empty image and title.
        PopupWindow empty = browse("");
        View content = empty.getContentView();
        assertEquals(View.VISIBLE, content.findViewById(R.id.iv_empty).getVisibility());
        assertEquals("No equipment nearby", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        // pos -1 skips the row click, so connect is pressed with nothing picked; the popup must
        // stay open, the toast asks for a device, and nothing reaches the cast log.
        connect(empty, -1);
        assertTrue(empty.isShowing());
        assertEquals("请选择设备", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("LelinkSourceSDK").isEmpty());

        // Attic is picked while listed, then a later browse with an empty list runs before
        // connecting, so this popup connects to a receiver no longer present.
        PopupWindow gone = browse("Attic");
        row(gone, 0).performClick();
        browse("");
        connect(gone, -1);
        assertTrue(logged("kkkk", "onDisconnect: Attic不在线"));
        // A count of 1 means the offline connect added no toast beyond the earlier 请选择设备 one.
        assertEquals(1, ShadowToast.shownToastCount());

        // The property is set directly because this popup is only closed; iv_off must dismiss it
        // and leave the list with no adapter.
        System.setProperty("happycast.receivers", "Attic");
        home().findViewById(R.id.lt_connect).performClick();
        PopupWindow closed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        closed.getContentView().findViewById(R.id.iv_off).performClick();
        idle();
        assertFalse(closed.isShowing());
        assertNull(list(closed).getAdapter());
    }

    // Every screen's listener gets the loading dialog, its dismissal and the error toast.
    @Test
    public void castFeedbackReachesEveryScreen() {
        // Both screens are built after connecting to Living room; one cast from first must show a
        // dialog on each screen.
        connect(browse("Living room"), 0);
        PhotoDetailUI first = photo();
        PhotoDetailUI second = photo();
        first.findViewById(R.id.lt_cast).performClick();
        idle();
        Dialog one = dialogOf(first);
        Dialog two = dialogOf(second);
        assertTrue(one.isShowing() && two.isShowing());
        // After 600 ms of looper time, both dialogs must be gone.
        idleFor(600);
        assertFalse(one.isShowing() || two.isShowing());

        connect(browse("Kitchen"), 0);
        // Casting after connecting to Kitchen must end with the 接收端不在线 toast.
        second.findViewById(R.id.lt_cast).performClick();
        idle();
        assertEquals("接收端不在线", ShadowToast.getTextOfLatestToast());
    }

    // Closed cast screens let go of their cast listener, volume receiver and event subscription.
    @Test
    public void closedCastScreensLetGo() {
        Application app = RuntimeEnvironment.getApplication();
        // PhotoDownloadUI gets a url on the address from StubServer.ensureStarted(), the other
        // screens fixed paths; all four are set up before any count is checked.
        List<ActivityController<?>> screens = Arrays.asList(
                Robolectric.buildActivity(PhotoDetailUI.class, new Intent(app, PhotoDetailUI.class)
                        .putExtra("type", 1).putExtra("imgPath", "http://x/y.jpg")).setup(),
                Robolectric.buildActivity(PhotoDownloadUI.class, new Intent(app, PhotoDownloadUI.class)
                        .putExtra("url", StubServer.ensureStarted() + "/images/cat-grey.png")).setup(),
                Robolectric.buildActivity(VideoDetailUI.class, new Intent(app, VideoDetailUI.class)
                        .putExtra("type", 2).putExtra("videoPath", "http://x/v.mp4")).setup(),
                Robolectric.buildActivity(SearchImgUI.class, new Intent(app, SearchImgUI.class)
                        .putExtra("flag", "search")).setup());
        List<?> listeners = ReflectionHelpers.getField(CastManager.getInstance(), "mPlayerListeners");
        // The count is four because AppTest emptied this list before the test and each screen adds
        // one.
        assertEquals(4, listeners.size());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(VideoDetailUI.ACTION)));
        Object photo = screens.get(0).get();
        assertTrue(EventBus.getDefault().isRegistered(photo));
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        // The same list object is read after destroy, so its being empty shows that every screen
        // removed its own entry.
        assertTrue(listeners.isEmpty());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(VideoDetailUI.ACTION)));
        assertFalse(EventBus.getDefault().isRegistered(photo));
    }

    private View home() {
        return main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /**
     * The property is set before the tap so the popup lists these names; idle runs what the tap
     * posted before the popup is read.
     */
    private PopupWindow browse(String receivers) {
        System.setProperty("happycast.receivers", receivers);
        home().findViewById(R.id.lt_connect).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static RecyclerView list(PopupWindow popup) {
        return popup.getContentView().findViewById(R.id.mrv_connect);
    }

    private static View row(PopupWindow popup, int pos) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, which makes
        // this call throw.
        return list(popup).findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.item_connect_tv_name)).getText().toString();
    }

    private static void connect(PopupWindow popup, int pos) {
        // A negative pos presses connect without picking a row.
        if (pos >= 0) {
            row(popup, pos).performClick();
        }
        popup.getContentView().findViewById(R.id.tv_connect).performClick();
        idle();
    }

    private static PhotoDetailUI photo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailUI.class)
                .putExtra("type", 1).putExtra("imgPath", "http://x/y.jpg");
        return Robolectric.buildActivity(PhotoDetailUI.class, intent).setup().get();
    }

    private static Dialog dialogOf(Activity activity) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog belongs to the activity wrapped by its context; the first shown match is
            // returned, and no match fails the test.
            if (((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog on " + activity);
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // The whole message must be equal, so a log line with extra text does not match.
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }
}
