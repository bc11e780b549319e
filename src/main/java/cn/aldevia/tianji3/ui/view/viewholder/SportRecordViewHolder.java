/*
 * Holds the views of one sport-record row. The constructor looks them up once from the given item
 * view and exposes them as public fields for an adapter to fill.
 */
package cn.aldevia.tianji3.ui.view.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

public class SportRecordViewHolder extends SimpleViewHolder {
    public  ImageView iv_image;
    public RelativeLayout relative_content;
    public TextView tv_title4;
    public TextView tv_title5;
    public LinearLayout linear_gourp;
    public TextView tv_group_title;

    /**
     * Each lookup is cast to its widget type, so a layout id bound to a different view type throws
     * ClassCastException here.
     */
    public SportRecordViewHolder(View itemView) {
        super(itemView);
        iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
        tv_title4 = (TextView) itemView.findViewById(R.id.tv_title4);
        tv_title5 = (TextView) itemView.findViewById(R.id.tv_title5);
        tv_group_title = (TextView) itemView.findViewById(R.id.tv_group_title);
        linear_gourp = (LinearLayout) itemView.findViewById(R.id.linear_gourp);
        relative_content = (RelativeLayout) itemView.findViewById(R.id.relative_content);
    }
}
