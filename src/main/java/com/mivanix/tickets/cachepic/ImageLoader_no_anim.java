/*
 * Wraps one ImageLoader2 with its fade turned off and always passes scale 1, so pictures are
 * decoded at full size from the shared caches.
 */
package com.mivanix.tickets.cachepic;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageLoader2 at full size, without the fade.
 */
public class ImageLoader_no_anim {
    ImageLoader2 loader;

    public ImageLoader_no_anim(Context context) {
        loader = new ImageLoader2(context);
        loader.FlagAnim = false;
    }

    public void DisplayImageNoAnim(String url, ImageView img) {
        loader.DisplayImage(url, img, 1);
    }
}
