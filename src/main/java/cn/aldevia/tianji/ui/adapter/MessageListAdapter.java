/*
 * Shows a flat list of MessageInfo rows. Type 1 messages are device shares; every other type is a
 * device or system notice. setData swaps in a new list and refreshes the view. setDevice fills a
 * cache from device ID to device name, which own share rows use to label the device. getView picks
 * status text, colors and an icon from the message type and state. It writes the icon choice into
 * the bean with setDevice_resource, then reads it back to show it. deviceNames is created only in
 * setDevice, so that call must come before any own type-1 row is drawn.
 */
package cn.aldevia.tianji.ui.adapter;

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

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.module.bean.MessageInfo;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.utils.XlinkUtils;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private List<MessageInfo> messageInfos;
    /**
     * Cache keyed by integer device ID, filled only by setDevice.
     */
    private SparseArray<String> deviceNames;
    private Context context;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MessageInfo> messageInfos) {
        // Keeps the caller's list itself, so later removals change that list too.
        this.messageInfos = messageInfos;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return messageInfos != null ? messageInfos.size() : 0;
    }

    /**
     * Removes from the shared list and refreshes. A position out of range throws from List.remove.
     */
    public void removeItem(int position) {
        if (messageInfos != null) {
            messageInfos.remove(position);
        }
        notifyDataSetChanged();
    }

    public void setDevice(List<Device> devices) {
        if (deviceNames == null) {
            deviceNames = new SparseArray<>();
        }
        for (Device device : devices) {
            // The first name seen for an ID wins; a later call with a new name for the same ID
            // does not replace it.
            if (deviceNames.get(device.getDeviceID()) == null) {
                deviceNames.put(device.getDeviceID(), device.getDeviceName());
            }
        }

    }

    @Override
    public MessageInfo getItem(int position) {
        return messageInfos.get(position);
    }

    public String getId(int position) {
        return messageInfos.get(position).getId();
    }

    /**
     * 是否是本地消息
     *
     * @param position
     * @return
     */
    public boolean isLocalMessage(int position) {
        // Type 0 counts as local; getView treats it with the other non-share types.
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
            // Saves the layout's default colors once per inflated row. Share rows restore them,
            // because a recycled row may have been greyed by a notice row.
            holder.nameColors = holder.messageName.getTextColors();
            holder.procedureColors = holder.procedure.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageInfo info = messageInfos.get(position);
        // Default status text; the share branch below overwrites it.
        holder.messageStatus.setText(info.getStatus());

        // Both branches set the same name; the branches below then replace the name for type 1 and
        // for every other type.
        if (info.getMessage_type() == 0) {
            holder.messageName.setText(info.getFrom_user());
            holder.messageStatus.setTextColor(0xFFAEAEAE);
        } else {
            holder.messageName.setText(info.getFrom_user());
            holder.messageStatus.setTextColor(0xFFFF8314);
        }


        if (holder.messageStatus != null) {
            // Share messages: status text and color come from the state string, and the name and
            // subtitle depend on who shared.
            if (info.getMessage_type() == 1) {
                holder.messageName.setTextColor(holder.nameColors);
                holder.procedure.setTextColor(holder.procedureColors);
                if (info.getState() != null) {
                    if (info.getState().equals("accept")) {
                        holder.messageStatus.setText("已接受");
                        holder.messageStatus.setTextColor(0xFFB7B7B7);
                    } else if (info.getState().equals("pending")) {
                        if (!info.isOwn()) {   //收到的分享
                            // Only a received pending share gets the trailing ">>" mark; an own
                            // pending share shows the plain text.
                            holder.messageStatus.setText("待处理>>");
                            holder.messageStatus.setTextColor(0xFFFF8314);
                        } else {
                            holder.messageStatus.setText("待处理");
                            holder.messageStatus.setTextColor(0xFFFF8314);

                        }
                    } else if (info.getState().equals("cancel")) {
                        // This cancel icon stays because the assignment after the state branch
                        // skips cancelled rows.
                        info.setDevice_resource(R.mipmap.icon_message_cancel_auth);
                        holder.messageStatus.setText("已取消");
                        holder.messageStatus.setTextColor(0xFFB7B7B7);
                    } else if (info.getState().equals("deny")) {
                        holder.messageStatus.setText("已拒绝");
                        holder.messageStatus.setTextColor(0xFFB7B7B7);
                    } else {
                        holder.messageStatus.setText("未知状态");
                        holder.messageStatus.setTextColor(0xFFB7B7B7);
                    }
                } else {
                    holder.messageStatus.setText("未知状态");
                    holder.messageStatus.setTextColor(0xFFB7B7B7);
                }

                if (info.isOwn()) {
                    // The long device id is cast to int to match the SparseArray key.
                    if (deviceNames.get((int) info.getDevice_id()) != null) {
                        holder.procedure.setText(deviceNames.get((int) info.getDevice_id()));
                    } else {
                        holder.procedure.setText("设备");
                    }
                    String s = "";
                    // With no recipient name, the user id is shown instead.
                    if (TextUtils.isEmpty(info.getTo_name())) {
                        s = s + info.getUser_id();
                    } else {
                        // Names longer than five characters keep the first five plus "..".
                        // Example: a seven-character name shows five characters and "..".
                        s = info.getTo_name().length() > 5 ? "" + (info.getTo_name().substring(0, 5)) + ".." : info.getTo_name();
                    }
                    holder.messageName.setText("您向" + s + "分享了");

                } else {
                    holder.procedure.setText("向您分享了设备");
                    holder.messageName.setText(TextUtils.isEmpty(info.getFrom_name()) ? "" + info.getFrom_id() : info.getFrom_name());
                }
                // Set after the state branch, so every type-1 row except a cancelled one ends with this icon.
                if (!"cancel".equals(info.getState())) info.setDevice_resource(R.mipmap.icon_message_auth);
            } else {
                // Notice rows: the icon shows whether the message is a warning, and every text
                // view is set to the same grey.
                if (info.isWarning()) {
                    info.setDevice_resource(R.mipmap.icon_message_alert);
                } else {
                    info.setDevice_resource(R.mipmap.icon_message_yun);
                }
                holder.messageName.setText(info.getDevice_name());

                holder.procedure.setText(info.getProcedure());
                holder.messageStatus.setText(info.getStatus());

                holder.messageStatus.setTextColor(0xFFB7B7B7);
                holder.procedure.setTextColor(0xFFB7B7B7);
                holder.messageName.setTextColor(0xFFB7B7B7);
            }


            // The time text comes from XlinkUtils.getTimeStr, applied to the message's creation
            // date.
            holder.createTime.setText("" + XlinkUtils.getTimeStr(info.getGen_date()));
            // Reads back the icon chosen earlier in this call, so the icon choice must stay ahead
            // of this line.
            holder.faceImage.setImageResource(info.getDevice_resource());
        }
        return convertView;
    }

    private static class ViewHolder {
        public ImageView faceImage;
        public TextView messageName;
        public TextView procedure;
        public TextView createTime;
        public TextView messageStatus;
        public ColorStateList nameColors;
        public ColorStateList procedureColors;

    }
}
