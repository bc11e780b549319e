/*
 * Lists the devices that can take a scene task. It starts with an empty list. setData swaps in a
 * new list and refreshes, and each row takes its picture from DeviceImgIdUnit by the device's
 * product ID and shows the device name.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.utils.DeviceImgIdUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices that can take a scene task, each with its picture and name.
 */
public class AddDeviceMissionAdapter extends BaseAdapter {

    /**
     * Starting empty makes getCount return 0 before setData is called.
     */
    private List<Device> devices = new ArrayList<>();
    private LayoutInflater inflater;

    public AddDeviceMissionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept by reference, not copied; passing null would make getCount throw.
     */
    public void setData(List<Device> devices) {
        this.devices = devices;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are found once per inflated row and reused through the ViewHolder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_add_device_mission, parent, false);
            holder = new ViewHolder();
            holder.ivDevice = (ImageView) convertView.findViewById(R.id.iv_device);
            holder.tvDeviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Device device = devices.get(position);
        // The product ID picks the drawable resource for the picture.
        holder.ivDevice.setImageResource(DeviceImgIdUnit.getInstance().getDeviceImgId(device.getProductID()));
        holder.tvDeviceName.setText(device.getDeviceName());
        return convertView;
    }

    static class ViewHolder {
        ImageView ivDevice;
        TextView tvDeviceName;
    }
}
