/*
 * Lists scenes in a ListView, each row showing the scene name, its device count and a horizontal
 * strip of grey device icons inside a ClickAndScrollView. Every getView call gives that scroll
 * view the hosting ListView and, when one was supplied, the refresh layout it may conflict with.
 * It also installs a touch listener that turns a finger lift into a click callback carrying the
 * row position, but only when the scroll view reports it can be clicked. The icon strip is rebuilt
 * on each bind because recycled rows still hold the previous scene's icons.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.MySceneListBean;
import cn.aldevia.tianji3.ui.view.CanDisallowTouchEventRefreshLayout;
import cn.aldevia.tianji3.ui.view.ClickAndScrollView;
import cn.aldevia.tianji3.utils.DeviceImgIdUnit;
import cn.aldevia.tianji3.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class MySceneAdapter extends BaseAdapter {

    private List<MySceneListBean.ResultBean> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    ListView lvMyScene;
    private CanDisallowTouchEventRefreshLayout conflictView;
    private OnClickScrollViewListener listener;

    /**
     * The caller's list reference is kept as is; getCount and getItem read it without a null
     * check.
     */
    public MySceneAdapter(List<MySceneListBean.ResultBean> list, Context context, ListView lvMyScene, CanDisallowTouchEventRefreshLayout conflictView) {
        this.list = list;
        this.conflictView = conflictView;
        this.context = context;
        this.lvMyScene = lvMyScene;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_scene, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind because the holder's scroll view may come from a recycled row; the
        // conflict view is passed only when one was given.
        if (conflictView != null) {
            holder.clickScrollview.setConflictView(conflictView);
        }
        holder.clickScrollview.setListView(lvMyScene);

        // A new listener replaces the old one on each bind, so the captured position always
        // belongs to the row now shown. ACTION_UP returns true whether or not a click fired, which
        // consumes the lift. Other actions return false, so the scroll view still handles them
        // itself.
        holder.clickScrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean b = false;

                // 单击事件，并且不是在滑动状态滑动
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (holder.clickScrollview.isCanClick()) {
                        if (listener != null) {
                            listener.OnClickScrollViewListener(position);
                        }
                    }
                    b = true;
                    // 点击事件是聚焦在scrollview上
                }
                return b;
            }
        });

        MySceneListBean.ResultBean bean = list.get(position);
        holder.tvSceneName.setText(bean.getScene_name());//设置场景名称
        // 设置场景设备
        // 1 先把场景下所有设备获取到
        List<MySceneListBean.ResultBean.DeviceBean> device = bean.getDevice();
        // 2 设置数量
        holder.tvDeviceCount.setText(bean.getDevice_num() + "");
        // 3 先把涉及到的设备的所有图片ID获取到
        // 4 添加到linearLayout中
        holder.scrollviewDevices.removeAllViews();
        for (int i = 0; i < device.size(); i++) {
            ImageView iv = new ImageView(context);//创建view
            // Each icon is 65dp square with a 16dp right margin, so n devices take n×81dp: four
            // devices need 324dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 65),
                    DisplayUtil.dip2px(context, 65));//设置尺寸
            // The grey image is chosen from the device's product ID.
            int imgId = DeviceImgIdUnit.getInstance().getDeviceGrayImgId(device.get(i).getProduct_id());
            iv.setImageResource(imgId);//设置resid
            params.setMargins(0, 0, DisplayUtil.dip2px(context, 16), 0);
            holder.scrollviewDevices.addView(iv, params);
        }

        return convertView;
    }

    public void setOnClickScrollViewListener(OnClickScrollViewListener listener) {
        this.listener = listener;
    }

    public interface OnClickScrollViewListener {
        void OnClickScrollViewListener(int position);
    }


    /**
     * Its fields are filled by ButterKnife.bind in the constructor, through the matching generated
     * binder.
     */
    static class ViewHolder {
        @Bind(R.id.tv_scene_name)
        TextView tvSceneName;
        @Bind(R.id.tv_device_count)
        TextView tvDeviceCount;
        @Bind(R.id.scrollview_devices)
        LinearLayout scrollviewDevices;
        @Bind(R.id.click_scrollview)
        ClickAndScrollView clickScrollview;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
