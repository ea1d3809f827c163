// Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib): the gallery
// options. The stand-in list screen (stubs.media.MediaListActivity) uses the pick
// limits (selectionMode 1 = single pick) and the image engine; the theme, preview, camera, crop,
// compression and grid options have no counterpart there and are accepted without effect.
// Own code written from the app's callers.
package com.luck.picture.lib;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;

import stubs.media.MediaListActivity;

public class PictureSelectionModel {
    private static final int SINGLE = 1;

    private final Fragment mFragment;
    private final int mMimeType;
    private int mMaxSelectNum = 9;
    private int mMinSelectNum = 1;
    private int mSelectionMode = 2;
    private ImageEngine mImageEngine;

    PictureSelectionModel(Fragment fragment, int mimeType) {
        mFragment = fragment;
        mMimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        mMinSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine imageEngine) {
        mImageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        int max = mSelectionMode == SINGLE ? 1 : mMaxSelectNum;
        // Any mime type other than video lists images here, so an all-media or audio gallery,
        // which the real picker shows as such, gets images only.
        Intent intent = MediaListActivity.newIntent(mMimeType == PictureMimeType.ofVideo(),
                max, Math.min(mMinSelectNum, max));
        MediaListActivity.startForResult(mFragment, intent, requestCode, mImageEngine);
    }
}
