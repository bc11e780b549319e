/*
 * Lists the steps of a scene, each either a wait interval or a device task, with a run status
 * beside each task. Tasks arrive through the constructor, while setStatus replaces a status list
 * matched to tasks by position and redraws. getView inflates a new row on each call and picks the
 * interval layout or the device layout from the step's interval value.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.SceneDetailBean;
import cn.aldevia.tianji3.bean.SceneDeviceStatusBean;
import cn.aldevia.tianji3.utils.DeviceImgIdUnit;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {
    private List<SceneDetailBean.ResultBean.DeviceTaskBean> list = new ArrayList<>();
    /**
     * Matched to list by index, so status i belongs to task i. It starts empty, so until setStatus
     * is called every task shows as waiting.
     */
    private List<SceneDeviceStatusBean.ResultBean.DeviceBean> statuses = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    public RecommendAdapter(List<SceneDetailBean.ResultBean.DeviceTaskBean> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setStatus(List<SceneDeviceStatusBean.ResultBean.DeviceBean> statuses) {
        this.statuses = statuses;
        this.notifyDataSetChanged();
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
    public View getView(final int position, View contentView, ViewGroup parent) {
        SceneDetailBean.ResultBean.DeviceTaskBean item = list.get(position);
        View view = null;
        // A non-zero interval marks a wait step; zero marks a device task.
        if (item.getTime_interval() != 0) {    //时间间隔
            view = inflater.inflate(R.layout.item_scene_time_view, parent, false);
            TextView tvTime = (TextView) view.findViewById(R.id.time);
            // Splits the interval in seconds into whole hours and leftover minutes, dropping any
            // seconds: 5430 gives 5430 / 3600 = 1 hour, and the remaining 1830 / 60 = 30 minutes.
            int hour = item.getTime_interval() / 3600;
            int minuter = item.getTime_interval() % 3600 / 60;
            String str = "间隔" + hour + "小时" + minuter + "分钟";
            tvTime.setText(str);
        } else {
            view = inflater.inflate(R.layout.item_scene_device_view, parent, false);
            // A fresh holder is bound for each row because the row was just inflated.
            ViewHolder holder = new ViewHolder(view);
            holder.tvDeviceName.setText(item.getDevice_name());
            holder.tvAcceptStation.setText(item.getName());

            holder.tvDot.setImageResource(DeviceImgIdUnit.getInstance().getDeviceOrangeImgId(item.getProduct_id()));

            // The status list can be shorter than the task list, so positions past its end take
            // the waiting branch below.
            if (position < statuses.size()) {
                int status = statuses.get(position).getStatus();

                // Code 2 shows offline in red, 1 executed in green and 0 waiting in gray. Any
                // other code changes none of the three views and leaves the newly inflated row as
                // it is.
                if (status == 2) {    //离线
                    holder.tvStatus.setText("设备离线");
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.red_f95d69));
                    holder.tvPoint.setImageResource(R.mipmap.cut_off);
                } else if (status == 1) {   //当前已执行
                    holder.tvStatus.setText("已执行");
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.green_2fca78));
                    holder.tvPoint.setImageResource(R.mipmap.normal);
                } else if (status == 0) {   //等待执行
                    holder.tvStatus.setText("等待执行");
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.gray_959595));
                    holder.tvPoint.setImageResource(R.mipmap.wait);
                }
            } else {    //等待执行
                holder.tvStatus.setText("等待执行");
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.gray_959595));
                holder.tvPoint.setImageResource(R.mipmap.wait);
            }
        }
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.tvDot)
        ImageView tvDot;
        @Bind(R.id.tv_device_name)
        TextView tvDeviceName;
        @Bind(R.id.tv_accept_station)
        TextView tvAcceptStation;
        @Bind(R.id.tv_status)
        TextView tvStatus;
        @Bind(R.id.tvPoint)
        ImageView tvPoint;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
