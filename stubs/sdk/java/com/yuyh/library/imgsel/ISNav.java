// Stand-in for the ImageSelector library's navigator (com.yuyh.library.imgsel.ISNav).
// toListActivity opens the shared stand-in list screen stubs.media.MediaListActivity listing the
// device's images; its result Intent carries extra "result" = ArrayList of the picked paths.
// Own code written from the app's callers.
package com.yuyh.library.imgsel;

import android.content.Intent;

import com.yuyh.library.imgsel.config.ISListConfig;

import stubs.media.MediaListActivity;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    private ISNav() {
    }

    public static ISNav getInstance() {
        return INSTANCE;
    }

    /** fragmentOrActivity: an androidx Fragment or an Activity. */
    public void toListActivity(Object fragmentOrActivity, ISListConfig config, int requestCode) {
        int max = config.isMultiSelect() ? config.getMaxNum() : 1;
        Intent intent = MediaListActivity.newIntent(false, max, 1);
        intent.putExtra(MediaListActivity.EXTRA_TITLE, config.getTitle());
        intent.putExtra(MediaListActivity.EXTRA_TITLE_COLOR, config.getTitleColor());
        intent.putExtra(MediaListActivity.EXTRA_TITLE_BG_COLOR, config.getTitleBgColor());
        intent.putExtra(MediaListActivity.EXTRA_STATUS_BAR_COLOR, config.getStatusBarColor());
        intent.putExtra(MediaListActivity.EXTRA_BTN_BG_COLOR, config.getBtnBgColor());
        intent.putExtra(MediaListActivity.EXTRA_BTN_TEXT_COLOR, config.getBtnTextColor());
        MediaListActivity.startForResult(fragmentOrActivity, intent, requestCode, null);
    }
}
