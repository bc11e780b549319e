/*
 * Feeds a cover-flow carousel with a fixed set of seven device images and matching titles,
 * repeated endlessly. getCount reports Integer.MAX_VALUE and every lookup wraps the position
 * modulo the image count, so scrolling never reaches an end.
 */
package cn.aldevia.tianji.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.share.Util;
import cn.aldevia.tianji.ui.view.FancyCoverFlow;

public class FancyCoverFlowGalleryAdapter extends FancyCoverFlowAdapter {

    private Context context;

    private int[] images = new int[]{
            R.mipmap.devcontrol_outwater_image,
            R.mipmap.devcontrol_cooker_image,
            R.mipmap.devcontrol_yunguo_image,
            R.mipmap.devcontrol_kettle_image,
            R.mipmap.devcontrol_tz_image,
            R.mipmap.devcontrol_clink_image,
            R.mipmap.devcontrol_cooker_thomomter
    };

    /**
     * Parallel to images: entry n names image n, and getItemTitle wraps by images.length, so both
     * arrays must keep the same length.
     */
    private String[] devNames = new String[]{
            "隔水炖",
            "电饭煲",
            "云炖锅",
            "云水壶",
            "体质健康分析仪",
            "血压计",
            "体温计"
    };

    private int itemHeight;

    public FancyCoverFlowGalleryAdapter(Context context) {
        // Each item is a square of 88 dp converted to pixels.
        this.itemHeight = Util.convertDIP2PX(context, 88);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    public int getImageLength() {
        return images.length;
    }

    /**
     * Example: position 9 wraps to 9 % 7 = 2, the third title.
     */
    public String getItemTitle(int position) {
        return devNames[position % images.length];
    }

    @Override
    public Integer getItem(int i) {
        return images[i % images.length];
    }

    @Override
    public long getItemId(int i) {
        // The id is the drawable resource itself, not the position.
        return images[i % images.length];
    }

    @Override
    public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {

        ImageView imageView = null;

        // A reused view is cast to ImageView; new views get the square size and centre crop once,
        // at creation.
        if (reuseableView != null) {
            imageView = (ImageView) reuseableView;
        } else {
            imageView = new ImageView(viewGroup.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new FancyCoverFlow.LayoutParams(itemHeight, itemHeight));
        }

        imageView.setImageResource(getItem(i % images.length));

        return imageView;
    }

}
