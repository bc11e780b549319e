/*
 * Shows rice-usage records as a ListView list, with a date header before each day's group and rows
 * that swipe to reveal a delete button. The constructor flattens the grouped lists into list once,
 * skips zero-quantity records and passes the result to the hosting UseRiceRecordActivity. getView
 * picks a header or swipe row for each item and reuses convertView only when it is the right kind.
 * One field tracks the row left open so that sliding another row closes it, and the delete button
 * reports the flattened list and position to the listener.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.RiceBean;
import cn.aldevia.tianji3.ui.activity.devcontrol.locker.UseRiceRecordActivity;
import cn.aldevia.tianji3.ui.view.SwipeItemView;

import java.util.ArrayList;
import java.util.List;

public class RiceRecordAdapter extends BaseAdapter {
    /**
     * The constructor argument replaces this list, and the list is read only while list is being
     * built.
     */
    private  List<List<RiceBean>> bigList = new ArrayList<>();
    private List<RiceBean> list = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Set when a row reports SLIDE_STATUS_ON, and shrunk when a different row slides or after a
     * delete is handled.
     */
    public SwipeItemView mLastSlideViewWithStatusOn;
    private OnDeleteListener listener;
    private Context mContext;
    private Context context;

    /**
     * Every inner list must be non-empty, because its first bean supplies the header date. The
     * context must be a UseRiceRecordActivity for the final cast. A header is added for every
     * group. For example, a group with riceNum 0 and 2 yields a header and one record row.
     */
    public RiceRecordAdapter(Context context, List<List<RiceBean>> bigList) {
        this.context = context;
        this.bigList = bigList;
        inflater = LayoutInflater.from(context);
        mContext = context;
        for (int i=0;i<bigList.size();i++) {

            RiceBean bean = new RiceBean(true);
            bean.setDate(bigList.get(i).get(0).getDate());
            list.add(list.size(), bean);
            for (int j=0; j<bigList.get(i).size();j++) {
                int num = bigList.get(i).get(j).getRiceNum();
                if(num!=0){
                    list.add(bigList.get(i).get(j));
                }
            }

        }
        ((UseRiceRecordActivity)mContext).setData(list);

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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final RiceBean bean = list.get(position);
        View v;
        if (!bean.isGroup()) {
            final ViewHolder holder;
            // A recycled header view is not a SwipeItemView, so it is never reused as a record
            // row; a fresh layout is inflated and wrapped in a SwipeItemView instead.
            if ((convertView == null) || !(convertView instanceof SwipeItemView)) {
                View view = inflater.inflate(R.layout.view_rice_record, parent, false);

                SwipeItemView swipeItemView = new SwipeItemView(mContext);
                swipeItemView.setContentView(view);
                v = swipeItemView;
                holder = new ViewHolder(swipeItemView);
                swipeItemView.setOnSlideListener(new SwipeItemView.OnSlideListener() {
                    @Override
                    public void onSlide(View view, int status) {

                        // Shrinks the previously open row when a different row slides, so opening
                        // a second row closes the first.
                        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                            mLastSlideViewWithStatusOn.shrink();
                        }

                        if (status == SwipeItemView.SLIDE_STATUS_ON) {
                            mLastSlideViewWithStatusOn = (SwipeItemView) view;
                        }
                    }
                });
                swipeItemView.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mTvContent.setText(bean.getRiceNum() + "杯");
            // The estimated grams are cups times 150. For example, 3 cups shows ≈450克.
            holder.mTvNum.setText("≈" + bean.getRiceNum() * 150 + "克");
            holder.mTvTime.setText(bean.getTime());
            // The click listener is replaced on every call so it captures this call's position
            // rather than the position the recycled row first showed.
            holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onDelete(list, position);
                        // After the listener handles the delete, this closes the row tracked as
                        // open.
                        mLastSlideViewWithStatusOn.shrink();
                    }

                }
            });
        } else {
            final TitleViewHolder titleViewHolder;

            // Only a SwipeItemView is rejected for header reuse, so any other recycled view is
            // expected to carry a TitleViewHolder tag.
            if (convertView == null ||convertView instanceof
                    SwipeItemView) {
                v  = View.inflate(mContext, R.layout.item_title, null);
                titleViewHolder = new TitleViewHolder(v);
                v.setTag(titleViewHolder);
            } else {
                v = convertView;
                titleViewHolder = (TitleViewHolder)convertView.getTag();
            }
            titleViewHolder.mTvDay.setText(bean.getDate());
        }
        return v;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {

        this.listener = listener;
    }

    static class ViewHolder {
        public ViewGroup deleteHolder;
        @Bind(R.id.iv_icon)
        ImageView mIvIcon;
        @Bind(R.id.tv_content)
        TextView mTvContent;
        @Bind(R.id.tv_percent)
        TextView mTvPercent;
        @Bind(R.id.tv_num)
        TextView mTvNum;
        @Bind(R.id.tv_title5)
        TextView mTvTitle5;
        @Bind(R.id.tv_time)
        TextView mTvTime;
        @Bind(R.id.tv_group_title)
        TextView mTvGroupTitle;
        @Bind(R.id.relative_content)
        RelativeLayout mRelativeContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The delete container is looked up directly in the SwipeItemView rather than bound,
            // so findViewById returns null if no view with this id is present.
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);

        }
    }  static class TitleViewHolder {

        @Bind(R.id.tv_day)
        TextView mTvDay;
        @Bind(R.id.tv_date)
        TextView mTvDate;

        TitleViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }

    public interface OnDeleteListener {
        void onDelete(List<RiceBean> list, int position);
    }
}
