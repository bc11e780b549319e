package cn.aldevia.tianji3.ui.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.BannerBean;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

/**
 * One banner page: the banner's picture filling the page, from its local image id when it has one,
 * else from its image address.
 */
public class WebImageHolderView implements Holder<BannerBean> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerBean data) {
        if (data.getImgId() != 0) {
            imageView.setImageResource(data.getImgId());
        } else {
            Glide.with(context).load(data.getImgUrl())
                    .placeholder(R.mipmap.loading_def_banner)
                    .error(R.mipmap.loading_def_banner)
                    .into(imageView);
        }
    }
}
