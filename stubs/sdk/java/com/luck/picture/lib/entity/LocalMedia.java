// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib.entity): one picked file.
// Own code written from the app's callers.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String mPath;

    public LocalMedia(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
