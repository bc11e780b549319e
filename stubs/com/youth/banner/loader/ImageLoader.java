/* Replacement for the banner library (com.youth.banner), written from the app's calls. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one of the banner's images (whatever was passed to Banner.setImages: a URL, a resource
 * id, ...) into the ImageView of its page. The app supplies the subclass.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
