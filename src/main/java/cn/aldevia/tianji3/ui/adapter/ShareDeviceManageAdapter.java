/*
 * Lists devices on a share-management page, showing each device's icon, name and the number of
 * users it is shared with. Rows are recycled: a new row is inflated only when the ListView
 * supplies no convertView. Its subviews are cached in a ViewHolder stored as the row's tag, so
 * rebinding skips findViewById. setData swaps in the caller's list, and clear empties that same
 * list.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.device.Device;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceManageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty so getCount returns 0 before setData is called.
     */
    private List<Device> devices = new ArrayList<Device>();
    private int style = 0;

    public ShareDeviceManageAdapter(Activity context) {
        inflater = context.getLayoutInflater();
        this.context = context;
    }


    public void setData(List<Device> devices) {
        // The caller's list is stored, not copied, so clear() and the caller's own edits affect
        // each other.
        this.devices = devices;
    }

    public void clear() {
        devices.clear();
    }


    /**
     * 设置列表的样式
     *
     * @param Style 样式
     *
     */
    public void setStyle(int Style) {
        this.style = Style;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Device getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing attachToRoot false returns the row unattached, so the ListView can add it
            // itself.
            convertView = inflater.inflate(R.layout.view_share_manage_page1_item, null, false);
            holder.deciceIcon = (ImageView) convertView.findViewById(R.id.device_icon);
            holder.deviceTypeName = (TextView) convertView.findViewById(R.id.device_typename);
            holder.deviceShareTip = (TextView) convertView.findViewById(R.id.device_share_tips);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set as its tag when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.deciceIcon.setImageResource(devices.get(position).getDrawableId());
        holder.deviceTypeName.setText(devices.get(position).getDeviceName());
        // Shows 已分享N人, meaning shared with N people, built from the device's subscriber count.
        holder.deviceShareTip.setText("已分享" + devices.get(position).getSubscribeUserNum() + "人");
        return convertView;
    }


    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        ImageView deciceIcon;
        TextView deviceTypeName;
        TextView deviceShareTip;
    }
}
