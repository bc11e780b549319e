/*
 * Binds one encyclopedia-article row, reusing the item_knowle_list layout. The constructor looks
 * up the icon, title, read and praise views once. setData loads the image with Glide, using the
 * loading drawable as both placeholder and error image, then fills the title, date and read count.
 */
package cn.aldevia.tianji3.ui.view.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.ArticleListBean;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 营养百科ViewHolder
 */
public class NutritionEncyclopediaViewHolder extends BaseViewHolder<ArticleListBean.ResultBean> {
    Context mContext;
    ImageView mListIcon;
    TextView mListName;
    TextView mListRead;
    TextView mListPraise;
    public NutritionEncyclopediaViewHolder(ViewGroup parent, Context context, RecyclerArrayAdapter<ArticleListBean.ResultBean> adapter) {
        super(parent, R.layout.item_knowle_list);
        mContext = context;
        mListIcon = $(R.id.list_icon);
        mListName = $(R.id.list_name);
        mListRead = $(R.id.list_read);
        mListPraise = $(R.id.list_praise);
    }

    @Override
    public void setData(final ArticleListBean.ResultBean data) {
        super.setData(data);
        Glide.with(mContext)
                .load(data.getImage_url())
                .placeholder(R.mipmap.ic_img_loading_80)
                .error(R.mipmap.ic_img_loading_80)
                .into(mListIcon);
        // The title is wrapped in a SpannableString with no spans added, so it renders as plain
        // text.
        SpannableString s = new SpannableString(data.getTitle());
        mListName.setText(s);
        // The list_praise view shows the article's add_date here.
        mListPraise.setText(data.getAdd_date());
        mListRead.setText(data.getReading_number());
    }
}
