/*
 * Drives MainActivity under Robolectric through the ad gate that guards the photo and transfer
 * entries. Each test taps a tile on a fragment. watchAd then walks the notice dialog, the NoticeUI
 * screen and its result back into MainActivity. The assertions check what was stored in DataUtil
 * and which screen was started. Storage and camera permissions are granted before the activity is
 * built.
 */
package com.telrivik.happycast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.telrivik.happycast.ui.activity.home.NoticeUI;
import com.telrivik.happycast.ui.activity.transte.StartTranstUI;
import com.telrivik.happycast.utils.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.media.MediaListActivity;

public class AdFeatureTest extends AppTest {

    private MainActivity main;

    @Before
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Photo tile, notice, watched ad unlocks it, image list opens; later taps go straight there.
    @Test
    public void photoTileUnlocksAfterAdThenOpensDirectly() {
        // This is fragment 0's photo tile; the first tap must show the notice dialog that watchAd
        // expects.
        View photo = fragmentView(0).findViewById(R.id.iv_photo);
        photo.performClick();
        idle();
        watchAd("photo");
        // After the ad, both the stored name and the flag are set; the second tap below relies on
        // them to skip the dialog and open MediaListActivity directly.
        assertEquals("photo", DataUtil.getStringData("photoName", null));
        assertTrue(DataUtil.getBooleanData("isPhoto", false));
        assertEquals(MediaListActivity.class.getName(), nextForResult().getComponent().getClassName());

        photo.performClick();
        idle();
        // getLatestAlertDialog still returns the first, dismissed dialog, so "not showing" means
        // no new dialog was shown.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(MediaListActivity.class.getName(), nextForResult().getComponent().getClassName());
    }

    // A stored name with the flag false makes the tap do nothing.
    @Test
    public void storedNameWithoutFlagDoesNothing() {
        DataUtil.setStringData("photoName", "photo");
        DataUtil.setBooleanData("isPhoto", false);
        fragmentView(0).findViewById(R.id.iv_photo).performClick();
        idle();
        // Together, the three null checks mean no dialog and no started activity of either kind.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // Transfer start goes through the same ad gate and opens StartTranstUI.
    @Test
    public void transferStartOpensAfterAd() {
        // Fragment 1 holds the transfer start; its target is checked with getNextStartedActivity,
        // not the for-result variant used on the photo path.
        fragmentView(1).findViewById(R.id.lt_start).performClick();
        idle();
        watchAd("transt");
        assertEquals(StartTranstUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private View fragmentView(int index) {
        return main.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private Intent nextForResult() {
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /**
     * Requires the notice dialog to be showing, agrees, and expects a for-result start of
     * NoticeUI, which is then built by hand from that intent. After 5100 ms of main-looper time,
     * NoticeUI must be finishing with RESULT_OK and the given tag extra.
     */
    private void watchAd(String tag) {
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.tv_agree).performClick();
        Intent toNotice = nextForResult();
        assertEquals(NoticeUI.class.getName(), toNotice.getComponent().getClassName());
        NoticeUI ad = Robolectric.buildActivity(NoticeUI.class, toNotice).setup().get();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleFor(5100);
        assertTrue(ad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
        Intent result = shadowOf(ad).getResultIntent();
        assertEquals(tag, result.getStringExtra("tag"));
        // receiveResult matches the original intent to its request, so MainActivity's
        // onActivityResult gets the request code it used.
        shadowOf(main).receiveResult(toNotice, Activity.RESULT_OK, result);
        idle();
    }
}
