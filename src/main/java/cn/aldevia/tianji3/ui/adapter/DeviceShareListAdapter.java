/*
 * Lists device-share records (MessageInfo) and shows for each one a name, an account, a time and a
 * status. addData keeps one record per user_id by dropping earlier matches before appending,
 * removeItem deletes by position, and clearMsgs drops everything. getView compares each record's
 * user_id with the APP_ID stored through SharedPreferencesUtil to choose between the from_ fields
 * and the to_name and user_id fields.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.MessageInfo;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 分享信息列表
 */
public class DeviceShareListAdapter extends BaseAdapter {

    private List<MessageInfo> messageInfos;
    private Context context;

    /**
     * 清除所有数据
     */
    public void clearMsgs() {
        // Both become null rather than empty. getCount then returns 0, and setDevice or addData
        // create new containers on their next use. No notify is made here.
        deviceNames = null;
        messageInfos = null;
    }

    public DeviceShareListAdapter(Context context) {
        this.context = context;
    }

    /**
     * key: deviceId
     * value: deviceName
     */
    private SparseArray<String> deviceNames;

    /**
     * 设备
     *
     * @param devices 设备
     */
    public void setDevice(List<Device> devices) {
        // The map is created on first use and keeps the first name seen per device id; for
        // example, two devices with id 7 named A then B leave A in the map.
        if (deviceNames == null) {
            deviceNames = new SparseArray<>();
        }
        for (Device device : devices) {
            if (deviceNames.get(device.getDeviceID()) == null) {
                deviceNames.put(device.getDeviceID(), device.getDeviceName());
            }
        }
    }

    public void addData(MessageInfo info) {
        if (messageInfos == null) {
            messageInfos = new ArrayList<>();
        }
        // Earlier records with the same user_id are removed, so the new one takes their place at
        // the end; for example, [u1, u2] plus a new u1 gives [u2, u1].
        for (int i = 0; i < messageInfos.size(); i++) {
            if (messageInfos.get(i).getUser_id() == info.getUser_id()) {
                messageInfos.remove(i);
            }
        }
        messageInfos.add(info);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (messageInfos != null) {
            // A null list and out-of-range positions are ignored.
            if (position < messageInfos.size()) {
                messageInfos.remove(position);
                notifyDataSetChanged();
            }
        }

    }

    @Override
    public int getCount() {
        return messageInfos != null ? messageInfos.size() : 0;
    }

    @Override
    public MessageInfo getItem(int position) {
        return messageInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_share_list, null);
            holder.messageName = (TextView) convertView.findViewById(R.id.messageName);
            holder.messageAccount = (TextView) convertView.findViewById(R.id.messageAccount);
            holder.messageStatus = (TextView) convertView.findViewById(R.id.messageStatus);
            holder.message_time = (TextView) convertView.findViewById(R.id.message_time);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageInfo info = messageInfos.get(position);

        if (holder.messageAccount != null) {
            // Records whose user_id differs from the local APP_ID show to_name and user_id.
            // Records whose user_id matches show from_user and from_id instead.
            if (info.getUser_id() != SharedPreferencesUtil.queryIntValue("APP_ID")) {
                // user_id 0 sets only the account line, to 二维码分享, and leaves the name line as
                // inflated.
                if (info.getUser_id() == 0) {
                    holder.messageAccount.setText("二维码分享");
                } else {
                    // Both a real null and the text "null" are shown as **.
                    if (info.getTo_name() == null || "null".equals(info.getTo_name())) {
                        holder.messageName.setText("**");
                    } else {
                        holder.messageName.setText("" + info.getTo_name());
                    }
                    holder.messageAccount.setText(info.getUser_id() + "");
                }
            } else {
                if (info.getFrom_user() == null || "null".equals(info.getFrom_user())) {
                    holder.messageName.setText("**");
                } else {
                    holder.messageName.setText("" + info.getFrom_user());
                }
                holder.messageAccount.setText(info.getFrom_id() + "");
            }
        }
        if (holder.message_time != null) {
            // gen_date is taken as epoch milliseconds for Date and printed with
            // SystemUtils.formatter.
            holder.message_time.setText(SystemUtils.formatter.format(new Date(info.getGen_date())));
        }
        // accept shows 已分享 in orange. pending, cancel, any other value and null all show grey
        // text.
        if (info.getState() != null) {
            if (info.getState().equals("accept")) {//同意
                holder.messageStatus.setText("已分享");
                holder.messageStatus.setTextColor(0xffff8314);
            } else if (info.getState().equals("pending")) {//等待处理
                holder.messageStatus.setText("等待处理");
                holder.messageStatus.setTextColor(0xffB7B7B7);
            } else if (info.getState().equals("cancel")) {//取消
                holder.messageStatus.setText("已取消");
                holder.messageStatus.setTextColor(0xffB7B7B7);
            } else {
                holder.messageStatus.setText("未知状态");
                holder.messageStatus.setTextColor(0xffB7B7B7);
            }
        } else {
            holder.messageStatus.setText("未知状态");
            holder.messageStatus.setTextColor(0xffB7B7B7);
        }
        return convertView;

    }


    private static class ViewHolder {
        TextView messageName;
        TextView messageAccount;
        TextView messageStatus;
        TextView message_time;
    }
}
