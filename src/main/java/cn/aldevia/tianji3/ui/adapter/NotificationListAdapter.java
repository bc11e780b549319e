/*
 * Backs a ListView of drink reminders, each row showing a time, an amount in ML, and either an
 * on/off toggle or an arrow. Callers fill it through setData, which sorts by time and refreshes,
 * or through addData and removeItem, which change the list without refreshing. The first item's
 * edit flag switches every row between toggle mode and arrow mode. Flipping a toggle writes the
 * reminder back through DrinkNoticationHelper under this adapter's device_id. It also tells
 * DrinkNotificationActivity's static handler when a reminder turns on, or when all of them are
 * off.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.DrinkNotificationBean;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.drink.DrinkNoticationHelper;
import cn.aldevia.tianji3.ui.activity.devcontrol.kettle.DrinkNotificationActivity;
import cn.aldevia.tianji3.ui.view.togglebutton.zcw.togglebutton.ToggleButton;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 饮水提醒列表适配器
 */
public class NotificationListAdapter extends BaseAdapter {
    /**
     * Held by reference, so setData's sort and removeItem's removal act on the caller's list as
     * well.
     */
    private List<DrinkNotificationBean> notificationBeanListInfos;
    private Context context;
    /**
     * Device key passed with every persisted toggle change; the list constructor never sets it, so
     * it stays 0 there.
     */
    private int device_id;
    /**
     * Maps a device ID to a device name; only setDevice fills it.
     */
    private SparseArray<String> deviceNames;

    /**
     * Empties the list in place without calling notifyDataSetChanged; the field stays non-null, so
     * getCount then returns 0.
     */
    public void clearMsgs(){
        if (notificationBeanListInfos != null){
            notificationBeanListInfos.clear();
        }
    }

    public NotificationListAdapter(Context context,int device_id) {
        this.context = context;
        this.device_id = device_id;
    }

    public NotificationListAdapter(Context context, List<DrinkNotificationBean> Infos) {
        this.context = context;
        this.notificationBeanListInfos = Infos;
    }

    /**
     * Sorts the given list in place with MyCompartor before storing it, so the caller's own list
     * ends up in time order and a null list throws here.
     */
    public void setData(List<DrinkNotificationBean> messageInfos) {
        Collections.sort(messageInfos, new MyCompartor());//排序
        this.notificationBeanListInfos = messageInfos;
        notifyDataSetChanged();
    }
    public List<DrinkNotificationBean> getData() {
       return notificationBeanListInfos;
    }
    /**
     * Keeps the first name seen for each device ID; a later device with the same ID, or a renamed
     * one, does not replace it.
     */
    public void setDevice(List<Device> devices) {
        if (deviceNames == null) {
            deviceNames = new SparseArray<>();
        }
        for (Device device : devices) {
            if (deviceNames.get(device.getDeviceID()) == null)
                deviceNames.put(device.getDeviceID(), device.getDeviceName());
        }

    }
    /**
     * Creates the list on first use; neither this nor removeItem refreshes the view, so the caller
     * must call notifyDataSetChanged afterwards.
     */
    public void addData(DrinkNotificationBean info){
        if (notificationBeanListInfos == null){
            notificationBeanListInfos = new ArrayList<DrinkNotificationBean>();
        }
        notificationBeanListInfos.add(info);
    }
    /**
     * Only positions at or past the end are ignored.
     */
    public void removeItem(int position){
        if (notificationBeanListInfos == null || position >= notificationBeanListInfos.size()){
            return;
        }
        notificationBeanListInfos.remove(position);
    }
    @Override
    public int getCount() {
        return notificationBeanListInfos != null ? notificationBeanListInfos.size() : 0;
    }


    /**
     * 比较器，用于条目进行排序
     */
    class MyCompartor implements Comparator<DrinkNotificationBean>{

