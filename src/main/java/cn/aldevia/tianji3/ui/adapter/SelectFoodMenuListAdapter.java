/*
 * Uses the same row layout and binding as the plain food list, but paints every literal occurrence
 * of the current search text in the title red. setSearch only stores the text, and highlighting is
 * applied the next time getView builds a row, so the list must be redrawn after the search
 * changes. Each row is inflated fresh and bound from the FoodBean at that index.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;
import cn.aldevia.tianji3.ui.view.viewholder.SimpleViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SelectFoodMenuListAdapter extends BaseAdapter {
    private Context context = MainActivity.getActivity();
    private ArrayList<FoodBean> listData;
    /**
     * The empty default turns highlighting off, and a null search does the same.
     */
    private String search = "";
    public SelectFoodMenuListAdapter(Context context, List<FoodBean> listData) {
        this.context = context;
        // The cast requires an ArrayList, so passing any other List implementation makes the
        // constructor throw ClassCastException. The list is stored by reference, not copied.
        this.listData = (ArrayList<FoodBean>) listData;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    ImageOptions getDefaultOption = new ImageOptions.Builder().setLoadingDrawableId(R.mipmap.ic_img_loading_80)
            .setFailureDrawableId(R.mipmap.ic_img_loading_80).setUseMemCache(true).setCircular(true)
            .setIgnoreGif(false).build();

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SimpleViewHolder viewHolder = null;
        // 每次都重新创建视图，不复用view
        if (true) {
            view = LayoutInflater.from(context).inflate(R.layout.item_select_food_list, null);
            viewHolder = new SimpleViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SimpleViewHolder) view.getTag();
        }
        FoodBean dataBean = this.listData.get(i);
        x.image().bind(viewHolder.iv_icon, dataBean.getUrlImg(), getDefaultOption);
        // The title is wrapped in a SpannableString so color spans can be attached to parts of it.
        SpannableString s = new SpannableString(dataBean.getFirstTitle());
        if (search != null && !"".equals(search)) {
            // Quoting makes the search match literally, so characters such as . or + are not
            // treated as regex operators; matching is case-sensitive.
            Pattern p = Pattern.compile(Pattern.quote(search));
            Matcher m = p.matcher(s);
            // Each find resumes after the previous match, so matches never overlap: searching 蛋 in
            // 鸡蛋蛋 yields two spans, positions 1 to 2 and 2 to 3.
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the red from spreading to text inserted at either
                // edge of the match.
                s.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        viewHolder.tv_title.setText(s);
        viewHolder.tv_title2.setText(context.getString(R.string.time_with_unit_qianka_per_meter, dataBean.getCount() + "", dataBean.getUnit() + ""));
        // The weight line is hidden with GONE unless the total weight is nonzero; the int cast
        // drops any fraction, so 80.9 shows as 80.
        if (dataBean.getTotalWeight() != 0) {
            viewHolder.tv_title3.setVisibility(View.VISIBLE);
            viewHolder.tv_title3.setText(context.getString(R.string.time_with_unit_ke, (int) dataBean.getTotalWeight() + ""));
        } else {
            viewHolder.tv_title3.setVisibility(View.GONE);
        }
        return view;
    }
}
