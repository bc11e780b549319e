/*
 * Shows recommended exercises as list rows with a Glide-loaded icon, a name, a duration, a calorie
 * value and an intensity label. The list is given to a constructor or replaced later through
 * setList, which refreshes the view. getView inflates a row once, binds its views through a
 * ButterKnife ViewHolder kept in the row's tag, and fills it from the item at that position.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.SportGuiderBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SportGuiderAdapter extends BaseAdapter {

    /**
     * Starts as an empty list, but both constructors replace it with the caller's list, so setList
     * clears and refills that same caller-owned list.
     */
    private List<SportGuiderBean.ResultBean.RecommendMotionBean> mList = new ArrayList<>();
    private Context mContext;
    private int sumCalorie;

    public void setList(List<SportGuiderBean.ResultBean.RecommendMotionBean> list) {
        // The copy is taken first so that passing in the list this adapter already holds does not
        // get emptied by clear() before addAll reads it; list must not be null.
        List<SportGuiderBean.ResultBean.RecommendMotionBean> copy = new ArrayList<>(list);
        mList.clear();
        mList.addAll(copy);
        notifyDataSetChanged();
    }

    public SportGuiderAdapter(Context context, List<SportGuiderBean.ResultBean.RecommendMotionBean> list) {
        mContext = context;
        // The list is kept by reference and must not be null, since getCount reads its size.
        mList = list;
    }

    public SportGuiderAdapter(Context context, List<SportGuiderBean.ResultBean.RecommendMotionBean> list, int sumCalorie) {
        mContext = context;
        mList = list;
        this.sumCalorie = sumCalorie;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mList.size() == 0) {
            // This layout is inflated fresh and gets no ViewHolder tag.
            convertView = View.inflate(mContext, R.layout.no_data, null);
        } else {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_home_sport_guider, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mTvItemSportType.setText(mList.get(position).getName());
            // Glide loads the image URL into the icon in the background and shows
            // icon_sport_checked if loading fails; on a recycled row the new request replaces any
            // earlier one for the same ImageView.
            Glide.with(mContext)
                    .load(mList.get(position).getImage_url())
                    .error(R.mipmap.icon_sport_checked)
                    .into(viewHolder.mIvItemIcon);
            // Time and calorie are shown with fixed unit suffixes appended to the raw values, so a
            // time of 30 shows as 30 followed by the unit.
            viewHolder.mTvItemTime.setText(mList.get(position).getTime() + "分钟");
            viewHolder.mTvItemValue.setText(mList.get(position).getMotion_calorie() + "千卡");
            viewHolder.mTvItemStrength.setText(mList.get(position).getMotion_intensity());
        }
        return convertView;
    }

    /**
     * The annotated child views are injected by ButterKnife.bind in the constructor, using the IDs
     * in the Bind annotations.
     */
    static class ViewHolder {
        @Bind(R.id.iv_item_icon)
        ImageView mIvItemIcon;
        @Bind(R.id.tv_item_sport_type)
        TextView mTvItemSportType;
        @Bind(R.id.tv_item_time)
        TextView mTvItemTime;
        @Bind(R.id.tv_item_value)
        TextView mTvItemValue;
        @Bind(R.id.tv_item_strength)
        TextView mTvItemStrength;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