        /**
         * Orders by drink time read as a number once colons are stripped. For example, "08:30"
         * becomes 830 and "12:05" becomes 1205, so 08:30 sorts first. A time holding anything
         * other than digits and colons throws NumberFormatException.
         */
        @Override
        public int compare(DrinkNotificationBean sdto1, DrinkNotificationBean sdto2) {
            Integer i=new Integer(sdto1.getDrinktime().replaceAll(":",""));
            Integer j=new Integer(sdto2.getDrinktime().replaceAll(":",""));
            return i.compareTo(j);
        }
    }

    @Override
    public DrinkNotificationBean getItem(int position) {
        return notificationBeanListInfos.get(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drink_notification_list, null);
            holder.tv_drink_time = (TextView) convertView.findViewById(R.id.tv_drink_time);
            holder.tv_drink_num = (TextView) convertView.findViewById(R.id.tv_drink_num);
            holder.iv_drink_arrow = (ImageView) convertView.findViewById(R.id.iv_drink_arrow);
            holder.tg_drink_onoff = (ToggleButton) convertView.findViewById(R.id.tg_drink_onoff);
            // 设置缓存
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bean is read by position, so the list must not shrink between getCount and this
        // call.
        final DrinkNotificationBean info = notificationBeanListInfos.get(position);
        holder.tv_drink_time.setText(info.getDrinktime());
        // A drink number of 200 shows as "200ML".
        holder.tv_drink_num.setText(info.getDrink_num()+"ML");
        LogUtil.LogXlink(info.toString());
        // Edit mode is read from item 0 alone and applies to every row. In normal mode the toggle
        // shows the reminder's on state and the arrow is hidden; in edit mode only the arrow
        // shows.
        if (!notificationBeanListInfos.get(0).isEdit()){
            if (info.isOnoff()){
                holder.iv_drink_arrow.setVisibility(View.GONE);
                holder.tg_drink_onoff.setVisibility(View.VISIBLE);
                holder.tg_drink_onoff.setToggleOn();
            }else {
                holder.iv_drink_arrow.setVisibility(View.GONE);
                holder.tg_drink_onoff.setVisibility(View.VISIBLE);
                holder.tg_drink_onoff.setToggleOff();
            }
        }else {
            holder.iv_drink_arrow.setVisibility(View.VISIBLE);
            holder.tg_drink_onoff.setVisibility(View.GONE);

        }
        // Set again on every bind because a recycled row would otherwise keep the listener, and so
        // the position, of the row it showed before.
        holder.tg_drink_onoff.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                DrinkNotificationBean bean = notificationBeanListInfos.get(position);
                bean.setOnoff(on);

                // Stored before any handler message is sent, so the activity sees the new on/off
                // state.
                DrinkNoticationHelper.getInstance().insertDrinkNotication(bean,device_id);

                if (on){
                    DrinkNotificationActivity.mHandler.sendEmptyMessage(DrinkNotificationActivity.OPEN);
                    SharedPreferencesUtil.keepShared(Constant.Drink_tg_status,true);
                }else {
                    // Counts reminders that are now off, and CLOSE is sent only when all of them
                    // are off. For example, with 3 reminders and 2 off, nothing is sent. Turning
                    // one on always sends OPEN and stores true under Drink_tg_status.
                    int close_count = 0;
                    for (int i = 0;i<notificationBeanListInfos.size();i++){
                        if (!notificationBeanListInfos.get(i).isOnoff()){
                            close_count ++;
                        }
                    }
                    boolean isClose;
                    if (close_count == notificationBeanListInfos.size()){
                        isClose = true;
                    }else {
                        isClose = false;
                    }
                    if (isClose){
                        DrinkNotificationActivity.mHandler.sendEmptyMessage(DrinkNotificationActivity.CLOSE);
                    }
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        public TextView tv_drink_time;
        public TextView tv_drink_num;
        public ImageView iv_drink_arrow;
        public ToggleButton tg_drink_onoff;
    }
}
