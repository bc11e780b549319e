/*
 * Supplies banner pages for a RollViewPager, one full-size, center-cropped ImageView per URL,
 * loaded with Glide. When the list is empty it shows the single built-in banner instead.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.aldevia.tianji3.R;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends StaticPagerAdapter{
    /**
     * Starts empty so the no-argument constructor falls back to the built-in banner.
     */
    private List<String> imgList = new ArrayList<>();
    private Context mContext;

    /**
     * Leaves mContext null; the empty-list path uses the container's context and does not need it.
     */
    public PictureAdapter (){
    }

    public PictureAdapter(List<String> imgList, Context mContext) {
        this.imgList = imgList;
        this.mContext = mContext;
    }

    /**
     * Fallback images, indexed by position when imgList is empty; getCount then returns its
     * length, so position stays in range.
     */
    private int[] imgs={
            R.mipmap.banner_nor
    };

    @Override
    public View getView(ViewGroup container, final int position) {
        ImageView view = new ImageView(container.getContext());

        if (imgList.size() == 0) {
            view.setImageResource(imgs[position]);
        }else {
            Glide.with(mContext)
                    .load(imgList.get(position))
                    .error(R.mipmap.banner_nor)
                    .into(view);
        }
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public int getCount() {
        return imgList.size() == 0 ? imgs.length : imgList.size() ;
    }

}
