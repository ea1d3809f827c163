/*
 * Drives SearchImgUI from the home tiles: image search, download and cast of the tapped image,
 * failure handling, and the web search that casts a page's video. openFromHome names the receiver
 * Living TV through the happycast.receivers property, browses and connects with the Lelink SDK,
 * then taps the given tile on a new MainActivity and takes the SearchImgUI it opens;
 * clearReceivers removes the property after each test. search types a word and fires the search
 * editor action, and lastPush reads the newest cast string.
 */
package com.telrivik.happycast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.telrivik.happycast.ui.activity.home.PhotoDownloadUI;
import com.telrivik.happycast.ui.activity.home.SearchImgUI;
import com.telrivik.happycast.utils.DataUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

public class SearchTest extends AppTest {

    @After
    public void clearReceivers() {
        System.clearProperty("happycast.receivers");
    }

    private static SearchImgUI openFromHome(int tile) {
        System.setProperty("happycast.receivers", "Living TV");
        LelinkSourceSDK.getInstance().startBrowse();
        idle();
        LelinkSourceSDK.getInstance().connect(new LelinkServiceInfo("Living TV"));
        idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(tile).performClick();
        return next(main, SearchImgUI.class);
    }

    private static void search(SearchImgUI ui, String word) {
        EditText edit = ui.findViewById(R.id.edt_content);
        edit.setText(word);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the same listener as the keyboard's
        // search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String lastPush() {
        List<String> pushes = pushes();
        // Assumes at least one push; an empty list throws here.
        return pushes.get(pushes.size() - 1);
    }

    // Search, grid, download of the tapped image, cast of the local file; a search without match empties the grid.
    @Test
    public void imageSearchDownloadsTappedImageAndCastsTheFile() throws Exception {
        SearchImgUI ui = openFromHome(R.id.iv_search);
        search(ui, "cat");
        RecyclerView grid = ui.findViewById(R.id.mrv_gooImg);
        // The server answers "cat" with two images, and the grid's adapter is set only when the
        // results arrive.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        PhotoDownloadUI download = next(ui, PhotoDownloadUI.class);
        assertTrue(download.getIntent().getStringExtra("url").endsWith("/images/cat-grey.png"));
        // The download goes to the app's external Pictures directory under the image's own name
        // and has to match the server's file byte for byte.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cat-grey.png");
        byte[] image = Files.readAllBytes(Paths.get("stubs/server/data/images/cat-grey.png"));
        waitFor(() -> file.exists() && Arrays.equals(image, Files.readAllBytes(file.toPath())));
        download.findViewById(R.id.lt_cast).performClick();
        idle();
        assertTrue(lastPush(), lastPush().contains("receiver=Living TV type=103"));
        assertTrue(lastPush(), lastPush().contains("url=null localPath=" + file.getAbsolutePath()));

        // The old adapter is kept so that the wait below requires a new, empty adapter and not
        // just an unchanged grid.
        RecyclerView.Adapter<?> cats = grid.getAdapter();
        search(ui, "zebra");
        waitFor(() -> grid.getAdapter() != cats && grid.getAdapter().getItemCount() == 0);
    }

    // No server, or a page that is not JSON, closes the loading dialog and says so.
    @Test
    public void imageSearchFailuresAreShown() throws Exception {
        // Port 1 on loopback is used to make the request fail; the error toast and the closed
        // dialog are both expected.
        System.setProperty("happycast.server", "http://127.0.0.1:1");
        search(openFromHome(R.id.iv_search), "cat");
        waitFor(() -> "网络通讯异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        System.setProperty("happycast.server", StubServer.ensureStarted() + "/upload/page?to=");
        SearchImgUI blocked = openFromHome(R.id.iv_search);
        // The toast is reset before searching, so the awaited toast comes from this second search.
        ShadowToast.reset();
        search(blocked, "cat");
        waitFor(() -> "网络通讯异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // The search page loads, its source goes to the JS interface, the first <video src> is cast.
    @Test
    public void webSearchCastsTheFirstVideoOfThePage() throws Exception {
        DataUtil.setStringData("netName", "net");
        DataUtil.setBooleanData("isNet", true);
        SearchImgUI ui = openFromHome(R.id.iv_tube);
        search(ui, "sunset");
        WebView web = ui.findViewById(R.id.mWebview);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("sunset"));
        // Before any page source has been reported there is no video to cast, so the tap only
        // shows a toast.
        ui.findViewById(R.id.iv_cast).performClick();
        idle();
        assertTrue(pushes().isEmpty());
        assertEquals("没有该视频资源", ShadowToast.getTextOfLatestToast());
        // The page reports its HTML through the interface registered as java_obj; showSource is
        // called by reflection, and setAccessible lets the call go through even if the class is
        // not public.
        Object page = shadowOf(web).getJavascriptInterface("java_obj");
        Method showSource = page.getClass().getMethod("showSource", String.class);
        showSource.setAccessible(true);
        showSource.invoke(page, "<head></head><body><p>sunset</p><video src=\"http://v.example/a.mp4\"></video>"
                + "<video src=\"http://v.example/b.mp4\"></video></body>");
        ui.findViewById(R.id.iv_cast).performClick();
        idle();
        // Of the page's two video tags, only the first src, a.mp4, is cast.
        assertTrue(lastPush(), lastPush().contains("url=http://v.example/a.mp4 "));
    }
}
