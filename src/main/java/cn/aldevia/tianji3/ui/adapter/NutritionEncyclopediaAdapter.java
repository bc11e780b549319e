/*
 * Lists article search results in item_knowle_list rows, finding the four views by id on every
 * bind. Each title is wrapped in a fresh SpannableString with every literal match of the search
 * word coloured red, so the marks follow the latest setSearch once the list is redrawn. The add
 * date goes into the list_praise view and the reading count into list_read.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.ArticleListBean;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Article search results: picture, title with the searched word in red, add date and readings.
 */
public class NutritionEncyclopediaAdapter extends BaseAdapter {

    private List<ArticleListBean.ResultBean> list;
    private Context context;
    private String search;

    public NutritionEncyclopediaAdapter(List<ArticleListBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * The word to mark in the titles.
     */
    public void setSearch(String search) {
        this.search = search;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_knowle_list, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.list_icon);
        TextView name = (TextView) convertView.findViewById(R.id.list_name);
        TextView praise = (TextView) convertView.findViewById(R.id.list_praise);
        TextView read = (TextView) convertView.findViewById(R.id.list_read);
        ArticleListBean.ResultBean bean = list.get(position);
        Glide.with(context).load(bean.getImage_url()).placeholder(R.mipmap.ic_img_loading_80)
                .error(R.mipmap.ic_img_loading_80).into(icon);
        SpannableString title = new SpannableString(bean.getTitle());
        // A null or empty word leaves the title plain. An empty pattern would match at every
        // index.
        if (search != null && !"".equals(search)) {
            // Pattern.quote makes regex symbols in the word literal, and matching is
            // case-sensitive. For example, "C" in "Vitamin C and C4" marks [8,9) and [14,15),
            // while "c" marks nothing.
            Matcher m = Pattern.compile(Pattern.quote(search)).matcher(title);
            while (m.find()) {
                // One span is added per match, and exclusive ends keep each span to its matched
                // characters.
                title.setSpan(new ForegroundColorSpan(0xffff0000), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        name.setText(title);
        praise.setText(bean.getAdd_date());
        read.setText(bean.getReading_number());
        return convertView;
    }
}
