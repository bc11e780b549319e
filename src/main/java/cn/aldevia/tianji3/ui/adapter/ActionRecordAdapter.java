/*
 * Lists scene runs from the list the caller owns. Each row shows the scene name and the start time
 * to the minute. Views are looked up once per inflated row and cached in a ViewHolder stored as
 * the row's tag.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.ActionSceneRecordListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * One row per scene run: the scene's name and when the run started.
 */
public class ActionRecordAdapter extends BaseAdapter {

    private List<ActionSceneRecordListBean.ResultBean> data;
    private LayoutInflater inflater;
    /**
     * Minutes only; seconds of the start time are dropped.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Keeps the caller's list, so changes to it show after notifyDataSetChanged.
     */
    public ActionRecordAdapter(List<ActionSceneRecordListBean.ResultBean> data, Context context) {
        this.data = data;
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses its holder, so findViewById runs only for new rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_action_record_list, parent, false);
            holder = new ViewHolder();
            holder.tvSceneName = (TextView) convertView.findViewById(R.id.tv_scene_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActionSceneRecordListBean.ResultBean bean = data.get(position);
        holder.tvSceneName.setText(bean.getScene_name());
        // start_time is in seconds.
        holder.tvTime.setText(format.format(new Date(bean.getStart_time() * 1000L)));
        return convertView;
    }

    static class ViewHolder {
        TextView tvSceneName;
        TextView tvTime;
    }
}
