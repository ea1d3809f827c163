// Stand-in for the PictureSelector library's entry point (com.luck.picture.lib.PictureSelector).
// openGallery(...).forResult(code) opens the shared stand-in list screen stubs.media.MediaListActivity
// from the given Fragment; obtainMultipleResult reads its "result" extra (ArrayList of paths).
// Own code written from the app's callers.
package com.luck.picture.lib;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import stubs.media.MediaListActivity;

public final class PictureSelector {
    private final Fragment mFragment;

    private PictureSelector(Fragment fragment) {
        mFragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mFragment, mimeType);
    }

    /** The picked files of a result Intent; empty when there is none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        ArrayList<String> paths = data == null ? null
                : data.getStringArrayListExtra(MediaListActivity.EXTRA_RESULT);
        if (paths != null) {
            for (String path : paths) {
                // Each LocalMedia carries only the path; the real library's entries also carry the
                // mime type, size and duration of the picked file.
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }
}
