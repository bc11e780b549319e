/*
 * Shows device work messages as list rows, newest first. The list-taking constructor and
 * setObjects both sort the given list in place by gen_date and keep it as the backing list.
 * getView reuses or inflates a row, with its ViewHolder in the tag. initializeViews then writes
 * the device name, a status label and the formatted time. The status label follows only the
 * message's status text.
 */
package cn.aldevia.tianji3.ui.activity.mine.messagecenter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MessageDeviceWorkAdapter extends BaseAdapter {
    private List<MessageInfo> objects = new ArrayList<>();
    /**
     * Reads gen_date as milliseconds since the epoch, with two spaces between date and time.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss") ;
    private SpannableString msp ;

    public MessageDeviceWorkAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }
    /**
     * The caller's list is sorted in place and kept rather than copied, so later changes to it
     * show up in the adapter.
     */
    public MessageDeviceWorkAdapter(Context context, List<MessageInfo> collectionList) {
        Collections.sort(collectionList, new Comparator<MessageInfo>() {

            @Override
            public int compare(MessageInfo lhs, MessageInfo rhs) {
                // Sorts in descending order by comparison, not subtraction, so the int result
                // cannot overflow. For dates 100 and 200, compare(200, 100) is -1, so 200 comes
                // first.
                return lhs.getGen_date() > rhs.getGen_date() ? -1 : (lhs.getGen_date() == rhs.getGen_date() ? 0 : 1);
            }
        });
        this.context = context;
        this.objects = collectionList;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Unlike the share adapter's setData, this sends no change notice. The list view shows the new
     * list only after notifyDataSetChanged is called.
     */
    public void setObjects(List<MessageInfo> collectionList) {
        Collections.sort(collectionList, new Comparator<MessageInfo>() {

            @Override
            public int compare(MessageInfo lhs, MessageInfo rhs) {
                return lhs.getGen_date() > rhs.getGen_date() ? -1 : (lhs.getGen_date() == rhs.getGen_date() ? 0 : 1);
            }
        });
        this.objects = collectionList;
    }

    private Context context;
    private LayoutInflater layoutInflater;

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
        if (null == view) {
            view = layoutInflater.inflate(R.layout.message_device_work, null);
            view.setTag(new ViewHolder(view));
        }
        initializeViews(getItem(position), (ViewHolder) view.getTag());
        return view;
    }

    private void initializeViews(MessageInfo object, ViewHolder holder) {
        // Status text is matched exactly. Start of work shows name and procedure as "started", and
        // end of work shows only the name as "completed". Any other status shows name and
        // procedure as "cancelled".
        if (object.getStatus().equals("开始工作")){//开始工作：“*设备名称*  *烹饪程序*”
            String temp =object.getDevice_name()+"  "+object.getProcedure();
            msp = new SpannableString(temp);
            // The span runs from 0 to the name's length, so it colors just the leading device
            // name. With a 2-character name and a 2-character procedure, "name  procedure" is 6
            // characters and the span covers 0 to 2.
            msp.setSpan(new ForegroundColorSpan(0xff535353), 0, object.getDevice_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.messageDeviceName.setText(msp);
            holder.messageStatus.setText("已开始");
            holder.messageStatus.setTextColor(0xffff8314);
        }else if(object.getStatus().equals("结束工作")){//结束工作：只显示“*设备名称*”
            String temp =object.getDevice_name();
            msp = new SpannableString(temp);
            msp.setSpan(new ForegroundColorSpan(0xff535353), 0, object.getDevice_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.messageDeviceName.setText(msp);
            holder.messageStatus.setText("已完成");
            holder.messageStatus.setTextColor(0xffAEAEAE);
        }else{//其他状态按已取消显示
            String temp =object.getDevice_name()+"  "+object.getProcedure();
            msp = new SpannableString(temp);
            msp.setSpan(new ForegroundColorSpan(0xff535353), 0, object.getDevice_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.messageDeviceName.setText(msp);
            holder.messageStatus.setText("已取消");
            holder.messageStatus.setTextColor(0xffAEAEAE);
        }

        Date date = new Date(object.getGen_date());
        holder.messageTime .setText(sdf.format(date));
    }

    static class ViewHolder {
        @Bind(R.id.message_device_name)
        TextView messageDeviceName;
        @Bind(R.id.message_time)
        TextView messageTime;
        @Bind(R.id.message_status)
        TextView messageStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
