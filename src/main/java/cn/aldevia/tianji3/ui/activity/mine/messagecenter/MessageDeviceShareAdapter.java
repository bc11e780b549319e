/*
 * Shows device-share records as list rows, newest first. A list given to the two-argument
 * constructor or to setData is sorted in place by gen_date and becomes the backing list. getView
 * then reuses or inflates a row, keeps its ViewHolder in the row's tag, and has initializeViews
 * fill the three text views. The row text depends on the signed-in user id read from shared
 * preferences under "APP_ID". That id decides whether the sentence is told from the sender's or
 * the receiver's side, and the status label follows the record's state.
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
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MessageDeviceShareAdapter extends BaseAdapter {
    private List<ShareDataBean> objects = new ArrayList<>();
    /**
     * Reads gen_date as milliseconds since the epoch and puts two spaces between date and time;
     * every row shares this one instance.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss") ;
    private SpannableString msp ;

    public MessageDeviceShareAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Sorts the caller's list in place, so the caller sees the new order too. A null list is
     * not sorted and leaves the adapter empty.
     */
    public MessageDeviceShareAdapter(Context context, final List<ShareDataBean> collectionList) {
        if (collectionList != null) {
            // Comparing instead of subtracting the long dates keeps the result from overflowing an
            // int. For dates 100 and 200, compare(200, 100) is -1, so 200 sorts first.
            Collections.sort(collectionList, new Comparator<ShareDataBean>() {

                @Override
                public int compare(ShareDataBean lhs, ShareDataBean rhs) {
                    return lhs.getGen_date() > rhs.getGen_date() ? -1 : (lhs.getGen_date() == rhs.getGen_date() ? 0 : 1);
                }
            });
        }
        this.objects = collectionList != null ? collectionList : new ArrayList<ShareDataBean>();
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.notifyDataSetChanged();
    }

    /**
     * Takes over the given list and sorts it in place, newest first, then tells the list view to
     * redraw. The list must not be null, because it is sorted before any check.
     */
    public void setData(List<ShareDataBean> collectionList) {
        Collections.sort(collectionList, new Comparator<ShareDataBean>() {

            @Override
            public int compare(ShareDataBean lhs, ShareDataBean rhs) {
                return lhs.getGen_date() > rhs.getGen_date() ? -1 : (lhs.getGen_date() == rhs.getGen_date() ? 0 : 1);
            }
        });
        this.objects = collectionList;
        this.notifyDataSetChanged();
    }

    private Context context;
    private LayoutInflater layoutInflater;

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
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row already carries its ViewHolder in the tag, so a holder is only created
        // when a row is freshly inflated.
        if (null == view) {
            view = layoutInflater.inflate(R.layout.message_device_share, null);
            view.setTag(new ViewHolder(view));
        }
        initializeViews(getItem(position), (ViewHolder) view.getTag());
        return view;
    }

    private void initializeViews(ShareDataBean object, ViewHolder holder) {
        if (object != null) {
            int userid = SharedPreferencesUtil.queryIntValue("APP_ID");
            Device device = DeviceManage.getInstance().getDevice(object.getDevice_id());
            String dev_name ;
            // A device that DeviceManage cannot find is named with the generic word for device.
            if(device == null){
                dev_name = "设备";
            }else {
                dev_name = device.getDeviceName();
            }
            // The sender check runs first, so a record whose from_id and user_id both match is
            // shown as sent. A missing counterpart name is shown as "**".
            if (object.getFrom_id() == userid){
                String temp = "您向"+(object.getTo_name() == null ?"**":object.getTo_name()) +"分享了"+dev_name;
                msp = new SpannableString(temp);
                // The colored span is counted back from the end, so it covers exactly the device
                // name whatever the other name's length. For the 6-character "您分享了设备" with the
                // 2-character name "设备", it runs from 4 to 6.
                msp.setSpan(new ForegroundColorSpan(0xff535353), temp.length()-dev_name.length(), temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.messageDeviceName.setText(msp);
            }else if(object.getUser_id() == userid){
                String temp = (object.getFrom_name() == null ?"**":object.getFrom_name()) +"向您分享了"+dev_name;
                msp = new SpannableString(temp);
                msp.setSpan(new ForegroundColorSpan(0xff535353), temp.length()-dev_name.length(), temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.messageDeviceName.setText(msp);
            }else{
                // Neither id matches the user, so the sentence ("you shared" plus the device)
                // names no counterpart.
                String temp = "您分享了"+dev_name;
                msp = new SpannableString(temp);
                msp.setSpan(new ForegroundColorSpan(0xff535353), temp.length()-dev_name.length(), temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.messageDeviceName.setText(msp);
            }

            Date date = new Date(object.getGen_date());
            holder.messageTime .setText(sdf.format(date));

            // States match exactly and case-sensitively. Accept, cancel, deny, a null state and
            // any other state share one color, while pending gets its own color and the
            // "pending>>" label.
            if (object.getState() != null){
                if (object.getState().equals("accept")){//接受
                    holder.messageStatus.setText("已接受");
                    holder.messageStatus.setTextColor(0xffB7B7B7);

                }else if (object.getState().equals("pending")){//待定
                    if(object.getFrom_id() != userid){
                        holder.messageStatus.setText("待处理>>");
                        holder.messageStatus.setTextColor(0xffff8314);
                    }else {
                        holder.messageStatus.setText("待处理>>");
                        holder.messageStatus.setTextColor(0xffff8314);
                    }
                }else if (object.getState().equals("cancel")){//取消
                    holder.messageStatus.setText("已取消");
                    holder.messageStatus.setTextColor(0xffB7B7B7);
                }else if (object.getState().equals("deny")){//拒绝
                    holder.messageStatus.setText("已拒绝");
                    holder.messageStatus.setTextColor(0xffB7B7B7);
                }else{
                    holder.messageStatus.setText("未知状态");
                    holder.messageStatus.setTextColor(0xffB7B7B7);
                }

            }else {
                holder.messageStatus.setText("未知状态");
                holder.messageStatus.setTextColor(0xffB7B7B7);
            }

        }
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
