/*
 * Checks the home screen's photo, video, camera and music entries from the pick to the cast that
 * reaches the receiver. setUp registers MediaRows as the media provider, names the receiver TV
 * through the happycast.receivers property, browses and connects with the Lelink SDK, builds
 * MainActivity and grants storage permissions; tearDown clears the property. pick plays the part
 * of the system picker: it takes the request MainActivity started, runs MediaListActivity with it,
 * clicks the given rows and the button, and returns the result to MainActivity. Casts are read
 * back through pushes, whose strings carry receiver, type, url, localPath and duration fields.
 */
package com.telrivik.happycast;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.telrivik.happycast.ui.activity.home.MusicListUI;
import com.telrivik.happycast.ui.activity.home.PhotoDetailUI;
import com.telrivik.happycast.ui.activity.home.VideoDetailUI;
import com.telrivik.happycast.utils.DataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.media.MediaListActivity;

public class MediaTest extends AppTest {
    private MediaRows media;
    private MainActivity main;
    private View home;

    @Before
    public void setUp() throws Exception {
        media = Robolectric.setupContentProvider(MediaRows.class, "media");
        // The receiver name is set before browsing so that the connect call that follows finds a
        // device called TV.
        System.setProperty("happycast.receivers", "TV");
        LelinkSourceSDK.getInstance().startBrowse();
        idle();
        LelinkSourceSDK.getInstance().connect(new LelinkServiceInfo("TV"));
        idle();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = main.getSupportFragmentManager().getFragments().get(0).getView();
        DataUtil.setStringData("photoName", "photo");
        DataUtil.setBooleanData("isPhoto", true);
        DataUtil.setStringData("videoName", "video");
        DataUtil.setBooleanData("isVideo", true);
        // CAMERA is left out here and granted per test, so the camera test can first see the
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("happycast.receivers");
    }

    // Image list, PhotoDetailUI cast, slideshow every 3 s and its stop, 9:16 size kept
    @Test
    public void photosAreCastInTurnAndResized() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        String a = file("a.jpg");
        String b = file("b.jpg");
        String c = file("c.jpg");
        media.add("images", a);
        media.add("images", b);
        media.add("images", c);
        tap(home.findViewById(R.id.iv_photo));
        // Rows come back in the order they were clicked.
        assertEquals(Arrays.asList(a, b, c), pick(0, 1, 2));
        PhotoDetailUI photo = next(main, PhotoDetailUI.class);
        // Images are cast as type 103, videos as 102 and audio as 101, with the file given as
        // localPath and no url.
        assertTrue(cast(photo).contains("type=103 url=null localPath=" + a + " "));

        long start = System.currentTimeMillis();
        // Choosing iv_two and confirming starts the slideshow. Waiting for three pushes (the first
        // cast plus two slides) has to take at least 2.9 s, just under the 3 s interval, which
        // allows for timer jitter; the slides begin again at a.
        tap(photo.findViewById(R.id.iv_play));
        popup(R.id.iv_two).performClick();
        popup(R.id.tv_confirm).performClick();
        waitFor(() -> pushes().size() >= 3);
        assertTrue(System.currentTimeMillis() - start >= 2900);
        assertTrue(pushes().get(1).contains("type=103 url=null localPath=" + a + " "));
        assertTrue(pushes().get(2).contains("type=103 url=null localPath=" + b + " "));
        assertEquals(2, DataUtil.getIntData("flag", -1));

        tap(photo.findViewById(R.id.iv_play));
        // Choosing iv_one stops the slideshow. After 3.5 s, more than one interval, the count is
        // still three.
        popup(R.id.iv_one).performClick();
        popup(R.id.tv_confirm).performClick();
        Thread.sleep(3500);
        idle();
        assertEquals(3, pushes().size());
        tap(photo.findViewById(R.id.lt_cast));
        // A manual cast after the stop sends b, the image the slideshow had reached.
        assertTrue(pushes().get(3).contains("localPath=" + b + " "));

