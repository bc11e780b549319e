/*
 * Shows a menu's equipment as rows of icon, name and cooking time, with the online text always
 * blanked. One icon is chosen for the whole list by initIconId, from the first item's serial, at
 * construction and again before each notifyDataSetChanged, so every row shows the same image.
 * getView reuses rows through the holder stored in the tag and turns each item's cook time from
 * minutes into an hours-and-minutes text.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.MenuDetialBean;

import java.util.ArrayList;
import java.util.List;

public class DriverAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared by all rows; stays 0 until a serial matches, and keeps its previous value when a
     * later list is empty or matches nothing.
     */
    private int deviceIconId;
    private List<MenuDetialBean.ResultBean.EquipmentBean> mList = new ArrayList<MenuDetialBean.ResultBean.EquipmentBean>();

    /**
     * initIconId reads mList.size() at once, so the list given here must not be null, even though
     * getCount and getItem handle null.
     */
    public DriverAdapter(List<MenuDetialBean.ResultBean.EquipmentBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        initIconId();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_driver, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //图标
        holder.mIconDriver.setImageResource(this.deviceIconId);
        //名称
        holder.mDriverName.setText(mList.get(position).equipment_name);
        //电器是否在线
        holder.mTvOnline.setText("");
        //烹饪时间
        if (!"".equals(mList.get(position).cook_equipment_time)) {
            // An empty cook_equipment_time leaves the time blank. Any other value that is not whole
            // minutes also leaves it blank.
            try {
                // Worked case: "135" gives 135 / 60 = 2 hours and 135 % 60 = 15 minutes, shown as
                // 2, the hour string, 15, the minute string. A null time also lands in the catch,
                // since parseInt throws NumberFormatException for null.
                int totalMinutes = Integer.parseInt(mList.get(position).cook_equipment_time);
                int hours = totalMinutes / 60;
                int minutes = totalMinutes % 60;
                holder.mCookingTime.setText(hours + mContext.getString(R.string.hour) + minutes + mContext.getString(R.string.minute_single));
            } catch (NumberFormatException e) {
                holder.mCookingTime.setText("");
            }
        } else
            holder.mCookingTime.setText("");
        return convertView;
    }

    /**
     * The icon is recomputed before the base class asks the list to redraw, so rows drawn
     * afterwards use the icon for the new first item.
     */
    @Override
    public void notifyDataSetChanged() {
        initIconId();
        super.notifyDataSetChanged();
    }

    // Icon is chosen from the product id of the first device
    private void initIconId() {
        // Only the first item's serial counts; the other items never change the icon.
        if (mList.size() > 0) {
            String pId = mList.get(0).getEquipment_sn();
            if (pId.equals("160fa2ad504e6000160fa2ad504e6001")) {
                deviceIconId = R.mipmap.devcontrol_cooker_image;
            } else if (pId.equals("160fa2ad4bf73800160fa2ad4bf73801")) {
                deviceIconId = R.mipmap.devcontrol_outwater_image;
            }else if (pId.equals("1607d2af9faabe001607d2af9faabe01")) {
                deviceIconId = R.mipmap.devcontrol_outwaterv2_image;
            }else if (pId.equals("160fa2ad504ed800160fa2ad504ed801")) {
                deviceIconId = R.mipmap.devcontrol_yunguo_image;
            }else if (pId.equals("160fa2adcd1cb000160fa2adcd1cb001")) {
                deviceIconId = R.mipmap.devcontrol_kettle_image;
            }else if (pId.equals("1607d2afae93fc001607d2afae93fc01")) {
                deviceIconId = R.mipmap.devcontrol_cooking_pot;
            }else if (pId.equals("1607d2b1941650001607d2b194165001")) {
                deviceIconId = R.mipmap.devcontrol_locker;
            }
        }
    }


    static class ViewHolder {
        @Bind(R.id.icon_driver)
        ImageView mIconDriver;
        @Bind(R.id.driver_name)
        TextView mDriverName;
        @Bind(R.id.cooking_time)
        TextView mCookingTime;
        @Bind(R.id.tv_online)
        TextView mTvOnline;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
