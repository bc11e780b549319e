/*
 * Fills a list widget with one row per record detail, showing device name, action name, a start
 * time, and a status icon and label. getView reuses a recycled row through the ViewHolder stored
 * as its tag, or else inflates item_action_record_detail_list and binds a new holder. It then
 * styles the row by status code: 2 is failed, 1 is done and 0 is not run. getCount, getItem and
 * getView all read the list handed to the constructor.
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
import cn.aldevia.tianji3.bean.ActionSceneRecordDetailBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActionRecordDetailAdapter extends BaseAdapter{
    /**
     * One formatter shared by all rows, giving 24-hour hour and minute in the default locale and
     * time zone.
     */
    private SimpleDateFormat format;
    private List<ActionSceneRecordDetailBean.ResultBean> data = new ArrayList<>();
    private Context mContext;
    /**
     * Keeps the caller's list itself, so later changes to it are what getCount and getView read; a
     * null list makes getCount throw.
     */
    public ActionRecordDetailAdapter(List<ActionSceneRecordDetailBean.ResultBean> data, Context context) {
        this.data = data;
        this.mContext = context;
        format = new SimpleDateFormat("HH:mm");
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no recycled row is available; storing the holder as the tag
        // lets the else branch skip the view lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_action_record_detail_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActionSceneRecordDetailBean.ResultBean bean = data.get(position);
        holder.tvDeviceName.setText(bean.getDevice_name());
        holder.tvActionName.setText(bean.getCook_name());
        // Start times are in seconds, and multiplying by 1000L gives milliseconds in long
        // arithmetic, so a value such as 1700000000 does not overflow. Failed and done rows both
        // show the time in orange and differ only in label color and icon.
        if (bean.getStatus() == 2) {
            holder.tvActionResult.setText("执行失败");
            holder.tvActionResult.setTextColor(mContext.getResources().getColor(R.color.red_f95d69));
            holder.tvTime.setText(format.format(new Date(bean.getStart_time() * 1000L)));
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.orange_ff9d38));
            holder.ivStatus.setImageResource(R.mipmap.cut_off);
        } else if (bean.getStatus() == 1) {
            holder.tvActionResult.setText("已执行");
            holder.tvActionResult.setTextColor(mContext.getResources().getColor(R.color.green_2fca78));
            holder.tvTime.setText(format.format(new Date(bean.getStart_time() * 1000L)));
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.orange_ff9d38));
            holder.ivStatus.setImageResource(R.mipmap.normal);
        } else if (bean.getStatus() == 0) {
            holder.tvActionResult.setText("未执行");
            holder.tvActionResult.setTextColor(mContext.getResources().getColor(R.color.gray_959595));
            holder.tvTime.setText("--:--");
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.gray_959595));
            holder.ivStatus.setImageResource(R.mipmap.no_work);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_device_name)
        TextView tvDeviceName;
        @Bind(R.id.tv_action_name)
        TextView tvActionName;
        @Bind(R.id.iv_status)
        ImageView ivStatus;
        @Bind(R.id.tv_action_result)
        TextView tvActionResult;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