        tap(photo.findViewById(R.id.iv_size));
        // iv_three selects 9:16, which makes the cover full width with a height of width * 16 / 9,
        // rounded; a width of 320 gives 568.9, which rounds to 569.
        popup(R.id.iv_three).performClick();
        popup(R.id.tv_confirm).performClick();
        ViewGroup.LayoutParams size = photo.findViewById(R.id.iv_cover).getLayoutParams();
        int width = photo.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, size.width);
        assertEquals(Math.round(width * 16 / 9f), size.height);
        assertEquals(3, DataUtil.getIntData("flag", -1));
        // Confirming without choosing an option leaves the stored flag at 3.
        tap(photo.findViewById(R.id.iv_size));
        popup(R.id.tv_confirm).performClick();
        assertEquals(3, DataUtil.getIntData("flag", -1));
        photo.finish();
    }

    // The image list stops at its maximum of 30, the video picker keeps one video
    @Test
    public void pickersNeverReturnMoreThanTheirMaximum() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // 31 images, one more than the maximum, so the last click is refused with the toast.
        int[] all = new int[31];
        for (int i = 0; i < all.length; i++) {
            media.add("images", file("p" + i + ".jpg"));
            all[i] = i;
        }
        tap(home.findViewById(R.id.iv_photo));
        assertEquals(30, pick(all).size());
        assertEquals("You can pick at most 30", ShadowToast.getTextOfLatestToast());

        media.add("video", file("a.mp4"));
        media.add("video", file("b.mp4"));
        tap(home.findViewById(R.id.iv_video));
        // Two clicks in the video picker leave only the later row, b.mp4.
        assertEquals(Arrays.asList(file("b.mp4")), pick(0, 1));
    }

    // Camera tile asks for the permission, then the captured bitmap goes to MediaStore and is cast
    @Test
    public void cameraPhotoIsSavedAndCast() throws Exception {
        tap(home.findViewById(R.id.camera));
        // Without the permission the tap asks for CAMERA. Both queues of started activities are
        // drained here and in pick, so later reads see only starts that follow; the null check
        // shows that the refused tap started just one activity.
        assertArrayEquals(new String[]{CAMERA}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        shadowOf(main).getNextStartedActivity();
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(main).getNextStartedActivityForResult();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        tap(home.findViewById(R.id.camera));
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The bitmap is returned in the "data" extra, the way ACTION_IMAGE_CAPTURE returns a
        // thumbnail.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        PhotoDetailUI photo = next(main, PhotoDetailUI.class);
        String path = photo.getIntent().getStringExtra("imgPath");
        // This is the first insert into MediaRows, so the file is insert0.jpg; a nonzero length
        // shows the bitmap was written through the registered stream.
        assertEquals(new File(main.getFilesDir(), "insert0.jpg").getPath(), path);
        assertTrue(new File(path).length() > 0);
        assertTrue(cast(photo).contains("localPath=" + path + " "));

        // With insert returning null, the result leads to no detail screen.
        media.full = true;
        tap(home.findViewById(R.id.camera));
        camera = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // Video picker, VideoDetailUI metadata and volume, cast, receiver start plays locally
    @Test
    public void videoIsCastAndPlaysWhenTheReceiverStarts() throws Exception {
        String v = file("v.mp4");
        media.add("video", v);
        // 125000 ms is 2 min 5 s, shown as 02:05; the time seek bar counts milliseconds.
        ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
        tap(home.findViewById(R.id.iv_video));
        pick(0);
        VideoDetailUI video = next(main, VideoDetailUI.class);
        assertEquals("02:05", ((TextView) video.findViewById(R.id.tv_end)).getText().toString());
        assertEquals(125000, ((SeekBar) video.findViewById(R.id.seek_time)).getMax());
        AudioManager audio = (AudioManager) video.getSystemService(Context.AUDIO_SERVICE);
        SeekBar voice = video.findViewById(R.id.seek_voice);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), voice.getMax());
        // Moving the voice bar sets the music stream volume directly.
        voice.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        VideoView player = video.findViewById(R.id.videoview);
        // Pausing first lets the cast be seen not to start playback at once; only after 600 ms,
        // when the receiver reports its start, does the local player run.
        player.pause();
        tap(video.findViewById(R.id.lt_cast));
        assertTrue(pushes().get(0).contains("type=102 url=null localPath=" + v + " "));
        // The duration in the push is in seconds: 125000 ms gives 125.
        assertTrue(pushes().get(0).endsWith("duration=125"));
        assertFalse(player.isPlaying());
        idleFor(600);
        assertTrue(player.isPlaying());
        // 3725000 ms is 1 h 2 min 5 s, so the hour shows as 1:02:05, while times under an hour
        // keep the mm:ss form.
        player.seekTo(3725000);
        idleFor(500);
        assertEquals("1:02:05", ((TextView) video.findViewById(R.id.tv_start)).getText().toString());

        // type 1 with no path shows the toast. A path alone is built only to see it set up, and
        // the toast is reset afterwards so that the final check belongs to the third screen.
        Robolectric.buildActivity(VideoDetailUI.class, new Intent().putExtra("type", 1)).setup();
        assertEquals("没有该视频资源", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(VideoDetailUI.class, new Intent().putExtra("videoPath", v)).setup();
        ShadowToast.reset();
        Robolectric.buildActivity(VideoDetailUI.class, new Intent().putExtra("type", 1)
                .putExtra("videoPath", "content://media/external/video/media/99")).setup();
        assertEquals("没有该视频资源", ShadowToast.getTextOfLatestToast());
    }

    // Empty state, only existing audio files listed, no pick toast, cast the picked row
    @Test
    public void musicListCastsThePickedExistingFile() throws Exception {
        tap(home.findViewById(R.id.iv_audio));
        MusicListUI empty = next(main, MusicListUI.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lt_empty).getVisibility());

        String song = file("song.mp3");
        // gone.mp3 is listed but never written, so the list shows only song.mp3.
        media.add("audio", new File(main.getFilesDir(), "gone.mp3").getPath());
        media.add("audio", song);
        tap(home.findViewById(R.id.iv_audio));
        MusicListUI music = next(main, MusicListUI.class);
        assertEquals(View.GONE, music.findViewById(R.id.lt_empty).getVisibility());
        RecyclerView list = music.findViewById(R.id.mrv_music);
        assertEquals(1, list.getAdapter().getItemCount());
        // Casting before a row is picked only shows a toast and sends nothing.
        tap(music.findViewById(R.id.lt_cast));
        assertEquals("请选择音频文件", ShadowToast.getTextOfLatestToast());
        assertTrue(pushes().isEmpty());

        tap(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(cast(music).contains("type=101 url=null localPath=" + song + " "));
    }

    /**
     * Reads the first push, so it fits only the first cast of a test; 600 ms lets the cast go out.
     */
    private static String cast(Activity screen) {
        tap(screen.findViewById(R.id.lt_cast));
        idleFor(600);
        return pushes().get(0);
    }

    private String file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Three bytes make the file exist with a nonzero size.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file.getPath();
    }

    private ArrayList<String> pick(int... rows) {
        // The request intent is reused as MediaListActivity's intent, so the picker sees the same
        // extras that the app sent.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity();
        MediaListActivity list = Robolectric.buildActivity(MediaListActivity.class, request).setup().get();
        View root = list.getWindow().getDecorView();
        for (int row : rows) {
            // The item is clicked with a null view, passing the row as both position and id.
            find(root, ListView.class).performItemClick(null, row, row);
        }
        find(root, Button.class).performClick();
        Intent result = shadowOf(list).getResultIntent();
        // The picker's own result code and intent go back to MainActivity as the answer to the
        // original request; idle lets the app handle it before the paths are read.
        shadowOf(main).receiveResult(request, shadowOf(list).getResultCode(), result);
        idle();
        return result.getStringArrayListExtra("result");
    }

    /**
     * Popups open one at a time, so the latest popup window holds the options just shown.
     */
    private static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Depth-first search: returns the first view of the type in child order, or null if none is
     * found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
