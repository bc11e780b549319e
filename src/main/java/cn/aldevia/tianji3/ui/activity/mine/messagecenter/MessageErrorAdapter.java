/*
 * Shows device fault messages newest first. The constructor sorts the given list once by gen_date
 * and then keeps it. getView fills a cached ViewHolder with the device name, the fault status and
 * the formatted time.
 */
package cn.aldevia.tianji3.ui.activity.mine.messagecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Lists device fault messages newest first: device name, the fault, and when it came.
 */
public class MessageErrorAdapter extends BaseAdapter {
    private List<MessageInfo> objects;
    /**
     * Formats in the device's default time zone, with two spaces between date and time.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
    private LayoutInflater layoutInflater;

    public MessageErrorAdapter(Context context, List<MessageInfo> collectionList) {
        // The sort works on the caller's list in place, so the caller sees the new order too;
        // items added later are not re-sorted.
        Collections.sort(collectionList, new Comparator<MessageInfo>() {

            @Override
            public int compare(MessageInfo lhs, MessageInfo rhs) {
                // Descending by gen_date, so 2000 comes before 1000; Collections.sort is stable,
                // so messages with equal dates keep their order.
                return lhs.getGen_date() > rhs.getGen_date() ? -1 : (lhs.getGen_date() == rhs.getGen_date() ? 0 : 1);
            }
        });
        this.objects = collectionList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public MessageInfo getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Views are found once per inflated row and reused through the tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.message_device_error, parent, false);
            holder = new ViewHolder();
            holder.messageDeviceName = (TextView) view.findViewById(R.id.message_device_name);
            holder.messageTime = (TextView) view.findViewById(R.id.message_time);
            holder.messageStatus = (TextView) view.findViewById(R.id.message_status);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MessageInfo object = getItem(position);
        holder.messageDeviceName.setText(object.getDevice_name());
        holder.messageStatus.setText(object.getStatus());
        // gen_date is used as milliseconds since the epoch.
        holder.messageTime.setText(sdf.format(new Date(object.getGen_date())));
        return view;
    }

    static class ViewHolder {
        TextView messageDeviceName;
        TextView messageTime;
        TextView messageStatus;
    }
}
