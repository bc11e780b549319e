/*
 * Shows the QNBleDevice entries from a scan, one row per device with its name and MAC, and reuses
 * rows through a tagged holder. The constructor also loads the stored list of bound devices from
 * shared preferences as JSON. For each row, getView checks DeviceManage's devices by MAC and
 * styles the bind button as bound or unbound. Only unbound rows get the listener set through
 * setClickListener.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kitnew.ble.QNBleDevice;

import java.util.ArrayList;
import java.util.List;

public class BluetoothScanAdapter extends BaseAdapter {

	 private List<QNBleDevice> devices;
	 private List<QNBleDevice> bind_devices=new ArrayList<>();
	 private Context context;
	 private View.OnClickListener clickListener;

	 public  BluetoothScanAdapter(Context context,List<QNBleDevice> devices){
		 this.context=context;
		 this.devices=devices;

		// 已经绑定的列表
		 String devs= SharedPreferencesUtil.queryValue("BIND_DEVICES");
		 // The TypeToken passes the generic List<QNBleDevice> type to Gson, which type erasure
		 // would otherwise lose.
		 bind_devices= new Gson().fromJson(devs,new TypeToken<List<QNBleDevice>>(){}.getType());

	 }

	 @Override
	 public int getCount() {
		 // A null device list counts as empty, so no rows are shown.
		 return devices==null?0:devices.size();
	 }
	 @Override
	 public QNBleDevice getItem(int position) {
		 return devices.get(position);
	 }
	 @Override
	 public long getItemId(int position) {
		 return position;
	 }
	 @TargetApi(16)
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {

		 ViewHolder viewHolder=null;
		 if(convertView==null){
			 viewHolder=new ViewHolder();
			 convertView=LayoutInflater.from(context).inflate(R.layout.item_device_bluetooth, null);
			 viewHolder.deviceName=(TextView) convertView.findViewById(R.id.deviceName);
             viewHolder.deviceAddress=(TextView) convertView.findViewById(R.id.deviceAddr);
			 viewHolder.bindStatus=(Button) convertView.findViewById(R.id.bindStatus);
			 viewHolder.bindStatus.setTag(position);
			 convertView.setTag(viewHolder);
		 }else{
			 viewHolder=(ViewHolder) convertView.getTag();
		 }
		 // The bind button is hidden on every bind. Its text, background and listener below are
		 // still set from the bound check.
		 viewHolder.bindStatus.setVisibility(View.GONE);
		 QNBleDevice dev=devices.get(position);

		 viewHolder.deviceName.setText(dev.getDeviceName());
		 viewHolder.deviceName.setTag(position);
		 viewHolder.deviceAddress.setText(dev.getMac());

		  boolean binded=false;
		 // A row counts as bound when any managed device has a non-null MAC equal to the scanned
		 // device's MAC.
		 for (int i=0;i<DeviceManage.getInstance().getDevices().size();i++){
			 Device device= DeviceManage.getInstance().getDevices().get(i);
			 if(device.getMac()!=null){
				 if(DeviceManage.getInstance().getDevices().get(i).getMac().equals(dev.getMac()))
				 {
					 binded = true;
				 }
			 }

		 }
		 if(!binded){
			 viewHolder.bindStatus.setText("绑定");
			 viewHolder.bindStatus.setBackgroundResource(R.drawable.orange_bt_radius_bg);
			 // setClickListener must be called before rows are drawn, or unbound buttons get no
			 // listener.
			 if(clickListener!=null){
				 viewHolder.bindStatus.setOnClickListener(clickListener);
			 }
		 }else {
			 viewHolder.bindStatus.setText("已绑定");
			 viewHolder.bindStatus.setBackgroundResource(R.drawable.black_bt_radius_bg);
		 }


		 return convertView;
	 }

	 public void setClickListener(View.OnClickListener listener){
		 clickListener=listener;
	 }

	 private	static class	ViewHolder{
		 TextView deviceName;
		 TextView deviceAddress;
		 Button bindStatus;
	 }

 }
