/*
 * Flattens sport-history records, already grouped into lists, into one RecyclerView list with a
 * header item before each new day, and renders headers and records with two holder types. setData
 * builds resultList, hands it to the hosting SportHistoryActivity and refreshes the view.
 * getItemViewType picks a type from each item's group flag, and onCreateViewHolder and
 * onBindViewHolder follow that choice. The click listener must be set before holders are created,
 * because it is copied into each content holder when the holder is made.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.HistoryBean;
import cn.aldevia.tianji3.ui.activity.main.SportHistoryActivity;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecycleMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static int TYPE_TITLE = 1;
    public final static int TYPE_CONTENT = 2;

    private List<HistoryBean.ResultBean> resultList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public RecycleMenuAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Every inner list must be non-empty, because its first record supplies the day. A header is
     * added only when that day differs from the previous group's first day. For example, groups
     * for days A, A and B produce header A, group 1, group 2, header B, group 3.
     */
    public void setData(List<List<HistoryBean.ResultBean>> list) {
        resultList.clear();
        for (int i = 0; i < list.size(); i++) {

            if (i == 0 || !list.get(i).get(0).getDay().equals(list.get(i - 1).get(0).getDay())) {
                HistoryBean.ResultBean resultBean = new HistoryBean.ResultBean(true);
                resultBean.setDay(list.get(i).get(0).getDay());
                resultList.add(resultList.size(), resultBean);
            }
            resultList.addAll(list.get(i));

        }
        ((SportHistoryActivity) mContext).setData(resultList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header beans built with the true constructor report isGroup and get TYPE_TITLE; every
        // other bean is a content row.
        return resultList.get(position).isGroup() ? TYPE_TITLE : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }

    public View onCreateContentView(ViewGroup parent, int viewType) {
        return viewType == TYPE_TITLE ? LayoutInflater.from(mContext).inflate(R.layout.item_title, parent,
                false) : LayoutInflater.from(mContext).inflate(R.layout.item_sport_history, parent,
                false);
    }

    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {

        RecyclerView.ViewHolder holder;
        // Any view type other than TYPE_TITLE gets a content holder, which carries the listener
        // held at this moment.
        if (viewType != TYPE_TITLE) {
            holder = new DefaultViewHolder(realContentView);
            ((DefaultViewHolder) holder).mOnItemClickListener = mOnItemClickListener;
        } else {
            holder = new TitleViewHolder(realContentView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryBean.ResultBean resultBean = resultList.get(position);

        if (!resultBean.isGroup()) {

            // motion_type must be a numeric string, or parseInt throws NumberFormatException.
            // Value 1 shows the walk icon and 2 the run icon.
            if (Integer.parseInt(resultBean.getMotion_type()) == 1) {
                ((DefaultViewHolder) holder).mItemIvIcon.setImageResource(R.mipmap.ic_walk_his_walk);
            } else if (Integer.parseInt(resultBean.getMotion_type()) == 2) {
                ((DefaultViewHolder) holder).mItemIvIcon.setImageResource(R.mipmap.ic_walk_his_run);
            }
            // The begin time is treated as seconds and multiplied by 1000 to get milliseconds,
            // then shown as hours and minutes in the device time zone. For example, "3600" becomes
            // 3600000 ms.
            SimpleDateFormat sd1 = new SimpleDateFormat("HH:mm");
            ((DefaultViewHolder) holder).mTvStartTime.setText(sd1.format(Long.parseLong(resultBean.getMotion_begin_time
                    ()) * 1000));
            ((DefaultViewHolder) holder).mTvKm.setText(resultBean.getKilometers() + "");
            ((DefaultViewHolder) holder).mTvSportTime.setText(TimeUtils.secToTime(Integer.parseInt(resultBean
                    .getMotion_time())));
            ((DefaultViewHolder) holder).mTvSportValue.setText(resultBean.getCalorie() + "千卡");
        } else {
            LogUtil.i_test(resultBean.getDay());
            ((TitleViewHolder) holder).mTvDay.setText(resultBean.getDay());
            SimpleDateFormat sd2 = new SimpleDateFormat("yyyy-MM-dd");
            // The header's day string must use the same yyyy-MM-dd form for this match to succeed,
            // so the date view is shown only on today's header. Both branches set visibility.
            if (sd2.format(new Date()).equals(resultBean.getDay())) {
                // recycled holders may have hidden the date before
                ((TitleViewHolder) holder).mTvDate.setVisibility(View.VISIBLE);
            } else {
                ((TitleViewHolder) holder).mTvDate.setVisibility(View.GONE);
            }
        }


    }


    static class TitleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_day)
        TextView mTvDay;
        @Bind(R.id.tv_date)
        TextView mTvDate;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Content-row holder. A click on the whole item reports the holder's current adapter position
     * to the listener captured at creation.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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

        OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION, which is -1, while the
            // item's removal is still pending in layout.
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(getAdapterPosition());
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
