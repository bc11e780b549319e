package cn.aldevia.tianji3.ui.view.viewholder;

import android.content.Context;
import android.widget.ImageView;

import cn.aldevia.tianji3.R;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads a banner page's image with Glide. The path is an image URL or a drawable resource id.
 */
public class GlideImageLoaderNew extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path)
                .placeholder(R.mipmap.pd_img_nor2x)
                .error(R.mipmap.pd_img_nor2x)
                .into(imageView);
    }
}
