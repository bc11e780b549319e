/*
 * Binds one article row in item_knowle_list. The constructor looks up the icon, title, read and
 * praise views once. setData loads the image URL through the xUtils image binder and fills the
 * three text views from the bean.
 */
package cn.aldevia.tianji3.ui.view.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.ArticleCollectionBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.xutils.x;

/**
 * 我的营养学园-文章适配器
 */
public class KnowledgeViewHolder extends BaseViewHolder<ArticleCollectionBean.ResultBean> {
    Context mContext;
    ImageView mListIcon;
    TextView mListName;
    TextView mListRead;
    TextView mListPraise;

    public KnowledgeViewHolder(ViewGroup parent, Context context, RecyclerArrayAdapter<ArticleCollectionBean.ResultBean> adapter) {
        super(parent, R.layout.item_knowle_list);
        mContext = context;
        mListIcon = $(R.id.list_icon);
        mListName = $(R.id.list_name);
        mListRead = $(R.id.list_read);
        mListPraise = $(R.id.list_praise);
    }

    @Override
    public void setData(ArticleCollectionBean.ResultBean data) {
        super.setData(data);
        x.image().bind(mListIcon, data.getImage_url());
        mListName.setText(data.getTitle());
        // The view with id list_praise receives the article's datatime value, not a like count.
        mListPraise.setText(data.getDatatime());
        mListRead.setText(data.getReading_number());
    }

}
