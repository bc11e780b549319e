/*
 * Fills reusable two-line list-row layouts: each helper looks up fixed child ids inside an
 * included row view, writes the given title and value text, and wires the row's click listener.
 * Several return the value TextView so the caller can update it later. The variants differ in
 * which title id they read (tv_item_title or tv_item_key) and whether a unit label or the right
 * arrow image is shown, and initItemWeightView fills a title, description and image row.
 * setListViewHeightBasedOnChildren sizes a ListView to its full content by measuring every adapter
 * row.
 */
package cn.aldevia.tianji3.utils;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

/**
 * 两行的itemView UI处理
 */
public class ItemViewUtils {
    /**
     * 初始化 item  点击事件
     */
    public static TextView initItemClickView(View includeItemClickView, String title, String value, View.OnClickListener clickListener) {
        // The row must contain both ids; findViewById returns null for a missing id, and the
        // setText calls below would then throw.
        TextView tv_item_title = (TextView) includeItemClickView.findViewById(R.id.tv_item_title);
        TextView tv_item_value = (TextView) includeItemClickView.findViewById(R.id.tv_item_value);
        tv_item_title.setText(title);
        tv_item_value.setText(value);
        // A null listener leaves any listener already on the row untouched, so calling again with
        // null does not clear an earlier click handler.
        if (clickListener != null) {
            includeItemClickView.setOnClickListener(clickListener);
        }

        // Returned so callers can change the value text later without another lookup.
        return tv_item_value;
    }

    /**
     * 初始化 item  点击事件
     */
    public static TextView itemClickView(View includeItemClickView, String title, String value, View.OnClickListener clickListener) {
        // Same as the first initItemClickView, except the title is read from tv_item_key, for row
        // layouts that use that id.
        TextView tv_item_title = (TextView) includeItemClickView.findViewById(R.id.tv_item_key);
        TextView tv_item_value = (TextView) includeItemClickView.findViewById(R.id.tv_item_value);
        tv_item_title.setText(title);
        tv_item_value.setText(value);
        if (clickListener != null) {
            includeItemClickView.setOnClickListener(clickListener);
        }

        return tv_item_value;
    }

    /**
     * 初始化 item  点击事件
     */
    public static void initItemClickView(View includeItemClickView, String title, String value, View.OnClickListener clickListener, String unit) {
        TextView tv_item_title = (TextView) includeItemClickView.findViewById(R.id.tv_item_title);
        TextView tv_item_value = (TextView) includeItemClickView.findViewById(R.id.tv_item_value);
        // Unit variant: the unit text goes in tv_item_right, which is made visible, and the arrow
        // image is hidden.
        TextView tv_item_right = (TextView) includeItemClickView.findViewById(R.id.tv_item_right);
        tv_item_title.setText(title);
        tv_item_value.setText(value);
        tv_item_right.setText(unit);
        tv_item_right.setVisibility(View.VISIBLE);
        includeItemClickView.findViewById(R.id.iv_item_right_arror).setVisibility(View.GONE);
        // Unlike the first overload, the listener is set even when it is null, replacing any
        // earlier one.
        includeItemClickView.setOnClickListener(clickListener);
    }

    public static TextView initItemClickView(View includeItemClickView, String title, String value, View.OnClickListener clickListener, boolean isShowRight) {
        TextView tv_item_title = (TextView) includeItemClickView.findViewById(R.id.tv_item_title);
        TextView tv_item_value = (TextView) includeItemClickView.findViewById(R.id.tv_item_value);
        tv_item_title.setText(title);
        tv_item_value.setText(value);
        // A true flag hides the right arrow image; false leaves its visibility as the layout
        // defines it.
        if (isShowRight) {
            includeItemClickView.findViewById(R.id.iv_item_right_arror).setVisibility(View.GONE);
        }
        includeItemClickView.setOnClickListener(clickListener);
        return tv_item_value;
    }

    public static Switch initItemSwitch(View includeItemClickView, String title, boolean isOpen) {
        TextView view = (TextView) includeItemClickView.findViewById(R.id.tv_item_title);
        return null;

    }

    /**
     * imgId must be a drawable resource id; the row layout needs tv_title, tv_description and
     * iv_image.
     */
    public static void initItemWeightView(View includeItemClickView, String title, String value, @DrawableRes int imgId) {
        TextView tv_title = (TextView) includeItemClickView.findViewById(R.id.tv_title);
        TextView tv_description = (TextView) includeItemClickView.findViewById(R.id.tv_description);
        ImageView iv_image = (ImageView) includeItemClickView.findViewById(R.id.iv_image);
        tv_title.setText(title);
        tv_description.setText(value);
        iv_image.setImageResource(imgId);
    }

    /**
     * 根据itemHeight ，动态设置ListView 的高度
     */
    public static void setListViewHeightBasedOnChildren(Activity activity, ListView listView) {
        // Must run after the adapter is set; with no adapter nothing changes. The height is the
        // sum of the measured row heights plus divider height × (rows − 1). For example, 3 rows of
        // 100 px with a 2 px divider give 300 + 2 × 2 = 304 px, and 0 rows give 0. The result is
        // written as a fixed layout height, so the list must already have layout params.
        ListAdapter adapter = listView.getAdapter();
        //没有适配器则返回
        if (adapter == null) {
            return;
        }
        //计算出所有项相加的总高度
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            // No recycled view is passed, so the adapter cannot reuse a view and builds each row
            // just for this measurement.
            View listItem = adapter.getView(i, null, listView);
            //测量子项布局
            int widthSpec = View.MeasureSpec.makeMeasureSpec(SystemUtils.getScreenWidth(activity), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(widthSpec, View.MeasureSpec.UNSPECIFIED);
            listItem.measure(widthSpec, heightSpec);
            //记录item View 的高度
            totalHeight += listItem.getMeasuredHeight();
        }
        //获得listView的参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //设置listView的高度：所有项高度加上分隔线高度
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        //设置布局参数
        listView.setLayoutParams(params);

    }

}
