/*
 * Binds food search results into item_select_food_list rows and keeps a SimpleViewHolder as each
 * row's tag. For each row it loads the picture through xUtils with one shared circular option set,
 * colours every occurrence of the current search word in the name, and shows the chosen weight
 * only when that weight is not zero. setSearch only stores the word, so the caller must redraw the
 * list before the marks change.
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

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.ui.view.viewholder.SimpleViewHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Food search results: picture, name with the searched word in red, calories per unit, and the
 * weight already chosen for the meal being recorded (hidden when none).
 */
public class FoodListAdapter extends BaseAdapter {

    private Context context;
    private List<FoodBean> listData;
    private String search;

    /**
     * All rows share this one ImageOptions. It shows the same drawable while loading and after a
     * failure, keeps images in the memory cache and draws them circular.
     */
    private ImageOptions getDefaultOption = new ImageOptions.Builder().setLoadingDrawableId(R.mipmap.ic_img_loading_80)
            .setFailureDrawableId(R.mipmap.ic_img_loading_80).setUseMemCache(true).setCircular(true).build();

    public FoodListAdapter(Context context, List<FoodBean> listData) {
        this.context = context;
        this.listData = listData;
    }

    /**
     * The word to mark in the names.
     */
    public void setSearch(String search) {
        this.search = search;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_food_list, parent, false);
            viewHolder = new SimpleViewHolder(convertView);
            // The holder is stored as the view's tag so that a reused row skips the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SimpleViewHolder) convertView.getTag();
        }
        FoodBean bean = listData.get(position);
        x.image().bind(viewHolder.iv_icon, bean.getUrlImg(), getDefaultOption);
        SpannableString name = new SpannableString(bean.getFirstTitle());
        // A null or empty word leaves the name plain. An empty pattern would match at every index,
        // so it must not reach the matcher.
        if (search != null && !"".equals(search)) {
            // Pattern.quote turns the word into a literal, so characters such as "+" match
            // themselves and not as regex. Matching is case-sensitive. For example, "egg" in "egg,
            // boiled egg" matches [0,3) and [12,15).
            Matcher m = Pattern.compile(Pattern.quote(search)).matcher(name);
            while (m.find()) {
                // A fresh SpannableString is built on every bind, so a reused row never keeps
                // marks from a previous name. Exclusive ends keep each span to the matched
                // characters.
                name.setSpan(new ForegroundColorSpan(0xffff0000), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        viewHolder.tv_title.setText(name);
        // Count and unit are turned into strings by concatenation before they fill the two
        // arguments of the format.
        viewHolder.tv_title2.setText(context.getString(R.string.time_with_unit_qianka_per_meter, bean.getCount() + "", bean.getUnit() + ""));
        // A weight of zero means nothing has been chosen yet, so the line is set to GONE and takes
        // no space. The else branch is needed because a reused row may still be VISIBLE.
        if (bean.getTotalWeight() != 0) {
            viewHolder.tv_title3.setVisibility(View.VISIBLE);
            // The int cast drops the fraction, so 150.7 is shown as 150.
            viewHolder.tv_title3.setText(context.getString(R.string.time_with_unit_ke, (int) bean.getTotalWeight() + ""));
        } else {
            viewHolder.tv_title3.setVisibility(View.GONE);
        }
        return convertView;
    }
}
