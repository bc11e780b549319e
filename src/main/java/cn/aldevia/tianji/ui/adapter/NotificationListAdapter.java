/*
 * Lists drink reminder beans, showing a time, an amount in ML, and either an on/off toggle or an
 * arrow. The first bean's isEdit flag sets edit mode for the whole list: edit mode shows arrows,
 * and normal mode shows toggles. clearMsgs, setData, addData and removeItem do not call
 * notifyDataSetChanged, so callers must do that themselves. Flipping a toggle writes the new state
 * into the bean at that position and saves it through DrinkNoticationHelper. Switching a reminder
 * on also updates DrinkNotificationActivity and a shared preference.
 */
package cn.aldevia.tianji.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji.Constant;
import cn.aldevia.tianji.R;
import cn.aldevia.tianji.module.bean.DrinkNotificationBean;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.drink.DrinkNoticationHelper;
import cn.aldevia.tianji.ui.activity.devcontrol.kettle.DrinkNotificationActivity;
import cn.aldevia.tianji.ui.view.togglebutton.zcw.togglebutton.ToggleButton;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationListAdapter extends BaseAdapter {
    private List<DrinkNotificationBean> notificationBeanListInfos;
    private SparseArray<String> deviceNames;
    private Context context;

    /**
     * Clears the list in place, so a list passed in by the caller is emptied too.
     */
    public void clearMsgs(){
        if(notificationBeanListInfos != null){
            notificationBeanListInfos.clear();
        }
    }

    public NotificationListAdapter(Context context) {
        this.context = context;
    }

    public NotificationListAdapter(Context context,List <DrinkNotificationBean> Infos) {
        this.context = context;
        // Keeps a reference to the caller's list rather than a copy.
        this.notificationBeanListInfos = Infos;
    }

    public void setData(List<DrinkNotificationBean> messageInfos) {
        notificationBeanListInfos = messageInfos;
    }

    public List<DrinkNotificationBean> getData(){
        return notificationBeanListInfos;
    }
    public void setDevice(List<Device> devices) {
        if (deviceNames == null) {
            deviceNames = new SparseArray<>();
        }
        for (Device device : devices) {
            // The first name stored for a device ID is kept; later names for that ID are ignored.
            if (deviceNames.get(device.getDeviceID()) == null) {
                deviceNames.put(device.getDeviceID(), device.getDeviceName());
            }
        }

    }
    /**
     * Creates the list the first time it is needed, so addData works even after the one-argument
     * constructor.
     */
    public void addData(DrinkNotificationBean info){
        if(notificationBeanListInfos==null){
            notificationBeanListInfos = new ArrayList<>();
        }
        notificationBeanListInfos.add(info);
    }

    public void removeItem(int position) {
        // A position at or past the end is ignored instead of throwing.
        if (notificationBeanListInfos != null && position<notificationBeanListInfos.size()) {
            notificationBeanListInfos.remove(position);

        }

    }
    @Override
    public int getCount() {
        return notificationBeanListInfos != null ? notificationBeanListInfos.size() : 0;
    }

    @Override
    public DrinkNotificationBean getItem(int position) {
        return notificationBeanListInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Reuses a recycled view only if it has a tag; otherwise the layout is inflated again.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drink_notification_list, null);
            holder.tv_drink_time = (TextView) convertView.findViewById(R.id.tv_drink_time);
            holder.tv_drink_num = (TextView) convertView.findViewById(R.id.tv_drink_num);
            holder.iv_drink_arrow = (ImageView) convertView.findViewById(R.id.iv_drink_arrow);
            holder.tg_drink_onoff = (ToggleButton) convertView.findViewById(R.id.tg_drink_onoff);
            holder.tg_drink_onoff.setTag(position);
        }

        final DrinkNotificationBean info = notificationBeanListInfos.get(position);
        holder.tv_drink_time.setText(info.getDrinktime());
        holder.tv_drink_num.setText(info.getDrink_num()+"ML");

        LogUtil.LogXlink(info.toString());
        // Edit mode comes from bean 0, not from the bean in this row. getView only runs when
        // getCount is above zero, so index 0 exists.
        if(!notificationBeanListInfos.get(0).isEdit()){
            if(info.isOnoff()){
                holder.iv_drink_arrow.setVisibility(View.GONE);
                holder.tg_drink_onoff.setVisibility(View.VISIBLE);
                holder.tg_drink_onoff.setToggleOn();}
            else{
                holder.iv_drink_arrow.setVisibility(View.GONE);
                holder.tg_drink_onoff.setVisibility(View.VISIBLE);
                holder.tg_drink_onoff.setToggleOff();
            }
        }else{
                holder.iv_drink_arrow.setVisibility(View.VISIBLE);
                holder.tg_drink_onoff.setVisibility(View.GONE);
        }
        // Each bind replaces the listener, so a recycled toggle acts on the position of its
        // current row.
        holder.tg_drink_onoff.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Looks the bean up by position when the toggle flips, so it updates whatever bean
                // holds that index at that moment.
                DrinkNotificationBean wantWater = notificationBeanListInfos.get(position);
                wantWater.setOnoff(on);
                DrinkNoticationHelper.getInstance().insertDrinkNotication(wantWater);
                // Only switching on updates the activity and the saved preference; switching off
                // only saves the bean.
                if (on) {
                    DrinkNotificationActivity.setToggle(true);
                    SharedPreferencesUtil.keepShared(Constant.Drink_tg_status, true);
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
