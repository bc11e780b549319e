/*
 * Shows a list of discovered Bluetooth devices, one row per address, each with a bind button.
 * Callers feed rows through addItem, which drops repeated addresses and refreshes the list.
 * getView marks a row as bound when any device held by DeviceManage has the same MAC. Clicks on an
 * unbound row's button go through one shared click listener, which reads the row position from the
 * button's tag and forwards it to the OnItemClickListener set by the caller.
 */
package cn.aldevia.tianji.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.module.bean.BluetoothInfo;
import cn.aldevia.tianji.module.bean.ClinkbloodDevice;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BluetoothListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Row order for the list; kept in step with infosMap, which only guards against repeated
     * addresses.
     */
    private List<BluetoothInfo> infoList = new ArrayList<>();
    /**
     * Keyed by device address and created lazily on the first non-null addItem; rows are read from
     * infoList, not from this map.
     */
    private Map<String, BluetoothInfo> infosMap;

    private OnItemClickListener listener;
    private ArrayList<ClinkbloodDevice> bind_clinkblood_devices = new ArrayList<>();

    /**
     * Shared by every unbound row's button; the position comes from the tag written in getView, so
     * it stays correct when a row is recycled.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();

            if (listener != null) {
                listener.onItemClick(position, v);
            }
        }
    };

    public BluetoothListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Parses the JSON stored under CLINKBLOODDEVICES into bind_clinkblood_devices; a missing value
     * can leave the field null.
     */
    private void initClinkBloodDevcie() {
        String bind_clinkbloods = SharedPreferencesUtil.queryValue("CLINKBLOODDEVICES");
        Logger.d("initClinkBloodDevcie : " + bind_clinkbloods);
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<ClinkbloodDevice>>() {
        }.getType();

        bind_clinkblood_devices = gson.fromJson(bind_clinkbloods, type);
    }

    @Override
    public int getCount() {
        return infoList == null ? 0 : infoList.size();
    }

    /**
     * Ignores null and any info whose address is already present, so rediscovering a device
     * neither duplicates its row nor triggers a refresh. Example: adding A, B, A leaves two rows
     * and calls notifyDataSetChanged twice.
     */
    public void addItem(BluetoothInfo info) {
        if (info != null) {
            if (infosMap == null) {
                infosMap = new LinkedHashMap<>();
            }

            if (!infosMap.containsKey(info.getDeviceAddress())) {
                infosMap.put(info.getDeviceAddress(), info);

                infoList.add(info);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public BluetoothInfo getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        boolean isBind = false;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_bluetooth, null);
            holder.deviceName = (TextView) convertView.findViewById(R.id.deviceName);
            holder.deviceAddress = (TextView) convertView.findViewById(R.id.deviceAddr);
            holder.bindStatus = (Button) convertView.findViewById(R.id.bindStatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BluetoothInfo info = getItem(position);

        holder.deviceName.setText(info.getDeviceName());
        // Written on every bind, not only on inflate, because a recycled button would otherwise
        // report its old position.
        holder.bindStatus.setTag(position);
        holder.deviceAddress.setText(info.getDeviceAddress());

        // Scans every managed device with no early exit; a single MAC match is enough to mark the
        // row bound.
        for (int i = 0; i < DeviceManage.getInstance().getDevices().size(); i++){
            if(((Device) DeviceManage.getInstance().getDevices().get(i)).getMac().equals(info.getDeviceAddress())){
                isBind = true;
            }
        }

        // Bound rows get a null listener so their button does nothing; the listener is set in both
        // branches because a recycled button keeps the previous row's listener.
        if(isBind){
            holder.bindStatus.setText("已绑定");
            holder.bindStatus.setOnClickListener(null);
        }else {
            holder.bindStatus.setText("绑定");
            holder.bindStatus.setOnClickListener(clickListener);
        }


        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private static class ViewHolder {
        Button bindStatus;
        TextView deviceName;
        TextView deviceAddress;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
