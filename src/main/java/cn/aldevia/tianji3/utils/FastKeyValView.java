/*
 * Fills and reads a key/value row. The layout must contain TextViews with ids tv_key and tv_val.
 * initView sets both texts and getText reads back only the value.
 */
package cn.aldevia.tianji3.utils;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

/**
 * 键值对 TextView 的封装
 */
public class FastKeyValView {

    public static void initView(LinearLayout view, String key, String val){
        TextView tv_key = (TextView) view.findViewById(R.id.tv_key);
        tv_key.setText(key);
        TextView tv_val = (TextView) view.findViewById(R.id.tv_val);
        tv_val.setText(val);
    }

    public static String getText(LinearLayout view){
        TextView tv_val = (TextView) view.findViewById(R.id.tv_val);
        return tv_val.getText().toString();
    }
}
