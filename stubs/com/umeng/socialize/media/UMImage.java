/* Stand-in for the Umeng share SDK: an image (here a drawable resource) attached to a share. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    /** Test hook: the drawable resource the image was made from. */
    public int getResId() {
        return resId;
    }
}
