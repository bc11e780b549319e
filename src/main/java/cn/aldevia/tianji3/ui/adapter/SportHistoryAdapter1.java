/*
 * Flattens a list of groups of history results into one list view, with a title row before each
 * group and the group's records after it. The constructor builds the flat list and records the
 * index of every title row. getItemViewType checks a position against those indexes, and getView
 * inflates either a swipeable record row or a title row to match. Record rows share one field that
 * tracks the last row slid open, so sliding another row open closes the earlier one.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.HistoryBean;
import cn.aldevia.tianji3.ui.view.CustomSwipeListView;
import cn.aldevia.tianji3.ui.view.SwipeItemView;

import java.util.ArrayList;
import java.util.List;

public class SportHistoryAdapter1 extends BaseAdapter {


    /**
     * Flat-list indexes of the title rows, in ascending order, filled once by the constructor.
     */
    private List<Integer> list = new ArrayList<>();
    private static final int TYPE_NORMAL         = 0; //普通类型
    private static final int TYPE_TITLE = 1; // 标题类型
    private static final int TYPE_COUNT   = 2; //总共几种类型
    private int currentType;
    /**
     * Groups as given; title rows map back into this through the title index list.
     */
    private List<List<HistoryBean.ResultBean>> mList = new ArrayList<>();
    private List<HistoryBean.ResultBean> resultList = new ArrayList<>();
    private Context mContext;
    /**
     * Last record row reported as slid open, or null; it is closed when a different row slides.
     */
    private SwipeItemView mLastSlideViewWithStatusOn;

    public SportHistoryAdapter1(Context context, List<List<HistoryBean.ResultBean>> list) {
        mContext = context;
        mList = list;

        // Worked example: groups of sizes 2 and 3 put title rows at 0 and 3 and records at 1–2 and
        // 4–6, for a count of 7. A bean built with true fills each title slot, and an empty group
        // still gets its title row.
        for (int i = 0; i < mList.size() ; i++) {
           this.list.add(resultList.size());
           resultList.add(resultList.size(), new HistoryBean.ResultBean(true));
           resultList.addAll(mList.get(i));
        }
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

    /**
     * This is a linear scan over the title indexes. A position that matches none of them stays a
     * normal record row, which is also the result when there are no groups.
     */
    @Override
    public int getItemViewType(int position) {
        int dataType = TYPE_NORMAL;
        for (int i = 0; i < list.size(); i++) {
            if (position == list.get(i)) {
                dataType = TYPE_TITLE;
                break;
            } else {
                dataType = TYPE_NORMAL;
            }
        }

        return dataType;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        currentType = getItemViewType(position);

        if (currentType == TYPE_NORMAL) {

            // The cast relies on the list handing back only views of the same type, which the two
            // view types reported by getViewTypeCount keep apart.
            SwipeItemView itemView = (SwipeItemView) convertView;
            final ViewHolder viewHolder;
            if (null == itemView){
                View item = View.inflate(mContext, R.layout.item_sport_history, null);
                itemView = new SwipeItemView(mContext);
                itemView.setContentView(item);
                viewHolder = new ViewHolder(itemView);
                itemView.setOnSlideListener(new SwipeItemView.OnSlideListener() {
                    @Override
                    public void onSlide(View view, int status) {
                        // Closes the previously open row first, so at most one row stays slid
                        // open.
                        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                            mLastSlideViewWithStatusOn.shrink();
                        }

                        if (status == SwipeItemView.SLIDE_STATUS_ON) {
                            mLastSlideViewWithStatusOn = (SwipeItemView) view;
                        }
                    }
                });
                itemView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) itemView.getTag();
            }

            // The listener is set on every call, not only when the view is created, so the
            // captured position matches the row now shown.
            viewHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Toast.makeText(mContext, String.valueOf(position), Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                }
            });

            // Any row focused in the swipe list view is shrunk each time a record row is handed
            // out.
            if (CustomSwipeListView.mFocusedItemView != null) {
                CustomSwipeListView.mFocusedItemView.shrink();
            }
            return itemView;
        } else if (currentType == TYPE_TITLE) {

            TitleViewHolder titleViewHolder;

            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_title, null);
                titleViewHolder = new TitleViewHolder(convertView);
                convertView.setTag(titleViewHolder);
            } else {
             titleViewHolder = (TitleViewHolder) convertView.getTag();
            }

            // list.indexOf(position) turns the flat position back into a group index; in the
            // example, position 3 gives index 1, the second group. Only the day of the group's
            // first record is shown, and an empty group clears the text so a reused view keeps no
            // old day.
            List<HistoryBean.ResultBean> group = mList.get(list.indexOf(position));
            if (!group.isEmpty()) {
                titleViewHolder.mTvDay.setText(group.get(0).getDay());
            } else {
                titleViewHolder.mTvDay.setText("");
            }
            return convertView;
        }
        return null;
    }

    static class ViewHolder {
        @Bind(R.id.item_iv_icon)           ImageView mItemIvIcon;
        @Bind(R.id.tv_start_time)          TextView mTvStartTime;
        @Bind(R.id.tv_km)                  TextView mTvKm;
        @Bind(R.id.tv_sport_time)          TextView mTvSportTime;
        @Bind(R.id.tv_sport_value)         TextView mTvSportValue;
        @Bind(R.id.ll_item)                LinearLayout mLlItem;
        public ViewGroup deleteHolder;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            deleteHolder = (ViewGroup)view.findViewById(R.id.holder);
        }
    }
    static class TitleViewHolder {
        @Bind(R.id.tv_day)          TextView mTvDay;
        @Bind(R.id.tv_date)         TextView mTvDate;

        TitleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
