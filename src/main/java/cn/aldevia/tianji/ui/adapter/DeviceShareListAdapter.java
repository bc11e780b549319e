/*
 * Shows device-share messages, each row with account, name, time and a coloured status label. The
 * list is set by setData, grown by addData and trimmed by removeItem; setDevice separately caches
 * device names by ID. In getView a row's text depends on whether the message's user_id equals the
 * APP_ID stored in preferences, and its label follows the message state string.
 */
package cn.aldevia.tianji.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.module.bean.MessageInfo;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;
import cn.aldevia.tianji.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceShareListAdapter extends BaseAdapter {

    private List<MessageInfo> messageInfos;
    private Context context;
    /**
     * Filled by setDevice; the first name seen for an ID is kept and later names for the same ID
     * are ignored.
     */
    private SparseArray<String> deviceNames;

    /**
     * Clears in place without refreshing, and does nothing before any list is set.
     */
    public void clearMsgs() {
        if (messageInfos != null) {
            messageInfos.clear();
        }
    }

    public DeviceShareListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference, so clearMsgs and removeItem change that list too.
     */
    public void setData(List<MessageInfo> messageInfos) {
        this.messageInfos = messageInfos;

        notifyDataSetChanged();
    }

    public void setDevice(List<Device> devices) {
        if (deviceNames == null) {
            deviceNames = new SparseArray<>();
        }

        for (Device device : devices) {
            if (deviceNames.get(device.getDeviceID()) == null) {
                deviceNames.put(device.getDeviceID(), device.getDeviceName());
            }
        }
    }

    /**
     * Appends without refreshing; the row shows on the next notifyDataSetChanged.
     */
    public void addData(MessageInfo info) {
        if (messageInfos == null) {
            messageInfos = new ArrayList<>();
        }

        messageInfos.add(info);
    }

    public void removeItem(int position) {
        if (messageInfos == null) {
            return;
        }

        // Positions at or past the end are ignored.
        if (position < messageInfos.size()) {
            messageInfos.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Three types match getItemViewType: 0 for accept, 1 for pending, 2 for any other state,
     * including null.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        MessageInfo info = getItem(position);
        return info.getState() != null && info.getState().equals("accept")
                ? 0 : info.getState() != null && info.getState().equals("pending")
                ? 1 : 2;
    }

    @Override
    public int getCount() {
        return messageInfos == null ? 0 : messageInfos.size();
    }

    @Override
    public MessageInfo getItem(int position) {
        return messageInfos.get(position);
    }

    /**
     * Every row reports the same id, 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view without a holder tag is treated like no view at all, and a fresh row is inflated.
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

        MessageInfo info = messageInfos.get(position);
        if (holder.messageAccount != null) {
            // Messages whose user_id differs from the stored APP_ID show the recipient: user_id 0
            // puts a QR-share label in the account field and leaves the name unset, other IDs show
            // the id and to_name. When the IDs match, the row shows the sender's name and ID
            // instead.
            if (info.getUser_id() != SharedPreferencesUtil.queryIntValue("APP_ID").intValue()) {
                if (info.getUser_id() == 0) {
                    holder.messageAccount.setText("二维码分享");
                } else {
                    holder.messageAccount.setText(info.getUser_id() + "");
                    holder.messageName.setText(info.getTo_name() + "");
                }
            } else {

                holder.messageName.setText(info.getFrom_user() + "");
                holder.messageAccount.setText(info.getFrom_id() + "");
            }
        }

        if (holder.message_time != null) {
            // gen_date goes to Date(long), so it is read as milliseconds since the epoch.
            holder.message_time.setText(SystemUtils.formatter.format(new Date(info.getGen_date())));
        }

        // Each known state picks its own label; only accept uses the highlighted colour, and a
        // null or unrecognised state falls back to the grey unknown label.
        if (info.getState() != null) {
            if (info.getState().equals("accept")) {
                holder.messageStatus.setText("已分享");
                holder.messageStatus.setTextColor(0xFFFF8314);
            } else if (info.getState().equals("pending")) {
                holder.messageStatus.setText("等待处理");
                holder.messageStatus.setTextColor(0xFFB7B7B7);
            } else if (info.getState().equals("cancel")) {
                holder.messageStatus.setText("已取消");
                holder.messageStatus.setTextColor(0xFFB7B7B7);
            } else {
                holder.messageStatus.setText("未知状态");
                holder.messageStatus.setTextColor(0xFFB7B7B7);
            }
        } else {
            holder.messageStatus.setText("未知状态");
            holder.messageStatus.setTextColor(0xFFB7B7B7);
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView messageAccount;
        TextView messageName;
        TextView message_time;
        TextView messageStatus;
    }

}
