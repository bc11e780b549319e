/*
 * Looks up a group row's title text, its linear group container and its content layout once in the
 * constructor. It exposes them as public fields so the adapter can reach them without repeated
 * findViewById lookups.
 */
package cn.aldevia.tianji3.ui.view.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.aldevia.tianji3.R;

public class GroupRecordViewHolder extends SimpleViewHolder {
    public TextView tv_group_title;
    public ImageView iv_right_arror;
    public LinearLayout linear_gourp;
    public RelativeLayout relative_content;

    public GroupRecordViewHolder(View itemView) {
        super(itemView);
        tv_group_title = (TextView) itemView.findViewById(R.id.tv_group_title);
        linear_gourp = (LinearLayout) itemView.findViewById(R.id.linear_gourp);
        relative_content = (RelativeLayout) itemView.findViewById(R.id.relative_content);
    }
}
