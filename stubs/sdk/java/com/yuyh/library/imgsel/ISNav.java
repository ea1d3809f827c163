// Stand-in for the ImageSelector library's navigator (com.yuyh.library.imgsel.ISNav).
// toListActivity opens the shared stand-in list screen stubs.media.MediaListActivity listing the
// device's images; its result Intent carries extra "result" = ArrayList of the picked paths.
// Own code written from the app's callers.
package com.yuyh.library.imgsel;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.yuyh.library.imgsel.config.ISListConfig;

import stubs.media.MediaListActivity;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    private ISNav() {
    }

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void toListActivity(Fragment fragment, ISListConfig config, int requestCode) {
        int max = config.isMultiSelect() ? config.getMaxNum() : 1;
        // Only the multi-select flag and the maximum count are used; the config's crop, camera and
        // other settings, which the real selector honours, have no effect here.
        Intent intent = MediaListActivity.newIntent(false, max, 1);
        MediaListActivity.startForResult(fragment, intent, requestCode, null);
    }
}
