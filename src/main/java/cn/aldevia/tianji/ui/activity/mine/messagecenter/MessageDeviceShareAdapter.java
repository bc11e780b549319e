/*
 * Turns a list of ShareDataBean items into ListView rows stating who shared which device with
 * whom, when, and the share's state. The list is kept in objects and sorted by gen_date whenever
 * it arrives. getView recycles rows through a ViewHolder stored in each row's tag, and
 * initializeViews fills that holder from one item. The wording depends on whether the int stored
 * under APP_ID matches the sender or the recipient id, and device names come from DeviceManage
 * with a generic fallback.
 */
package cn.aldevia.tianji.ui.activity.mine.messagecenter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.module.device.Device;
import cn.aldevia.tianji.module.device.DeviceManage;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MessageDeviceShareAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 until setData when the one-argument constructor is used;
     * setData and the two-argument constructor both keep the caller's list itself.
     */
    private List<ShareDataBean> objects = new ArrayList<ShareDataBean>();
    private Context             context;
    private LayoutInflater      layoutInflater;
    /**
     * Shared by all rows; gen_date is read as epoch milliseconds and printed with two spaces
     * between date and time.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
    private SpannableString msp;

    /**
     * Caches the row's three TextViews so recycled rows skip the lookup; the fields stay
     * package-private so the binder can assign them.
     */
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

    public MessageDeviceShareAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Sorts the given list in place: for gen_date 100 and 200 the comparator returns -1, so 100
     * comes first.
     */
    public MessageDeviceShareAdapter(Context context, List<ShareDataBean> objects){
        this.objects = objects;
        this.context = context;
        Collections.sort(this.objects, new Comparator<ShareDataBean>() { // 升序
            public int compare(ShareDataBean lhs, ShareDataBean rhs) {
                return  lhs.getGen_date() > rhs.getGen_date() ? 1
                        : (lhs.getGen_date() == rhs.getGen_date() ? 0 : -1);
            }
        });
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Sorts in place the other way (for 100 and 200 the comparator returns 1, placing 200 ahead),
     * then keeps that list and asks the ListView to redraw.
     */
    public void setData(List<ShareDataBean> objects) {
        Collections.sort(objects, new Comparator<ShareDataBean>() { // 降序
            public int compare(ShareDataBean lhs, ShareDataBean rhs) {
                return  lhs.getGen_date() > rhs.getGen_date() ? -1
                        : (lhs.getGen_date() == rhs.getGen_date() ? 0 : 1);
            }
        });
        this.objects = objects;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public ShareDataBean getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when nothing can be recycled; its holder rides along in the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.message_device_share, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder)convertView.getTag();
        ShareDataBean data = getItem(position);
        initializeViews(data, holder);

        return convertView;
    }

    private void initializeViews(ShareDataBean object, ViewHolder holder){
        if (object != null) {
            int userid = SharedPreferencesUtil.queryIntValue("APP_ID");
            Device device = DeviceManage.getInstance().getDevice(object.getDevice_id());
            String dev_name;
            if (device == null) {
                dev_name = "设备";
            } else {
                dev_name = device.getDeviceName();
            }
            // Recycled rows still show the previous item, so all three views are blanked first; if
            // either name is null they all stay blank, and if neither id matches userid only the
            // device line stays blank.
            holder.messageDeviceName.setText("");
            holder.messageTime.setText("");
            holder.messageStatus.setText("");
            if (object.getFrom_name() != null && object.getTo_name() != null) {
                if (object.getFrom_id() == userid) {
                    String temp = "您向" + object.getTo_name() + "分享了" + dev_name;
                    msp = new SpannableString(temp);
                    // The grey span covers just the trailing dev_name: with to_name "Li" and
                    // dev_name "设备", temp has 9 chars and the span runs from 7 to 9.
                    msp.setSpan(new ForegroundColorSpan(Color.rgb(83, 83, 83)), temp.length() - dev_name.length(), temp.length(), 33);
                    holder.messageDeviceName.setText(msp);
                } else if (object.getUser_id() == userid) {
                    String temp = object.getFrom_name() + "向您分享了" + dev_name;
                    msp = new SpannableString(temp);
                    msp.setSpan(new ForegroundColorSpan(Color.rgb(83, 83, 83)), temp.length() - dev_name.length(), temp.length(), 33);
                    holder.messageDeviceName.setText(msp);
                }

                long time = object.getGen_date();
                Date date = new Date(time);
                holder.messageTime.setText(sdf.format(date));

                // A null or unrecognised state falls back to the grey unknown label.
                if(object.getState() == null){
                    holder.messageStatus.setText("未知状态");
                    holder.messageStatus.setTextColor(Color.rgb(183, 183, 183));
                } else {
                    if (object.getState().equals("accept")) {
                        holder.messageStatus.setText("已接受");
                        holder.messageStatus.setTextColor(Color.rgb(183, 183, 183));
                    } else if (object.getState().equals("pending")) {
                        // Only pending shares sent by someone else get the ">>" marker; both
                        // variants are orange.
                        if(object.getFrom_id() != userid){
                            holder.messageStatus.setText("待处理>>");
                            holder.messageStatus.setTextColor(Color.rgb(255, 131, 20));
                        } else {
                            holder.messageStatus.setText("待处理");
                            holder.messageStatus.setTextColor(Color.rgb(255, 131, 20));
                        }
                    } else if (object.getState().equals("cancel")) {
                        holder.messageStatus.setText("已取消");
                        holder.messageStatus.setTextColor(Color.rgb(183, 183, 183));
                    } else if(object.getState().equals("deny")){
                        holder.messageStatus.setText("已拒绝");
                        holder.messageStatus.setTextColor(Color.rgb(183, 183, 183));
                    } else {
                        holder.messageStatus.setText("未知状态");
                        holder.messageStatus.setTextColor(Color.rgb(183, 183, 183));
                    }
                }
            }
        }
    }
}
