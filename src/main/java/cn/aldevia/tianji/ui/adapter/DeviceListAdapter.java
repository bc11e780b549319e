/*
 * Builds the device list from two sources: the managed devices passed to setData, shown first, and
 * the bound scales read as JSON from BIND_DEVICES, appended after them. The scale list is re-read
 * from preferences on construction, in setData, getCount, getItem and when a new row is inflated,
 * so rows follow the stored value rather than a snapshot. Each scale gets a display number
 * persisted under BIND_DEVICES plus its MAC, and count tracks the highest so a new scale takes the
 * next number. Every refresh also reports the item total to an optional listener.
 */
package cn.aldevia.tianji.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji.Constant;
import cn.aldevia.tianji.R;
import cn.aldevia.tianji.module.bean.ClinkbloodDevice;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kitnew.ble.QNBleDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Device> devices = new ArrayList<>();
    private Context context;
    private OnItemCountChangeListener itemCountChangeListener;

    /**
     * Highest scale number read from preferences, and also the last one handed out by getView.
     */
    int count = 0;

    /**
     * Rows bind data only when style is 0; any other style returns the inflated or recycled row
     * without filling it.
     */
    private int style = 0;
    private List<QNBleDevice> bind_devices = new ArrayList<>();
    /**
     * Only swapped for an empty list in getView when null; nothing else fills it here.
     */
    private ArrayList<ClinkbloodDevice> bind_clinkblood_devices = new ArrayList<>();

    public DeviceListAdapter(Activity context) {
        inflater = context.getLayoutInflater();
        this.context = context;
        initBlueDevice();
        // No count listener can be registered yet inside the constructor, so this refresh sends no
        // count callback.
        notifyDataSetChanged();
    }

    /**
     * Re-reads the bound scale list and raises count to the largest number stored for any of them.
     * Example: stored numbers 1 and 3 give count 3, so the next unnumbered scale in getView
     * becomes 4.
     */
    private void initBlueDevice() {
        String bind_devs = SharedPreferencesUtil.queryValue("BIND_DEVICES");

        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<QNBleDevice>>() {
        }.getType();

        bind_devices = gson.fromJson(bind_devs, type);

        if (bind_devices != null && bind_devices.size() != 0) {
            for (QNBleDevice dev : bind_devices) {
                int temp = SharedPreferencesUtil.queryIntValue("BIND_DEVICES" + dev.getMac());
                // Only larger values replace count, so a later read never rolls the numbering
                // back.
                if (temp > count) {
                    count = temp;
                }
            }
        }
    }


    /**
     * Keeps the caller's list by reference, so clear() later empties that same list.
     */
    public void setData(List<Device> devices) {
        this.devices = devices;
        initBlueDevice();
        notifyDataSetChanged();
    }

    /**
     * Overridden so every refresh, from setData or elsewhere, also pushes the new total to the
     * count listener.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (itemCountChangeListener != null) {
            itemCountChangeListener.onChangeCount(getCount());
        }
    }

    /**
     * Empties the list in place without refreshing the view.
     */
    public void clear() {
        devices.clear();
    }

    public void setStyle(int Style) {
        this.style = Style;
    }

    /**
     * Total rows are managed devices plus bound scales, after reloading the scale list. Example: 3
     * devices and 2 scales give 5. The local count hides the field of the same name.
     */
    @Override

    public int getCount() {
        initBlueDevice();
        int count = 0;
        if (devices != null) {
            count += devices.size();
        }

        if (bind_devices != null) {
            count += bind_devices.size();
        }

        return count;
    }

    /**
     * Positions below devices.size() index the managed list; the rest index the scale list shifted
     * by that size. Example: with 3 devices, position 4 returns bind_devices.get(1).
     */
    @Override
    public Object getItem(int position) {
        initBlueDevice();
        return position < devices.size()
                ? devices.get(position)
                : bind_devices.get(position - devices.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            initBlueDevice();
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

        if (style == 0) {

            // The JSON read can store null in either list, so they are replaced with empty lists
            // before indexing.
            if (bind_devices == null) {
                bind_devices = new ArrayList<>();
            }

            if (bind_clinkblood_devices == null) {
                bind_clinkblood_devices = new ArrayList<>();
            }
            if (position >= devices.size()) {// bluetooth scale

                QNBleDevice dev = bind_devices.get(position - devices.size());
                holder.device.setImageResource(R.mipmap.image_tz_list);
                // A scale with no stored number takes the next one and saves it, so its name stays
                // fixed on later binds. Example: count 3 becomes 4, which is saved and shown after
                // the literal _0, giving _04; number 12 would show as _012.
                int temp = SharedPreferencesUtil.queryIntValue("BIND_DEVICES" + dev.getMac());
                if (temp == 0) {
                    SharedPreferencesUtil.keepShared("BIND_DEVICES" + dev.getMac(), ++count);
                    holder.deviceName.setText("TONZE C-150AIZ_0" + count);
                    holder.deviceName.setMaxWidth(Integer.MAX_VALUE);
                } else {
                    holder.deviceName.setText("TONZE C-150AIZ_0" + temp);
                    holder.deviceName.setMaxWidth(Integer.MAX_VALUE);
                }

                holder.deviceState.setText(dev.getMac());
                //初始化蓝牙设备，都是在线
                holder.tv_device_workstate.setVisibility(View.GONE);
                // Visibility is set in every branch because one recycled row can move between
                // device kinds.
                holder.isOnline.setVisibility(View.GONE);

            } else {

                // Default width cap for device names; the other branches lift it, so it is applied
                // again here in case a recycled row still has the unlimited width.
                int Max = (int) context.getResources().getDimension(R.dimen.margin_dimen_115);
                holder.deviceName.setMaxWidth(Max);
               
                // Rows whose product ID equals Clink_PRODUCTID or THERMOMETER_PRODUCTID show only
                // name and MAC, with the status views hidden.
                if (devices.get(position).getProductID().equals(Constant.Clink_PRODUCTID)) {// >> Clink product id
                    holder.deviceName.setMaxWidth(Integer.MAX_VALUE);
                    holder.device.setImageResource(R.mipmap.image_clink_list);
                    holder.deviceName.setText(devices.get(position).getDeviceName());
                    holder.deviceState.setText(devices.get(position).getMac());

                    holder.tv_device_workstate.setVisibility(View.GONE);
                    holder.isOnline.setVisibility(View.GONE);

                } else if(devices.get(position).getProductID().equals(Constant.THERMOMETER_PRODUCTID)) {

                    holder.deviceName.setMaxWidth(Integer.MAX_VALUE);
                    holder.device.setImageResource(R.mipmap.image_clink_list);
                    holder.deviceName.setText(devices.get(position).getDeviceName());
                    holder.deviceState.setText(devices.get(position).getMac());

                    holder.tv_device_workstate.setVisibility(View.GONE);
                    holder.isOnline.setVisibility(View.GONE);

                }else {// >> Cooker product

                    holder.tv_device_workstate.setVisibility(View.VISIBLE);
                    holder.isOnline.setVisibility(View.VISIBLE);
                    holder.device.setImageResource(devices.get(position).getDrawableId());
                    // A name that is blank after trimming is replaced. Device types 48 to 51 get a
                    // fixed name, which is also written to the device and passed to
                    // DeviceManage.updateDevice, so later binds take the non-blank branch; other
                    // types keep showing the blank name.
                    if (!TextUtils.isEmpty(devices.get(position).getDeviceName().trim())) {
                        holder.deviceName.setText(devices.get(position).getDeviceName());
                    } else {
                        switch (devices.get(position).getDeviceType()) {
                            case 48:// >> 隔水炖
                                holder.deviceName.setText("隔水炖");
                                devices.get(position).setDeviceName("隔水炖");
                                DeviceManage.getInstance().updateDevice(devices.get(position));
                                break;
                            case 49:// >> 电饭煲
                                holder.deviceName.setText("电饭煲");
                                devices.get(position).setDeviceName("电饭煲");
                                DeviceManage.getInstance().updateDevice(devices.get(position));
                                break;
                            case 50:// >> 云炖锅
                                holder.deviceName.setText("云炖锅");
                                devices.get(position).setDeviceName("云炖锅");
                                DeviceManage.getInstance().updateDevice(devices.get(position));
                                break;
                            case 51:// >> 云水壶
                                holder.deviceName.setText("云水壶");
                                devices.get(position).setDeviceName("云水壶");
                                DeviceManage.getInstance().updateDevice(devices.get(position));
                                break;
                            default:
                                holder.deviceName.setText(devices.get(position).getDeviceName());
                                break;
                        }
                    }


                    // Online rows show the device's status name and offline rows a fixed offline
                    // label; the state text and icon below follow the same flag.
                    if (devices.get(position).isOnline()) {
                        holder.tv_device_workstate.setText(devices.get(position).getDeviceStatusName());
                    } else {
                        holder.tv_device_workstate.setText("离线");
                    }

                    holder.deviceState.setText(devices.get(position).isOnline() ? "设备在线" : "设备离线");
                    holder.isOnline.setImageResource(
                            devices.get(position).isOnline() ? R.mipmap.icon_device_online : R.mipmap.icon_device_offline);

                }
            }
        }
        return convertView;
    }

    public void setOnItemCountChangeListener(OnItemCountChangeListener listener) {
        this.itemCountChangeListener = listener;
    }

    private static class ViewHolder {
        TextView deviceName;
        ImageView device;
        TextView deviceState;
        ImageView isOnline;
        TextView tv_device_workstate;
    }

    public interface OnItemCountChangeListener {
        void onChangeCount(int count);
    }
}
