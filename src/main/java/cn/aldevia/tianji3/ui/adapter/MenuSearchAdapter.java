/*
 * Shows menu search results in a ListView. Each row shows a bean's name, abstract, cover image,
 * read and like counts and cloud badge, and every literal occurrence of the current search key in
 * the name is coloured red. setSearch only stores the key and does not refresh, so the caller has
 * to refresh the list for rows already shown. Rows are recycled through a ButterKnife-bound
 * ViewHolder kept in the view's tag.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.MenuBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MenuSearchAdapter extends BaseAdapter{

    private ArrayList<MenuBean.ResultBean> list = new ArrayList<>();
    private Context mContext;
    private String search;

    public MenuSearchAdapter(ArrayList<MenuBean.ResultBean> list,Context context) {
        this.list = list;
        this.mContext = context;
    }

    public void setSearch(String key){
        search = key;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for one; getItem returns null in
        // that case.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            // The view is inflated without a parent, and its holder is created once here and
            // fetched from the tag whenever the view is reused.
            convertView = View.inflate(mContext, R.layout.item_menu_list_collection,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MenuBean.ResultBean infoEntity = list.get(position);

        //set views
        SpannableString s = new SpannableString(infoEntity.getNameX());
        // A null or empty key leaves the name plain. Pattern.quote makes the key match literally,
        // so "a.b" matches only "a.b". find moves through non-overlapping matches from left to
        // right, so the key "aa" in "aaa" colours only the first two characters, and case has to
        // match.
        if (search != null && !"".equals(search)) {
            Pattern p = Pattern.compile(Pattern.quote(search));
            Matcher m = p.matcher(s);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                // A new SpannableString is built on every bind, so highlights from a previous
                // search or row never carry over.
                s.setSpan(new ForegroundColorSpan(0xffff0000), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        viewHolder.mListName.setText(s);
        viewHolder.mListDescription.setText(infoEntity.getAbstractX());
        // The cover URL is loaded exactly as stored, and a failed load shows the loading
        // placeholder.
        Glide.with(mContext).load(infoEntity.getImage_id_cover())
                .error(R.mipmap.ic_img_loading_80).into(viewHolder.mListIcon);
        viewHolder.mListRead.setText(infoEntity.getReading_number() + "");
        viewHolder.mListPraise.setText(infoEntity.getLike_number() + "");
        // The badge shows only when is_yun is exactly 1, and it is set both ways because views are
        // reused.
        if (infoEntity.getIs_yun() != 1){
            viewHolder.mIvIsYun.setVisibility(View.GONE);
        }else{
            viewHolder.mIvIsYun.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder{
        @Bind(R.id.list_icon)
        ImageView mListIcon;
        @Bind(R.id.list_name)
        TextView mListName;
        @Bind(R.id.list_description)
        TextView mListDescription;
        @Bind(R.id.list_read)
        TextView mListRead;
        @Bind(R.id.list_praise)
        TextView mListPraise;
        @Bind(R.id.iv_is_yun)
        ImageView mIvIsYun;

        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }

    }

}
