package cn.aldevia.tianji3.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture from the network into an ImageView off the main thread, showing a placeholder
 * until it arrives.
 */
public class AsynImageLoader {

    /**
     * resId is the placeholder drawable; 0 shows none.
     */
    public void showImageAsyn(ImageView imageView, String url, int resId) {
        if (resId != 0) {
            Glide.with(imageView.getContext()).load(url).placeholder(resId).into(imageView);
        } else {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }
    }
}
