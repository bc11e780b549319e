/*
 * Renders two kinds of message in a ListView. message_type 1 is a device-share message: its status
 * label comes from its state, and its wording depends on whether the current user sent it. Any
 * other type is a device message drawn in grey with an alert or cloud icon. setData replaces the
 * list and refreshes, while setDevice fills the device-ID-to-name table that the user's own share
 * rows look up, so setDevice has to run before such rows are drawn. The icon is picked by writing
 * a resource ID into the MessageInfo and reading it back, so binding changes the bean.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.MessageInfo;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.utils.XlinkUtils;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private Context context;
    private List<MessageInfo> messageInfos;
    /**
     * Created by the first setDevice call and read by getView for own share rows without a null
     * check.
     */
    private SparseArray<String> deviceNames;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MessageInfo> messageInfos) {
        this.messageInfos = messageInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messageInfos != null ? messageInfos.size() : 0;
    }

    /**
     * setData keeps the caller's list reference, so this removes the item from the caller's list
     * as well. With no data set, only the refresh runs.
     */
    public void removeItem(int position) {
        if (messageInfos != null) {
            messageInfos.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * The first name stored for an ID wins: a later call with the same ID and a new name keeps the
     * old name.
     */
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
     * Unlike getCount, these read the list directly. They need setData to have supplied a list
     * that contains the position.
     */
    @Override
    public MessageInfo getItem(int position) {
        return messageInfos.get(position);
    }

    public String getId(int position) {
        return messageInfos.get(position).getId();
    }

    /**
     * Type 0 counts as local; getView also gives type 0 its own lighter status colour.
     */
    public boolean isLocalMessage(int position) {
        return messageInfos.get(position).getMessage_type() == 0;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_list, null);
            holder.faceImage = (ImageView) convertView.findViewById(R.id.iv_face);
            holder.messageName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.procedure = (TextView) convertView.findViewById(R.id.tv_procedure);
            holder.createTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.messageStatus = (TextView) convertView.findViewById(R.id.tv_status);
            // Read from the freshly inflated layout before any bind changes them, so share rows
            // can restore the default colours after a grey device row has used the view.
            holder.nameColors = holder.messageName.getTextColors();
            holder.procedureColors = holder.procedure.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageInfo messageInfo = messageInfos.get(position);
        holder.messageStatus.setText(messageInfo.getStatus());
        // This first pass only sets defaults. Whenever the status view exists, the branches below
        // overwrite the name, the status text and the status colour for both kinds of message.
        if (messageInfo.getMessage_type() == 0) {
            holder.messageName.setText(messageInfo.getFrom_user());
            holder.messageStatus.setTextColor(0xffaeaeae);
        } else {
            holder.messageName.setText(messageInfo.getFrom_user());
            holder.messageStatus.setTextColor(0xffff8314);
        }
        if (holder.messageStatus != null) {
            if (messageInfo.getMessage_type() == 1) {
                holder.messageName.setTextColor(holder.nameColors);
                holder.procedure.setTextColor(holder.procedureColors);
                // The states accept, pending, cancel and deny map to fixed labels, and a null or
                // any other state shows the unknown label. Only pending is orange, and it gets a
                // trailing ">>" only when the message was not sent by the user.
                if (messageInfo.getState() != null) {
                    if (messageInfo.getState().equals("accept")) {
                        holder.messageStatus.setText("已接受");
                        holder.messageStatus.setTextColor(0xffb7b7b7);
                    } else if (messageInfo.getState().equals("pending")) {
                        if (!messageInfo.isOwn()) {
                            holder.messageStatus.setText("待处理>>");
                            holder.messageStatus.setTextColor(0xffff8314);
                        } else {
                            holder.messageStatus.setText("待处理");
                            holder.messageStatus.setTextColor(0xffff8314);
                        }
                    } else if (messageInfo.getState().equals("cancel")) {
                        // The cancel icon set here survives, because the share icon below is
                        // skipped for the cancel state.
                        messageInfo.setDevice_resource(R.mipmap.icon_message_cancel_auth);
                        holder.messageStatus.setText("已取消");
                        holder.messageStatus.setTextColor(0xffb7b7b7);
                    } else if (messageInfo.getState().equals("deny")) {
                        holder.messageStatus.setText("已拒绝");
                        holder.messageStatus.setTextColor(0xffb7b7b7);
                    } else {
                        holder.messageStatus.setText("未知状态");
                        holder.messageStatus.setTextColor(0xffb7b7b7);
                    }
                } else {
                    holder.messageStatus.setText("未知状态");
                    holder.messageStatus.setTextColor(0xffb7b7b7);
                }
                // For own shares, the procedure line shows the device name from the table, or a
                // generic word when the ID is absent. A recipient name longer than five characters
                // is cut to its first five plus "..", so "abcdefgh" becomes "abcde..". An empty
                // name falls back to the numeric user ID.
                if (messageInfo.isOwn()) {
                    // device_id is narrowed to int to match the SparseArray key type.
                    if (deviceNames.get((int) messageInfo.getDevice_id()) != null) {
                        holder.procedure.setText(deviceNames.get((int) messageInfo.getDevice_id()));
                    } else {
                        holder.procedure.setText("设备");
                    }
                    String name;
                    if (TextUtils.isEmpty(messageInfo.getTo_name())) {
                        name = messageInfo.getUser_id() + "";
                    } else {
                        if (messageInfo.getTo_name().length() > 5) {
                            name = messageInfo.getTo_name().substring(0, 5) + "..";
                        } else {
                            name = messageInfo.getTo_name();
                        }
                    }
                    holder.messageName.setText("您向" + name + "分享了");
                } else {
                    holder.procedure.setText("向您分享了设备");
                    // For incoming shares, the name line shows the sender's name, or the sender ID
                    // when the name is empty.
                    holder.messageName.setText(TextUtils.isEmpty(messageInfo.getFrom_name()) ? messageInfo.getFrom_id() + "" : messageInfo.getFrom_name());
                }
                if (!"cancel".equals(messageInfo.getState())) messageInfo.setDevice_resource(R.mipmap.icon_message_auth);
            } else {
                // The icon depends on isWarning. All three texts are set to the same grey here;
                // share rows set the name and procedure colours back.
                if (messageInfo.isWarning()) {
                    messageInfo.setDevice_resource(R.mipmap.icon_message_alert);
                } else {
                    messageInfo.setDevice_resource(R.mipmap.icon_message_yun);
                }
                holder.messageName.setText(messageInfo.getDevice_name());
                holder.procedure.setText(messageInfo.getProcedure());
                holder.messageStatus.setText(messageInfo.getStatus());
                holder.messageStatus.setTextColor(0xffb7b7b7);
                holder.procedure.setTextColor(0xffb7b7b7);
                holder.messageName.setTextColor(0xffb7b7b7);
            }

            // Time and icon are set for both kinds; the icon reads the resource ID written into
            // the bean earlier in this call.
            holder.createTime.setText(XlinkUtils.getTimeStr(messageInfo.getGen_date()) + "");
            holder.faceImage.setImageResource(messageInfo.getDevice_resource());
        }
        return convertView;
    }

    /**
     * Plain holder kept in the view tag. The two ColorStateLists keep the layout's original name
     * and procedure colours.
     */
    private static class ViewHolder {
        public ImageView faceImage;
        public TextView messageName, procedure, createTime, messageStatus;
        public ColorStateList nameColors, procedureColors;
    }

}
