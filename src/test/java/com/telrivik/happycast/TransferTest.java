/*
 * Robolectric tests of the transfer tab against the stub server. StartTranstUI loads this device's
 * QR image through Glide. ReceviedTranstUI lists the device's files, opens each one by type,
 * deletes it on the server and casts audio to a receiver reached through LelinkSourceSDK. Files
 * are keyed by ANDROID_ID, so each test writes its own id with device() and uploads under that id
 * first. Toast counts add up within a test, which is why the error test waits for 1, 2 and 3 in
 * turn.
 */
package com.telrivik.happycast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.telrivik.happycast.ui.activity.home.PhotoDetailUI;
import com.telrivik.happycast.ui.activity.home.VideoDetailUI;
import com.telrivik.happycast.ui.activity.transte.ReceviedTranstUI;
import com.telrivik.happycast.ui.activity.transte.StartTranstUI;
import com.telrivik.happycast.utils.DataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubs.server.StubServer;

public class TransferTest extends AppTest {

    /**
     * Stores the id in Settings.Secure and returns what is read back, which is the value the app
     * itself will read.
     */
    private static String device(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
        return Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Setting doOutput makes HttpURLConnection send a POST whose body is the name's bytes. The
     * name goes into the query unencoded, so callers pass plain file names. getResponseCode sends
     * the request and waits for the answer.
     */
    private static void upload(String device, String name) throws Exception {
        URL url = new URL(StubServer.ensureStarted() + "/upload/" + device + "?name=" + name);
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(name.getBytes());
        }
        assertEquals(200, http.getResponseCode());
    }

