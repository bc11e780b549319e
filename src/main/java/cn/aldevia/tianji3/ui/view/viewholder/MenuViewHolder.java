/*
 * Binds one menu row in item_menu_list_collection. The constructor finds the icon, name,
 * description, read and praise views and an iv_is_yun image view. setData fills the name,
 * description, read count and like count, then loads the image with Glide, using the loading
 * drawable as both placeholder and error image.
 */
package cn.aldevia.tianji3.ui.view.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.MenuCollectionBean;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 菜单模块--菜单列表ViewHolder
 */
public class MenuViewHolder extends BaseViewHolder<MenuCollectionBean.ResultBean> {
    Context mContext;
    ImageView mListIcon;
    TextView mListName;
    TextView mListDescription;
    TextView mListRead;
    TextView mListPraise;
    ImageView mIvIsYun;

    public MenuViewHolder(ViewGroup parent, Context context, RecyclerArrayAdapter<MenuCollectionBean.ResultBean> adapter) {
        super(parent, R.layout.item_menu_list_collection);
        mContext = context;
        mListIcon = $(R.id.list_icon);
        mListName = $(R.id.list_name);
        mListDescription = $(R.id.list_description);
        mListRead = $(R.id.list_read);
        mListPraise = $(R.id.list_praise);
        mIvIsYun = $(R.id.iv_is_yun);
    }

    @Override
    public void setData(MenuCollectionBean.ResultBean data) {
        super.setData(data);
        mListName.setText(data.getName());
        // Concatenating with an empty string yields a CharSequence, so setText shows the digits.
        // An int passed directly would be read as a string resource id.
        mListRead.setText(data.getReading_number()+"");
        mListDescription.setText(data.getAbstractX());
        mListPraise.setText(data.getLike_number()+"");
        Glide.with(mContext).load(data.getImage_url()).placeholder(R.mipmap.ic_img_loading_80).error(R.mipmap.ic_img_loading_80).into(mListIcon);
    }
}
