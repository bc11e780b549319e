/*
 * Shows a sport history list in which day header rows are mixed with swipeable record rows.
 * setData flattens groups of records into one list, inserting a header item whenever a group
 * starts a new day, hands the flat list to the hosting SportHistoryActivity and refreshes. getView
 * builds either a header row or a record row wrapped in a SwipeItemView, chosen by the item's
 * group flag. It tracks the record row left swiped open, so opening another closes it. Delete
 * clicks go to an optional listener with the flat list and the position.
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
import cn.aldevia.tianji3.bean.HistoryBean;
import cn.aldevia.tianji3.ui.activity.main.SportHistoryActivity;
import cn.aldevia.tianji3.ui.view.CanDisallowTouchEventRefreshLayout;
import cn.aldevia.tianji3.ui.view.CustomSwipeListView;
import cn.aldevia.tianji3.ui.view.SwipeItemView;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SportHistoryAdapter extends BaseAdapter {
    /**
     * Headers and records in display order; a header is a ResultBean(true) on which only the day
     * is set here.
     */
    private List<HistoryBean.ResultBean> resultList = new ArrayList<>();
    private OnDeleteListener listener;
    private Context mContext;
    private CustomSwipeListView lv;
    private CanDisallowTouchEventRefreshLayout conflictView;
    /**
     * Set when a row reports SLIDE_STATUS_ON and collapsed with shrink() when a different row
     * slides.
     */
    public SwipeItemView mLastSlideViewWithStatusOn;

    public SportHistoryAdapter(Context context) {
        mContext = context;
    }

    /**
     * Each inner list must be non-empty, since its first record supplies the day; for groups dated
     * A, A, B the flat list becomes header A, group 1, group 2, header B, group 3.
     */
    public void setData(List<List<HistoryBean.ResultBean>> resultBeans) {
        // Clearing first makes repeated calls replace the rows rather than append; the context
        // must be a SportHistoryActivity, as the flat list is passed to it through a cast.
        resultList.clear();
        for (int i = 0; i < resultBeans.size(); i++) {
            // Insert a day header before the first group of each day
            if (i == 0) {
                HistoryBean.ResultBean resultBean = new HistoryBean.ResultBean(true);
                resultBean.setDay(resultBeans.get(i).get(0).getDay());
                resultList.add(resultList.size(), resultBean);
            } else {
                // A header is added only when the day differs from the previous group's, so two
                // groups of the same day that are not adjacent each get a header.
                if (!resultBeans.get(i).get(0).getDay().equals(resultBeans.get(i - 1).get(0).getDay())) {
                    HistoryBean.ResultBean resultBean = new HistoryBean.ResultBean(true);
                    resultBean.setDay(resultBeans.get(i).get(0).getDay());
                    resultList.add(resultList.size(), resultBean);
                }
            }
            resultList.addAll(resultBeans.get(i));
        }
        ((SportHistoryActivity) mContext).setData(resultList);
        notifyDataSetChanged();
    }

    public void setListView(CustomSwipeListView lv) {
        this.lv = lv;
    }

    public void setConflictView(CanDisallowTouchEventRefreshLayout conflictView) {
        this.conflictView = conflictView;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Object getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        TitleViewHolder titleViewHolder;
        HistoryBean.ResultBean resultBean = resultList.get(position);
        SwipeItemView view;
        // Records and headers share one view type, so the recycled view is checked by class:
        // SwipeItemView rows are reused only for records, and any other view only for headers.
        if (!resultBean.isGroup()) {
            if (convertView == null || !(convertView instanceof SwipeItemView)) {
                View content = View.inflate(mContext, R.layout.item_sport_history, null);
                view = new SwipeItemView(mContext);
                view.setContentView(content);
                viewHolder = new ViewHolder(view);
                // Attached once per new SwipeItemView; when any row slides it collapses the
                // previously open row if that is a different one, and remembers this row if it
                // reports SLIDE_STATUS_ON.
                view.setOnSlideListener(new SwipeItemView.OnSlideListener() {
                    @Override
                    public void onSlide(View view, int status) {
                        if (mLastSlideViewWithStatusOn != null
                                && mLastSlideViewWithStatusOn != view) {
                            mLastSlideViewWithStatusOn.shrink();
                        }
                        if (status == SwipeItemView.SLIDE_STATUS_ON) {
                            mLastSlideViewWithStatusOn = (SwipeItemView) view;
                        }
                    }
                });
                view.setTag(viewHolder);
            } else {
                view = (SwipeItemView) convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Set on every bind rather than only on inflation, because the captured position must
            // match the item now shown in this recycled row.
            viewHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onDelete(resultList, position);

                }
            });
            // Binding any record row collapses the item held in the static
            // CustomSwipeListView.mFocusedItemView, if there is one.
            if (CustomSwipeListView.mFocusedItemView != null)
                CustomSwipeListView.mFocusedItemView.shrink();
            // motion_type is parsed as an int: 1 selects ic_walk_his_walk and 2 ic_walk_his_run;
            // any other number leaves the icon the recycled row already had, and a non-numeric
            // string throws NumberFormatException.
            if (Integer.parseInt(resultBean.getMotion_type()) == 1) {
                viewHolder.mItemIvIcon.setImageResource(R.mipmap.ic_walk_his_walk);
            } else if (Integer.parseInt(resultBean.getMotion_type()) == 2) {
                viewHolder.mItemIvIcon.setImageResource(R.mipmap.ic_walk_his_run);
            }
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            // The begin time string is multiplied by 1000 and formatted as a millisecond
            // timestamp, so it holds seconds; for example 3600 becomes 3,600,000 ms, which is
            // 01:00 UTC, shifted into the default time zone.
            viewHolder.mTvStartTime.setText(format.format(Long.parseLong(resultBean.getMotion_begin_time()) * 1000));
            viewHolder.mTvKm.setText("" + resultBean.getKilometers());
            viewHolder.mTvSportTime.setText(TimeUtils.secToTime(Integer.parseInt(resultBean.getMotion_time())));
            viewHolder.mTvSportValue.setText(resultBean.getCalorie() + "千卡");
            return view;
        } else {
            // Any recycled view that is not a SwipeItemView is taken to carry a TitleViewHolder
            // tag.
            if (convertView == null || (convertView instanceof SwipeItemView)) {
                convertView = View.inflate(mContext, R.layout.item_title, null);
                titleViewHolder = new TitleViewHolder(convertView);
                convertView.setTag(titleViewHolder);
            } else {
                titleViewHolder = (TitleViewHolder) convertView.getTag();
            }
            LogUtil.i_test(resultBean.getDay());
            titleViewHolder.mTvDay.setText(resultBean.getDay());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // The date label shows only when the header's day string equals today's date in
            // yyyy-MM-dd form; any other day, or a day in another format, hides it.
            if (!format.format(new Date()).equals(resultBean.getDay())) {
                titleViewHolder.mTvDate.setVisibility(View.GONE);
            } else {
                titleViewHolder.mTvDate.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    static class TitleViewHolder {
        @Bind(R.id.tv_day)
        TextView mTvDay;
        @Bind(R.id.tv_date)
        TextView mTvDate;

        TitleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder {
        @Bind(R.id.item_iv_icon)
        ImageView mItemIvIcon;
        @Bind(R.id.tv_start_time)
        TextView mTvStartTime;
        @Bind(R.id.tv_km)
        TextView mTvKm;
        @Bind(R.id.tv_sport_time)
        TextView mTvSportTime;
        @Bind(R.id.tv_sport_value)
        TextView mTvSportValue;
        public ViewGroup deleteHolder;

        /**
         * After ButterKnife binds the annotated fields, deleteHolder is looked up with
         * findViewById on the SwipeItemView passed in.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
        }
    }

    /**
     * Receives the flat list, headers included, and the record's position in it, so removing an
     * item must account for header rows.
     */
    public interface OnDeleteListener {
        void onDelete(List<HistoryBean.ResultBean> resultBeans, int position);
    }

}
