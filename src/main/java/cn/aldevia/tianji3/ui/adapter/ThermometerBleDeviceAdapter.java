/*
 * Lists scanned Bluetooth devices, each shown with a fixed icon and label, its address and a bind
 * button. For each row, getView reuses or inflates the view, and initializeViews checks the
 * address against the devices held by DeviceManage. Unknown devices get a bind button wired to the
 * listener set through setLister, while known ones get a different text and background and no
 * click listener. The row position is stored as the button's tag so the shared listener can tell
 * which device was pressed.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.device.DeviceManage;

import java.util.ArrayList;
import java.util.List;

public class ThermometerBleDeviceAdapter extends BaseAdapter {
    private Context                  context;
    private LayoutInflater           layoutInflater;
    /**
     * Starts empty so getCount works before any device list is supplied.
     */
    private List<BluetoothDevice> objects = new ArrayList<>();
    private View.OnClickListener lister;

    public ThermometerBleDeviceAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public ThermometerBleDeviceAdapter(Context context, List<BluetoothDevice> objects) {
        this.objects = objects;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Set this before rows are drawn; rows built while it is null get no click handler on the bind
     * button.
     */
    public void setLister(View.OnClickListener lister) {
        this.lister = lister;
    }

    /**
     * Replaces the list reference and redraws the rows.
     */
    public void setObjects(List<BluetoothDevice> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public BluetoothDevice getItem(int index) {
        return objects.get(index);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.thermometer_ble_device_list, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    private void initializeViews(BluetoothDevice object, ViewHolder holder, int position) {
        holder.deviceIcon.setImageResource(R.mipmap.image_them_list);
        holder.deviceName.setText("蓝牙智能体温贴");
        holder.deviceAddr.setText(object.getAddress());
        boolean added = false;
        // Compares against every managed device. Entries with a null MAC are skipped, and the
        // address match is case-sensitive.
        for(int i = 0; i < DeviceManage.getInstance().getDevices().size(); i++){
            if(DeviceManage.getInstance().getDevices().get(i).getMac() != null){
                if(DeviceManage.getInstance().getDevices().get(i).getMac().equals(object.getAddress())){
                    added = true;
                }
            }
        }
        if(!added){
            holder.bindStatus.setText("绑定");
            holder.bindStatus.setBackgroundResource(R.drawable.orange_bt_radius_bg);
            if(lister != null) {
                holder.bindStatus.setOnClickListener(lister);
            }
        }else{
            holder.bindStatus.setText("已绑定");
            holder.bindStatus.setBackgroundResource(R.drawable.black_bt_radius_bg);
            // Clearing the listener matters because the row view may be reused from an unbound
            // device that had one.
            holder.bindStatus.setOnClickListener(null);
        }
        // The listener can read this tag back and pass it to getItem to find the device.
        holder.bindStatus.setTag(position);
    }


    static class ViewHolder {
        @Bind(R.id.deviceIcon)
        ImageView deviceIcon;
        @Bind(R.id.deviceName)
        TextView  deviceName;
        @Bind(R.id.deviceAddr)
        TextView  deviceAddr;
        @Bind(R.id.bindStatus)
        Button    bindStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
