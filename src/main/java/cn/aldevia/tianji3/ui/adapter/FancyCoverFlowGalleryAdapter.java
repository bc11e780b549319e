/*
 * Feeds a cover-flow gallery with a fixed ring of eight device images and matching titles so the
 * gallery can scroll without end. getCount reports Integer.MAX_VALUE, and each lookup wraps its
 * position with a modulo by images.length, so the same eight entries repeat forever. getItemTitle,
 * getItem, getItemId and getCoverFlowItem all use that same wrapping, so any one position yields
 * an image and title that belong together.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.share.Util;
import cn.aldevia.tianji3.ui.view.FancyCoverFlow;

public class FancyCoverFlowGalleryAdapter extends FancyCoverFlowAdapter {


    /**
     * Image resources. Index i pairs with devNames[i], so both arrays must keep the same order and
     * length.
     */
    private int[] images = {
            R.mipmap.equ_gsd16,
            R.mipmap.equ_tzy220,
            R.mipmap.equ_sxh220,
            R.mipmap.equ_gsd220,
            R.mipmap.equ_dfb220,
            R.mipmap.equ_prg,
            R.mipmap.equ_ddg220,
            R.mipmap.equ_xyj220,
    };

    private String[] devNames ;

    private int itemHeight;
    private Context context;
    public FancyCoverFlowGalleryAdapter(Context context){
        // itemHeight, the value Util.convertDIP2PX gives for 110, later serves as both width and
        // height of every square tile.
        this.itemHeight = Util.convertDIP2PX(context, 110);
        this.context = context;
        this.devNames = new String[]{
                "云智能隔水炖16AIG",
                "体质健康分析仪",
                context.getString(R.string.activity_device_itemname5),
                context.getString(R.string.activity_device_itemname1),
                context.getString(R.string.activity_device_itemname2),
                "云智能自动烹饪锅",
                context.getString(R.string.activity_device_itemname3),
                "蓝牙智能血压计",
        };
    }
    @Override
    public int getCount() {
        // Reported as endless, so callers must map positions back with the modulo or
        // getImageLength; for example, position 10 shows entry 10 % 8 = 2.
        return Integer.MAX_VALUE;
    }

    public int getImageLength(){
        return images.length;
    }

    public String getItemTitle(int position){
        return devNames[position%images.length];
    }
    @Override
    public Integer getItem(int postion) {
        return images[postion%images.length];
    }

    @Override
    public long getItemId(int position) {
        // The drawable resource id doubles as the item id, so positions that wrap to the same
        // entry share an id.
        return images[position%images.length];
    }

    @Override
    public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
        ImageView imageView;
        // A reused view is assumed to be an ImageView built in the else branch, so it keeps its
        // scale type and square layout params and only its image is replaced.
        if (reuseableView != null) {
            imageView = (ImageView) reuseableView;
        } else {
            imageView = new ImageView(viewGroup.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new FancyCoverFlow.LayoutParams(itemHeight, itemHeight));
        }

        imageView.setImageResource(getItem(i%images.length));

        return imageView;
    }

}
