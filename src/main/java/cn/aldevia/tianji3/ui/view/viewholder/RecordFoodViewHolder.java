/*
 * Finds a food-record row's right-side delete icon and the view group with id holder once, and
 * exposes both as public fields for the adapter.
 */
package cn.aldevia.tianji3.ui.view.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.aldevia.tianji3.R;

public class RecordFoodViewHolder extends SimpleViewHolder {
    public ImageView iv_item_right_delete;
    public ViewGroup deleteHolder;

    public RecordFoodViewHolder(View itemView) {
        super(itemView);
        iv_item_right_delete = (ImageView) itemView.findViewById(R.id.iv_item_right_delete);
        deleteHolder = (ViewGroup)itemView.findViewById(R.id.holder);
    }
}
