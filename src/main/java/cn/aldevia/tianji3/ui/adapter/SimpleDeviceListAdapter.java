/*
 * Shows a list of Device objects as rows with an image, a name and a state line, and for most
 * devices an online icon and a work-state label. setData replaces the backing list and calls the
 * overridden notifyDataSetChanged, which also reports the new item count to an optional listener.
 * getView picks a row style by product ID: three fixed IDs get an image, the name and the MAC
 * address with the status views hidden. Every other device shows its online state, and a blank
 * name is replaced by a default that is also written back into the Device.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;

import java.util.List;

public class SimpleDeviceListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so the caller and this adapter share the same Device objects
     * and any names written back in getView; it is null until setData is first called, so setData
     * must run before the list asks for rows.
     */
    private List<Device> devices;
    private LayoutInflater inflater;
    private Context context;

    /**
     * The notifyDataSetChanged call here only reaches the base class, since no count listener can
     * have been set yet.
     */
    public SimpleDeviceListAdapter(Activity context) {
        inflater = context.getLayoutInflater();
        this.context = context;
        notifyDataSetChanged();
    }

    public void setData(List<Device> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    int count = 0;

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (itemCountChangeListener != null) {
            itemCountChangeListener.onChangeCount(getCount());
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are plain positions, so they do not follow a device when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up once per inflated row and kept in a ViewHolder tag; a recycled
        // row keeps whatever the last device set, so each branch below must set every view it
        // shows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_devices_item, null, false);

            holder.tv_device_workstate = (TextView) convertView.findViewById(R.id.tv_device_workstate);
            holder.device = (ImageView) convertView.findViewById(R.id.view_devices_item_image);
            holder.deviceName = (TextView) convertView.findViewById(R.id.view_device_name);
            holder.deviceState = (TextView) convertView.findViewById(R.id.view_device_state);
            holder.isOnline = (ImageView) convertView.findViewById(R.id.view_devices_item_line);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If the list has shrunk below the requested position, the recycled row is returned
        // unchanged.
        if (position < devices.size()) {
            // The name width is capped by a dimension resource by default; the three fixed product
            // IDs below lift the cap and also hide the work-state label and online icon.
            holder.deviceName.setMaxWidth((int) context.getResources().getDimension(R.dimen.margin_dimen_115));
            // Rows for this product ID show their own list image, the stored name and the MAC
            // address in the state line, with no online information.
            if (devices.get(position).getProductID().equals("160fa2ae8aea0200160fa2ae8aea0201")) {
                holder.deviceName.setMaxWidth(Integer.MAX_VALUE);
                holder.device.setImageResource(R.mipmap.image_tz_list);
                holder.deviceName.setText(devices.get(position).getDeviceName());
                holder.deviceState.setText(devices.get(position).getMac());

                holder.tv_device_workstate.setVisibility(View.GONE);
                holder.isOnline.setVisibility(View.GONE);
            } else if (devices.get(position).getProductID().equals("160fa2ae8575da00160fa2ae8575da01")) {
                holder.deviceName.setMaxWidth(Integer.MAX_VALUE);
                holder.device.setImageResource(R.mipmap.image_clink_list);
                holder.deviceName.setText(devices.get(position).getDeviceName());
                holder.deviceState.setText(devices.get(position).getMac());

                holder.tv_device_workstate.setVisibility(View.GONE);
                holder.isOnline.setVisibility(View.GONE);
            } else if (devices.get(position).getProductID().equals("160fa2ae85778a00160fa2ae85778a01")) {
                holder.deviceName.setMaxWidth(Integer.MAX_VALUE);
                holder.device.setImageResource(R.mipmap.image_them_list);
                holder.deviceName.setText(devices.get(position).getDeviceName());
                holder.deviceState.setText(devices.get(position).getMac());

                holder.tv_device_workstate.setVisibility(View.GONE);
                holder.isOnline.setVisibility(View.GONE);
            } else {
                // Both status views are made visible again because a recycled row may come from a
                // product-ID branch that hid them.
                holder.tv_device_workstate.setVisibility(View.VISIBLE);
                holder.isOnline.setVisibility(View.VISIBLE);

                holder.device.setImageResource(devices.get(position).getDrawableId());
                // trim() runs before the empty check, so a name of only spaces counts as missing;
                // getDeviceName must not return null here.
                if (!TextUtils.isEmpty(devices.get(position).getDeviceName().trim())) {
                    holder.deviceName.setText(devices.get(position).getDeviceName());
                } else {
                    // No user-given name: fall back to a default name by device type
                    switch (devices.get(position).getDeviceType()) {
                        case DeviceUtil.DEVICETYPE_outwater:
                            holder.deviceName.setText("云智能隔水炖");
                            // Storing the default in the Device means later calls see a non-empty
                            // name and take the branch above, and the caller's list sees the new
                            // name too.
                            devices.get(position).setDeviceName("云智能隔水炖");
                            break;
                        case DeviceUtil.DEVICETYPE_cooker:
                            holder.deviceName.setText("云智能IH电饭煲");
                            devices.get(position).setDeviceName("云智能IH电饭煲");
                            break;
                        case DeviceUtil.DEVICETYPE_yunguo:
                            holder.deviceName.setText("云智能电炖锅");
                            devices.get(position).setDeviceName("云智能电炖锅");
                            break;
                        case DeviceUtil.DEVICETYPE_kettle:
                            holder.deviceName.setText("云智能私享壶");
                            devices.get(position).setDeviceName("云智能私享壶");
                            break;
                        case DeviceUtil.DEVICETYPE_outwaterv2:
                            holder.deviceName.setText("云智能隔水炖16AIG");
                            devices.get(position).setDeviceName("云智能隔水炖16AIG");
                            break;
                        case DeviceUtil.DEVICETYPE_cooking_pot:
                            // This type takes its default from a string resource, set on the
                            // TextView by ID and stored as the text resolved through the context.
                            holder.deviceName.setText(R.string.activity_device_cooking_pot);
                            devices.get(position).setDeviceName(context.getString(R.string.activity_device_cooking_pot));
                            break;
                        case DeviceUtil.DEVICETYPE_locker:
                            holder.deviceName.setText("智能厨物柜");
                            devices.get(position).setDeviceName("智能厨物柜");
                            break;
                        // Any other type leaves the blank name as it is and does not change the
                        // Device.
                        default:
                            holder.deviceName.setText(devices.get(position).getDeviceName());
                            break;
                    }
                }
                // Online devices show their status name in the work-state label and offline ones a
                // fixed offline text; the state line and the icon follow the same isOnline value.
                if (devices.get(position).isOnline()) {
                    holder.tv_device_workstate.setText(devices.get(position).getDeviceStatusName());
                } else {
                    holder.tv_device_workstate.setText("离线");
                }
                holder.deviceState.setText(devices.get(position).isOnline() ? "设备在线" : "设备离线");
                holder.isOnline.setImageResource(devices.get(position).isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);
            }
        }
        return convertView;
    }


    /**
     * Caches one row's child views so findViewById runs only when that row is first inflated.
     */
    private static class ViewHolder {
        ImageView device;
        TextView deviceName;
        TextView deviceState;
        ImageView isOnline;
        TextView tv_device_workstate;
    }

    /**
     * A single optional listener: setting another replaces it, and null turns the count reports
     * off.
     */
    private OnItemCountChangeListener itemCountChangeListener;

    public void setOnItemCountChangeListener(OnItemCountChangeListener listener) {
        this.itemCountChangeListener = listener;
    }

    /**
     * Receives getCount() after each notifyDataSetChanged call on this adapter.
     */
    public interface OnItemCountChangeListener {
        void onChangeCount(int count);
    }

}