    private static MainActivity transferTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the tab's radio button switches fragments; idle() lets that transaction run
        // before tiles are looked up.
        main.findViewById(R.id.rab_transt).performClick();
        idle();
        return main;
    }

    private static View tile(MainActivity main, int id) {
        // Index 1 assumes the transfer fragment was added second, after the first tab's fragment.
        return main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        // This throws if the row has not been laid out, since findViewHolderForAdapterPosition
        // then returns null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // The QR code of this device is fetched from the server and shown.
    @Test
    public void startTransferShowsThisDevicesQrCode() throws Exception {
        device("qr-device");
        DataUtil.setStringData("transtName", "transt");
        DataUtil.setBooleanData("isTranst", true);
        MainActivity main = transferTab();
        tile(main, R.id.lt_start).performClick();
        StartTranstUI ui = next(main, StartTranstUI.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is up straight away, before the QR request has answered.
        assertTrue(loading.isShowing());
        ImageView code = ui.findViewById(R.id.iv_code);
        waitFor(() -> !loading.isShowing() && code.getDrawable() != null);
        // Glide stores its request in this view tag, and the request's text includes its model.
        // For id "qr-device" the text must contain "[model=<base>/qr/qr-device.png,"; the comma
        // pins where the URL ends.
        assertTrue(String.valueOf(code.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
                .contains("[model=" + StubServer.ensureStarted() + "/qr/qr-device.png,"));
    }

    // The device's files are listed, open by type, and are deleted on the server until the list is empty.
    @Test
    public void receivedFilesOpenByTypeAndDeleteOnServer() throws Exception {
        String id = device("receive-device");
        upload(id, "clip.mp4");
        upload(id, "photo.jpg");
        MainActivity main = transferTab();
        tile(main, R.id.lt_receied).performClick();
        ReceviedTranstUI ui = next(main, ReceviedTranstUI.class);
        RecyclerView list = ui.findViewById(R.id.mrv_list);
        // The test expects the rows in upload order: row 0 is clip.mp4 and row 1 is photo.jpg.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        row(list, 0).performClick();
        // peek leaves the intent queued, so the next() call further down can still build
        // VideoDetailUI from it.
        Intent video = shadowOf(ui).peekNextStartedActivity();
        String clip = video.getStringExtra("videoPath");
        // Only the prefix and the file name are checked; the path in between is left free. Passing
        // clip as the message prints the URL if the check fails.
        assertTrue(clip, clip.startsWith(StubServer.ensureStarted() + "/files/") && clip.endsWith("/clip.mp4"));
        assertEquals(2, video.getIntExtra("type", 0));
        // This must be registered before VideoDetailUI is built; otherwise the shadow retriever
        // has no duration for that URL. The value is 125000 ms, which is 2 min 5 s.
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
        next(ui, VideoDetailUI.class);
        idle();
        row(list, 1).performClick();
        Intent photo = next(ui, PhotoDetailUI.class).getIntent();
        assertTrue(photo.getStringExtra("imgPath").endsWith("/photo.jpg"));
        assertEquals(1, photo.getIntExtra("type", 0));

        row(list, 0).findViewById(R.id.item_recevied_tv_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        Button confirm = ask.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("确认", confirm.getText().toString());
        // Confirming deletes the file on the server, and the single toast marks that the answer
        // has come back.
        confirm.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // The remaining row 0 is now photo.jpg, so the clip was the one removed and the list was
        // bound again.
        assertEquals("photo.jpg", ((TextView) row(list, 0).findViewById(R.id.item_recevied_tv_name)).getText().toString());
        row(list, 0).findViewById(R.id.item_recevied_tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ui.findViewById(R.id.lt_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    // A device with nothing received sees the empty state.
    @Test
    public void emptyReceivedListShowsEmptyState() throws Exception {
        device("empty-device");
        // This is built straight away, with no MainActivity, since the list only depends on the
        // device id.
        ReceviedTranstUI ui = Robolectric.buildActivity(ReceviedTranstUI.class).setup().get();
        waitFor(() -> ui.findViewById(R.id.lt_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ui.findViewById(R.id.mrv_list).getVisibility());
    }

    // A received audio file is cast to the connected receiver.
    @Test
    public void receivedAudioIsCast() throws Exception {
        // System properties are shared by the whole JVM. The receiver list is set only around
        // startBrowse and cleared at once, so later tests don't find "Den".
        System.setProperty("happycast.receivers", "Den");
        LelinkSourceSDK.getInstance().startBrowse();
        System.clearProperty("happycast.receivers");
        idle();
        LelinkSourceSDK.getInstance().connect(new LelinkServiceInfo("Den"));
        idle();
        String id = device("audio-device");
        upload(id, "tune.mp3");
        ReceviedTranstUI ui = Robolectric.buildActivity(ReceviedTranstUI.class).setup().get();
        RecyclerView list = ui.findViewById(R.id.mrv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        idle();
        // The first push must name receiver Den, type 101 and an http URL ending in /tune.mp3,
        // followed by more fields.
        assertTrue(pushes().get(0), pushes().get(0).matches("push receiver=Den type=101 url=http.*/tune\\.mp3 .*"));
    }

    // An error status or no server closes the loading dialog and says so.
    @Test
    public void serverErrorsAreShown() throws Exception {
        device("error-device");
        // Every request under /missing gets an error status.
        System.setProperty("happycast.server", StubServer.ensureStarted() + "/missing");
        Robolectric.buildActivity(StartTranstUI.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertFalse(loading.isShowing());
        Robolectric.buildActivity(ReceviedTranstUI.class).setup();
        // The second toast comes from the received list, whose request fails the same way.
        waitFor(() -> ShadowToast.shownToastCount() == 2);

        // Nothing is expected to listen on port 1 of the loopback address, so the connection
        // itself fails.
        System.setProperty("happycast.server", "http://127.0.0.1:1");
        Robolectric.buildActivity(StartTranstUI.class).setup();
        Dialog offline = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertFalse(offline.isShowing());
        // Only the offline case checks the toast text.
        assertEquals("网络通讯异常", ShadowToast.getTextOfLatestToast());
    }
}
