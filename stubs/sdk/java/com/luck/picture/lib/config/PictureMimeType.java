// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config): the kind of media
// a gallery lists. Own code written from the app's callers.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private static final int TYPE_VIDEO = 2;

    private PictureMimeType() {
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }
}
