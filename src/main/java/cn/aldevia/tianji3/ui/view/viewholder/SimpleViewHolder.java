package cn.aldevia.tianji3.ui.view.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

/**
 * Holder of a simple list row: an icon and up to three text lines. A row layout without one of
 * these ids leaves that field null.
 */
public class SimpleViewHolder {
    public ImageView iv_icon;
    public TextView tv_title;
    public TextView tv_title2;
    public TextView tv_title3;

    public SimpleViewHolder(View itemView) {
        iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_title2 = (TextView) itemView.findViewById(R.id.tv_title2);
        tv_title3 = (TextView) itemView.findViewById(R.id.tv_title3);
    }
}
