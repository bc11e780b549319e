/*
 * Lists the Bluetooth devices found while checking a connection, each labelled as a smart blood
 * pressure meter, and marks those already bound. Items arrive in bulk via setInfoList or one at a
 * time via addItem, which drops repeats by device address. getView compares each row's address
 * with the MACs held by DeviceManage. Unbound rows get a bind button that reports its row position
 * to the OnItemClickListener set by the caller.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.BluetoothInfo;
import cn.aldevia.tianji3.module.bean.ClinkbloodDevice;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description　本页面判断设备连接时候的adapter
 */
public class  BluetoothListAdapter  extends BaseAdapter {

	 private List<BluetoothInfo> infoList=new ArrayList<>();
	 private ArrayList<ClinkbloodDevice> bind_clinkblood_devices=new ArrayList<>();

	 private Context context;
	 /**
	  * Created on the first addItem call. It maps each device address to its info, in insertion
	  * order, to detect repeats.
	  */
	 private Map<String, BluetoothInfo> infosMap;

	 public  BluetoothListAdapter(Context context){
		 this.context=context;
	 }


	 public void setInfoList(
			 List<BluetoothInfo> infoList) {
		 this.infoList = infoList;
		 // infoList must be non-null, since its size is logged.
		 Log.e("setInfoList", "size :" + infoList.size());
		 notifyDataSetChanged();
	 }

	 @Override
	 public int getCount() {
		 return infoList.size();
	 }

	 public void  addItem(BluetoothInfo info){
		 LogUtil.i_test("---------------"+Thread.currentThread().getName());

		 if(info!=null){
			 if(infosMap==null)infosMap=new LinkedHashMap<>();

			 // A later info with an address already seen is ignored, so each device gets one row.
			 // A null info adds nothing.
			 if(!infosMap.containsKey(info.getDeviceAddress())){
				 infosMap.put(info.getDeviceAddress(),info);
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

		 Log.e("getView", "size :" + getCount());

		 ViewHolder viewHolder=null;
		 
		 if(convertView==null){
			
			 viewHolder=new ViewHolder();
			 convertView= LayoutInflater.from(context).inflate(R.layout.item_device_bluetooth, parent,false);
			 viewHolder.deviceName=(TextView) convertView.findViewById(R.id.deviceName);
			 viewHolder.deviceAddress=(TextView) convertView.findViewById(R.id.deviceAddr);
			 viewHolder.bindStatus=(Button) convertView.findViewById(R.id.bindStatus);
			 viewHolder.deviceIcon=(ImageView)convertView.findViewById(R.id.deviceIcon);
			 // Keeps the layout's original icon, so a recycled row that showed the ClinkBlood
			 // image can be restored.
			 viewHolder.defaultIcon=viewHolder.deviceIcon.getDrawable();
			 convertView.setTag(viewHolder);
		 }else{
			 viewHolder=(ViewHolder) convertView.getTag();
		 }
		 BluetoothInfo info=getItem(position);
		 viewHolder.deviceName.setText("蓝牙智能血压计");
		 // Set on every bind because recycled rows move between positions; clickListener reads
		 // this tag.
		 viewHolder.bindStatus.setTag(position);

		 viewHolder.deviceAddress.setText(info.getDeviceAddress());

		 boolean binded = false;
		 // The row is marked bound if any managed device has a non-null MAC equal to this address.
		 // Null devices and null MACs are skipped.
		 for (int i = 0; i < DeviceManage.getInstance().getDevices().size(); i++) {

			 Device device = DeviceManage.getInstance().getDevices().get(i);
			 if (device != null) {
				 if (DeviceManage.getInstance().getDevices().get(i).getMac() != null) {
					 if (DeviceManage.getInstance().getDevices().get(i).getMac().equals(info.getDeviceAddress())) {
						 binded = true;
					 }
				 }
			 }
		 }
		 if (binded) {
			 viewHolder.bindStatus.setText("已绑定");
			 // Clearing the listener keeps a recycled row from firing a bind click for a device
			 // that is already bound.
			 viewHolder.bindStatus.setOnClickListener(null);
		 } else {
			 viewHolder.bindStatus.setText("绑定");
			 viewHolder.bindStatus.setOnClickListener(clickListener);
		 }
		 // "ClinkBlood" gets its own icon; other devices get the layout's icon back. getDevice() and
		 // its name must be non-null here.
		 if (info.getDevice().getName().equals("ClinkBlood")) {
			 viewHolder.deviceIcon.setImageResource(R.mipmap.image_clink_list);
		 } else {
			 viewHolder.deviceIcon.setImageDrawable(viewHolder.defaultIcon);
		 }
		 return convertView;
	 }

	 public interface OnItemClickListener {
		 void onItemClick(int index, View view);
	 }

	 private OnItemClickListener listener;
	 public void setOnItemClickListener(OnItemClickListener l) {
		 listener = l;
	 }

	 private View.OnClickListener clickListener = new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
		 // The position comes from the tag set in getView, so the tag must be an Integer.
		 int position = (Integer) v.getTag();
			 if (listener!=null) {
				 listener.onItemClick(position, v);
			 }
		 }
	 };
	 
	 /**
	  * Caches the row's views in the convertView tag, so findViewById runs only when a row is
	  * inflated.
	  */
	 private static class ViewHolder{
		 TextView deviceName;
		 TextView deviceAddress;
		 Button bindStatus;
		 public ImageView deviceIcon;
		 Drawable defaultIcon;
	 }

 }
