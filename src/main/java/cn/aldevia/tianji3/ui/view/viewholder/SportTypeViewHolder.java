/*
 * Shows one sport type in a list row built from item_sport_list. The row shows the icon loaded
 * through Glide, the name, the motion intensity, and a calories-per-minute line built from a
 * string resource.
 */
package cn.aldevia.tianji3.ui.view.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.SportTypeListBean;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SportTypeViewHolder extends BaseViewHolder<SportTypeListBean.ResultBean> {
    ImageView mIvIcon;
    TextView mTvTitle;
    TextView mTvTitle2;
    TextView mTvTitle3;
    Context mContext;

    public SportTypeViewHolder(ViewGroup parent, Context context, RecyclerArrayAdapter<SportTypeListBean.ResultBean> multiTypeAdapter) {
        super(parent, R.layout.item_sport_list);

        mContext = context;
        mIvIcon = $(R.id.iv_icon);
        mTvTitle = $(R.id.tv_title);
        mTvTitle2 = $(R.id.tv_title2);
        mTvTitle3 = $(R.id.tv_title3);
    }

    @Override
    public void setData(SportTypeListBean.ResultBean bean) {
        super.setData(bean);
        // The same loading image is used as the placeholder while the icon loads and as the
        // fallback if loading fails.
        Glide.with(mContext).load(bean.getImage_url()).placeholder(R.mipmap.ic_img_loading_80).error(R.mipmap.ic_img_loading_80).into(mIvIcon);
        mTvTitle.setText(bean.getName());
        mTvTitle2.setText(bean.getMotion_intensity());
        // The calorie value goes through Integer.valueOf and then fills the format argument of
        // time_with_unit_qianka_per_minute.
        mTvTitle3.setText(mContext.getString(R.string.time_with_unit_qianka_per_minute, Integer.valueOf(bean.getCalorie())));

    }
}
