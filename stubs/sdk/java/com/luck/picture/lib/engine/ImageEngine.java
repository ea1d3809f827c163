// Stand-in for PictureSelector's ImageEngine (com.luck.picture.lib.engine): the app hands its
// image loader (GlideEngine) to the picker through this. Own code written from the app's callers.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
