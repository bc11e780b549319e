/*
 * Shows food records as swipeable rows, each a SwipeItemView wrapping the inflated item layout.
 * Whenever a row slides, the shared slide listener shrinks the previously opened row if it is a
 * different one, and remembers the row if it is now open. Binding fills an image, a title and two
 * detail lines whose content depends on the add-eating flag. Taps on either delete control reach
 * the item click listener with only the position set. The listener is read at tap time, while the
 * flag affects only rows bound after it changes.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.ui.view.CustomSwipeListView;
import cn.aldevia.tianji3.ui.view.SwipeItemView;
import cn.aldevia.tianji3.ui.view.viewholder.RecordFoodViewHolder;

import java.util.List;

import org.xutils.x;

public class RecordFoodAdapter extends BaseAdapter {
    private Context context;
    private List<FoodBean> listData;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Row last reported as slid open. Every row's slide listener shares it, so opening one row can
     * close the other; closing a row does not clear it.
     */
    public SwipeItemView mLastSlideViewWithStatusOn;

    private boolean isInAddEatingFoodActivity;

    public RecordFoodAdapter(Context context, List<FoodBean> listData) {
        this.context = context;
        this.listData = listData;
    }


    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        RecordFoodViewHolder viewHolder;
        // Recycled views come from this method's own returns, which are all SwipeItemViews, so the
        // cast holds for them.
        SwipeItemView slideView = (SwipeItemView) contentView;
        if (slideView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_record_food_list, null);

            slideView = new SwipeItemView(context);
            slideView.setContentView(contentView);

            slideView.setOnSlideListener(new SwipeItemView.OnSlideListener() {
                @Override
                public void onSlide(View view, int status) {
                    // The identity check keeps a row from shrinking itself when its own status
                    // changes.
                    if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                        mLastSlideViewWithStatusOn.shrink();
                    }
                    // 2: the item has been slid open
                    if (status == SwipeItemView.SLIDE_STATUS_ON) {
                        mLastSlideViewWithStatusOn = (SwipeItemView) view;
                    }
                }
            });
            viewHolder = new RecordFoodViewHolder(slideView);
            slideView.setTag(viewHolder);
        } else {
            viewHolder = (RecordFoodViewHolder) slideView.getTag();
        }
        // Rebound on each bind because the captured position changes when a row is recycled for
        // another item.
        viewHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {  //可以点击的按钮 删除
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Parent and view are null and id is 0, so receivers can rely only on the
                    // position.
                    itemClickListener.onItemClick(null, null, position, 0);
                }
            }
        });

        // Closes the row CustomSwipeListView currently marks as focused whenever any row is bound.
        if (CustomSwipeListView.mFocusedItemView != null) {
            CustomSwipeListView.mFocusedItemView.shrink();
        }
        FoodBean mFollowItemData = listData.get(position);
        x.image().bind(viewHolder.iv_icon, mFollowItemData.getUrlImg());
        viewHolder.tv_title.setText(mFollowItemData.getFirstTitle());
        // With the flag set, the lines show count per unit and then weight; otherwise they show
        // weight and then calories. The int cast truncates the weight, so 150.8 shows as 150.
        if (isInAddEatingFoodActivity) {
            viewHolder.tv_title2.setText(context.getString(R.string.time_with_unit_qianka_per_meter, "" + mFollowItemData.getCount(), "" + mFollowItemData.getUnit()));
            viewHolder.tv_title3.setText(context.getString(R.string.time_with_unit_ke, (int) mFollowItemData.getTotalWeight()));
        } else {
            viewHolder.tv_title2.setText(context.getString(R.string.time_with_unit_ke, (int) mFollowItemData.getTotalWeight()));
            viewHolder.tv_title3.setText(context.getString(R.string.time_with_unit_qianka, "" + mFollowItemData.getCalorise()));
        }
        // Same handler as the delete holder above, so both controls report the same delete for
        // this position.
        viewHolder.iv_item_right_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, null, position, 0);
                }
            }
        });

        return slideView;
    }

    /**
     * Despite the name, this listener receives the delete taps from both delete controls.
     */
    public void setItemImgClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setIsInAddEatingFoodActivity(boolean isInAddEatingFoodActivity) {
        this.isInAddEatingFoodActivity = isInAddEatingFoodActivity;
    }
}
