/*
 * Binds a list of Device objects to rows of view_devices_item, taking the list either from the
 * caller or from the DeviceManage singleton. Every notifyDataSetChanged, whether it comes from
 * setData or from outside, also reports the row count to an optional OnItemCountChangeListener.
 * Rows are filled only while style is 0. Four fixed product IDs show just their name and MAC, and
 * every other device shows its icon, a name, a work-state text and an online indicator. A device
 * with a blank name gets a default name by type, which is also saved back through
 * DeviceManage.updateDevice.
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
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.utils.LogUtil;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    /**
     * Null until a setData call. getCount, getItem and clear read it directly, so setData must run
     * before the adapter is attached or cleared.
     */
    private List<Device> devices;
    private LayoutInflater inflater;
    private OnItemCountChangeListener itemCountChangeListener;

    int count = 0;

    private int style = 0;

    private Context context;

    /**
     * Needs an Activity for getLayoutInflater. The notify here reaches no count listener, since
     * none can be set before construction.
     */
    public DeviceListAdapter(Activity context) {
        inflater = context.getLayoutInflater();
        this.context = context;
        notifyDataSetChanged();
    }

    /**
     * 更新数据
     *
     * @param devices
     */
    public void setData(List<Device> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    /**
     * Holds whatever list DeviceManage returns, and logs each device's name and online flag before
     * refreshing.
     */
    public void setData() {
        this.devices = DeviceManage.getInstance().getDevices();
        for (int i = 0; i < devices.size(); i++) {
            Device de = devices.get(i);
            LogUtil.i_test("deviceAdapter.setData()----->" + de.getDeviceName());
            LogUtil.i_test("deviceAdapter.setData()----online->" + de.isOnline());
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Overridden so every refresh also pushes the new count; for example, setData with three
        // devices calls onChangeCount(3). The listener is read at call time, so a listener set
        // later receives only later counts.
        super.notifyDataSetChanged();
        if (this.itemCountChangeListener != null) {
            this.itemCountChangeListener.onChangeCount(getCount());
        }
    }

    /**
     * Empties the held list without notifying, so the view and the count listener keep the old
     * state until the next notify.
     */
    public void clear() {
        devices.clear();
    }

    /**
     * Only 0 binds data in getView. With any other value, rows come back inflated or recycled just
     * as they are.
     */
    public void setStyle(int Style) {
        this.style = Style;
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
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_devices_item, null, false);
            holder.tv_device_workstate = (TextView) convertView.findViewById(R.id.tv_device_workstate);
            holder.device = (ImageView) convertView.findViewById(R.id.view_devices_item_image);
            holder.deviceName = (TextView) convertView.findViewById(R.id.view_device_name);
            holder.deviceState = (TextView) convertView.findViewById(R.id.view_device_state);
            holder.isOnline = (ImageView) convertView.findViewById(R.id.view_devices_item_line);
            convertView.setTag(holder);
        } else { // has view
            holder = (ViewHolder) convertView.getTag();
        }

        if (style == 0) {
            // Positions beyond the list leave the row unbound. The name width is reset to the
            // margin_dimen_115 cap on every bind, so a recycled row whose cap was lifted for one
            // of the four products below gets the cap back.
            if (position < devices.size()) {

                // 设备在线、下线时，设备名称最大长度处理
                holder.deviceName
                        .setMaxWidth((int) context.getResources().getDimension(R.dimen.margin_dimen_115));


                // 以下几种产品只显示名称和MAC，不显示在线状态
                if (devices.get(position).getProductID().equals("160fa2ae8aea0200160fa2ae8aea0201")) {
                    // These four products show name and MAC with no status widgets, so the name
                    // may use the full width and the second line holds the MAC.
                    holder.deviceName.setMaxWidth(Integer.MAX_VALUE);
                    holder.device.setImageResource(R.mipmap.image_tz_list);
                    holder.deviceName.setText(devices.get(position).getDeviceName());
                    holder.deviceState.setText(devices.get(position).getMac());
                    holder.tv_device_workstate.setVisibility(View.GONE);
                    holder.isOnline.setVisibility(View.GONE);

                }
                else if (devices.get(position).getProductID().equals("160fa2ae8aea0243160fa2ae8aea0201")) {
                    holder.deviceName.setMaxWidth(Integer.MAX_VALUE);
                    holder.device.setImageResource(R.mipmap.image_equ_tz_list);
                    holder.deviceName.setText(devices.get(position).getDeviceName());
                    holder.deviceState.setText(devices.get(position).getMac());
                    holder.tv_device_workstate.setVisibility(View.GONE);
                    holder.isOnline.setVisibility(View.GONE);

                }
                else if (devices.get(position).getProductID().equals("160fa2ae8575da00160fa2ae8575da01")) {
                    holder.deviceName.setMaxWidth(Integer.MAX_VALUE);
                    holder.device.setImageResource(R.mipmap.image_clink_list);
                    holder.deviceName.setText(devices.get(position).getDeviceName());
                    holder.deviceState.setText(devices.get(position).getMac());
                    holder.tv_device_workstate.setVisibility(View.GONE);
                    holder.isOnline.setVisibility(View.GONE);

                }
                else if (devices.get(position).getProductID().equals("160fa2ae85778a00160fa2ae85778a01")) {
                    holder.deviceName.setMaxWidth(Integer.MAX_VALUE);
                    holder.device.setImageResource(R.mipmap.image_them_list);
                    holder.deviceName.setText(devices.get(position).getDeviceName());
                    holder.deviceState.setText(devices.get(position).getMac());
                    holder.tv_device_workstate.setVisibility(View.GONE);
                    holder.isOnline.setVisibility(View.GONE);
                }
                // 其他设备
                else {
                    // Made visible again because a recycled row may come from one of the four
                    // products above, where both were hidden.
                    holder.tv_device_workstate.setVisibility(View.VISIBLE);
                    holder.isOnline.setVisibility(View.VISIBLE);

                    holder.device.setImageResource(devices.get(position).getDrawableId());

                    // A name made only of spaces counts as blank and falls through to the default
                    // names.
                    if (!TextUtils.isEmpty(devices.get(position).getDeviceName().trim())) {
                        holder.deviceName.setText(devices.get(position).getDeviceName());
                    } else {

                        // 加载默认名称
                        switch (devices.get(position).getDeviceType()) {
                            // Known types get a fixed name that is set on the device and saved
                            // with updateDevice, so later binds take the non-blank branch above.
                            // The cooking pot's name comes from a string resource. Unknown types
                            // keep their blank name, and nothing is saved.
                            case DeviceUtil.DEVICETYPE_outwater:
                                holder.deviceName.setText("云智能隔水炖");
                                devices.get(position).setDeviceName("云智能隔水炖");
                                DeviceManage.getInstance().updateDevice(devices.get(position));
                                break;
                            case DeviceUtil.DEVICETYPE_cooker:
                                holder.deviceName.setText("云智能IH电饭煲");
                                devices.get(position).setDeviceName("云智能IH电饭煲");
                                DeviceManage.getInstance().updateDevice(devices.get(position));
                                break;
                            case DeviceUtil.DEVICETYPE_yunguo:
                                holder.deviceName.setText("云智能电炖锅");
                                devices.get(position).setDeviceName("云智能电炖锅");
                                DeviceManage.getInstance().updateDevice(devices.get(position));
                                break;
                            case DeviceUtil.DEVICETYPE_kettle:
                                holder.deviceName.setText("云智能私享壶");
                                devices.get(position).setDeviceName("云智能私享壶");
                                DeviceManage.getInstance().updateDevice(devices.get(position));
                                break;
                            case DeviceUtil.DEVICETYPE_outwaterv2:
                                holder.deviceName.setText("云智能隔水炖16AIG");
                                devices.get(position).setDeviceName("云智能隔水炖16AIG");
                                DeviceManage.getInstance().updateDevice(devices.get(position));
                                break;
                            case DeviceUtil.DEVICETYPE_cooking_pot:
                                holder.deviceName.setText(R.string.activity_device_cooking_pot);
                                devices.get(position).setDeviceName(context.getString(R.string.activity_device_cooking_pot));
                                DeviceManage.getInstance().updateDevice(devices.get(position));
                                break;
                            case DeviceUtil.DEVICETYPE_locker:
                                holder.deviceName.setText("智能厨物柜");
                                devices.get(position).setDeviceName("智能厨物柜");
                                DeviceManage.getInstance().updateDevice(devices.get(position));
                                break;
                            default:
                                holder.deviceName.setText(devices.get(position).getDeviceName());
                                break;
                        }
                    }

                    // Offline devices always show the offline text 离线 instead of their status
                    // name.
                    if (devices.get(position).isOnline()) {
                        holder.tv_device_workstate.setText(devices.get(position).getDeviceStatusName());
                    } else {
                        holder.tv_device_workstate.setText("离线");
                    }

                    // The second line and the icon both follow isOnline, giving 设备在线 with the
                    // online icon or 设备离线 with the offline icon.
                    holder.deviceState.setText(
                            devices.get(position).isOnline() ? "设备在线"
                                    : "设备离线");
                    holder.isOnline.setImageResource(
                            devices.get(position).isOnline() ? R.mipmap.icon_device_online
                                    : R.mipmap.icon_device_offline);
                }

            }
        }
        return convertView;
    }

    public void setOnItemCountChangeListener(OnItemCountChangeListener listener) {
        this.itemCountChangeListener = listener;
    }

    /**
     * Kept in the row's tag so views are looked up once per inflation.
     */
    private static class ViewHolder {
        ImageView device;
        TextView tv_device_workstate;
        TextView deviceName;
        TextView deviceState;
        ImageView isOnline;

    }

    /**
     * Receives the current getCount after every notifyDataSetChanged.
     */
    public interface OnItemCountChangeListener {
        void onChangeCount(int count);
    }
}
