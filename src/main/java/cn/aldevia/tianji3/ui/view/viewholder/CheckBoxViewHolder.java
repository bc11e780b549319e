/*
 * Looks up the checkbox with id cb_feature once and exposes it as a public field for the adapter.
 */
package cn.aldevia.tianji3.ui.view.viewholder;

import android.view.View;
import android.widget.CheckBox;

import cn.aldevia.tianji3.R;

public class CheckBoxViewHolder extends SimpleViewHolder {
    public CheckBox cb_feature;
    public CheckBoxViewHolder(View itemView) {
        super(itemView);
        cb_feature = (CheckBox)itemView.findViewById(R.id.cb_feature);
    }
}
