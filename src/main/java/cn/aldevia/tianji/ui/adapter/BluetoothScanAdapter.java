/*
 * Lists scanned scale devices in rows showing name, MAC and a bind button. The constructor reads
 * the already-bound devices once from the JSON stored under BIND_DEVICES. getView compares each
 * row's MAC against that list to choose the bound or the bind look. The click listener is supplied
 * by the caller and shared by all rows; it finds the row position in the button's tag.
 */
package cn.aldevia.tianji.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kitnew.ble.QNBleDevice;

import java.util.ArrayList;
import java.util.List;

public class BluetoothScanAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, held by reference, so changes made to it show up after
     * notifyDataSetChanged.
     */
    private List<QNBleDevice> devices;
    private List<QNBleDevice> bind_devices = new ArrayList<>();

    private View.OnClickListener clickListener;

    public BluetoothScanAdapter(Context context, List<QNBleDevice> devices) {
        this.context = context;
        this.devices = devices;

        String bind_devs = SharedPreferencesUtil.queryValue("BIND_DEVICES");

        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<QNBleDevice>>() {
        }.getType();

        // Can end up null when nothing is stored, which is why getView checks before scanning.
        bind_devices = gson.fromJson(bind_devs, type);
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public QNBleDevice getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * setBackground needs API level 16.
     */
    @TargetApi(16)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_bluetooth, null);
            holder.deviceName = (TextView) convertView.findViewById(R.id.deviceName);
            holder.deviceAddress = (TextView) convertView.findViewById(R.id.deviceAddr);
            holder.bindStatus = (Button) convertView.findViewById(R.id.bindStatus);
            holder.bindStatus.setTag(position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QNBleDevice dev = devices.get(position);
        holder.deviceName.setText(dev.getDeviceName());
        holder.deviceName.setTag(position);
        // Rewritten on each bind so a recycled button carries the position of the row it now
        // shows.
        holder.bindStatus.setTag(position);
        holder.deviceAddress.setText(dev.getMac());

        boolean isBind = false;
        // Any stored device with the same MAC marks the row bound; with a null list every row
        // shows the bind look.
        if (bind_devices != null) {
            for (QNBleDevice device : bind_devices) {
                if (dev.getMac().equals(device.getMac()))
                    isBind = true;
            }
        }

        if (isBind) {
            holder.bindStatus.setText("已绑定");
            // Bound buttons are made inert here; the listener step below would undo this without
            // its own setClickable.
            holder.bindStatus.setClickable(false);
            holder.bindStatus.setBackground(context.getResources().getDrawable(R.drawable.gray_bt_radius_bg));
            holder.bindStatus.setTextColor(context.getResources().getColor(R.color.black_424242));
        } else {
            holder.bindStatus.setText("绑定");
            holder.bindStatus.setClickable(true);
            holder.bindStatus.setBackground(context.getResources().getDrawable(R.drawable.orange_bt_radius_bg));
            holder.bindStatus.setTextColor(context.getResources().getColor(R.color.black_424242));
        }

        // setOnClickListener makes a view clickable again, so clickability is set once more
        // afterwards to keep bound buttons inert.
        if (clickListener != null) {
            holder.bindStatus.setOnClickListener(clickListener);
            holder.bindStatus.setClickable(!isBind);
        }
        return convertView;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private static class ViewHolder {
        Button bindStatus;
        TextView deviceName;
        TextView deviceAddress;
    }

}
