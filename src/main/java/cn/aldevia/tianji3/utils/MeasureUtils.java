package cn.aldevia.tianji3.utils;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class MeasureUtils {


    /**
     * 设置 ListView 的高,如果大于5个显示5个,防止 ListView 只能显示一行
     * 此方法要在 ListView 设置 adapter 之后调用
     *
     * @param listView 要设置高度的 ListView
     */

    public static void setListViewHeightBasedOnChildren(ListView listView, List list) {
        // Only item 0 is measured. Its height plus one divider, times the row count capped at 5,
        // becomes the list height. Example: 48 px item, 2 px divider, 7 entries gives 250. list
        // only supplies the count, so it should match the adapter.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {// 如果没有设置 adapter 直接返回
            return;
        }
        if (listAdapter.getCount() == 0) {
            ViewGroup.LayoutParams emptyParams = listView.getLayoutParams();
            emptyParams.height = 0;
            listView.setLayoutParams(emptyParams);
            return;
        }

        //用于获取 Item 加起来的总高度
        int totalHeight;
        //获取 Item 项
        View viewitem = listAdapter.getView(0, null, listView);
        //测量 Item 的高度
        viewitem.measure(0, 0);
        //设置当 ListView 中的 Item 大于5时的高度
        if (list.size() > 5) {
            //当大于5时，获取前5项加起来总高度的公式
            totalHeight = (viewitem.getMeasuredHeight()
                    + listView.getDividerHeight()) * 5;
        } else {
            //当小于5或者等于5时，获取全部 Item 加起来总高度的公式
            totalHeight = (viewitem.getMeasuredHeight()
                    + listView.getDividerHeight()) * list.size();
        }

        // 获取设置宽高的对象
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 将之前得到的 totalHeight 值 赋值给对象上的 height 属性
        params.height = totalHeight;

        Log.d("", "setListViewHeightBasedOnChildren:  " + params.height);
        // 将设置后的 params 属性重新赋值给 listView上（相关定义在父类view上）
        listView.setLayoutParams(params);
    }
}
