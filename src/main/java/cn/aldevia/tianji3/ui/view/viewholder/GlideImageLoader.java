package cn.aldevia.tianji3.ui.view.viewholder;

import android.content.Context;
import android.widget.ImageView;

import cn.aldevia.tianji3.R;

import com.bumptech.glide.Glide;

import com.youth.banner.loader.ImageLoader;

/**
 * Loads a home banner's picture with Glide: an image URL, or the resource id of the default
 * banner.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(path)
                .placeholder(R.mipmap.banner_nor)
                .error(R.mipmap.banner_nor)
                .into(imageView);
    }
}
