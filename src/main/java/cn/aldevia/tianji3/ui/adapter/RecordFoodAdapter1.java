/*
 * Same swipe-row food list as RecordFoodAdapter, except that rows are built from the
 * item_record_food_list1 layout. A shared slide listener shrinks the previously opened row when a
 * different row slides, and records the row once it is open. Binding fills the image, the title
 * and two detail lines chosen by the add-eating flag. Both delete controls report the row position
 * to the item click listener, which is read at tap time, whereas the flag affects only rows bound
 * after it changes.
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

public class RecordFoodAdapter1 extends BaseAdapter {
    private Context context;
    private List<FoodBean> listData;
   private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Shared by all rows' slide listeners so that opening one row can close the last opened one;
     * it keeps pointing at a row after that row closes.
     */
    public SwipeItemView mLastSlideViewWithStatusOn;

    private boolean isInAddEatingFoodActivity;

    public RecordFoodAdapter1(Context context, List<FoodBean> listData) {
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
        // Only SwipeItemViews are returned below, so a recycled view passed back here passes the
        // cast.
        SwipeItemView slideView = (SwipeItemView) contentView;
        if (slideView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_record_food_list1, null);

            slideView = new SwipeItemView(context);
            slideView.setContentView(contentView);

            slideView.setOnSlideListener(new SwipeItemView.OnSlideListener() {
                @Override
                public void onSlide(View view, int status) {
                    // The identity check stops a row from shrinking itself when its own status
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
        // Rebound on every bind since a recycled row may now stand for a different position.
        viewHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {  //可以点击的按钮 删除
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    // Only the position is meaningful; the parent and view arguments are null and
                    // the id is 0.
                    itemClickListener.onItemClick(null,null,position,0);
                }
            }
        });

        // Closes the row CustomSwipeListView marks as focused each time any row is bound.
        if (CustomSwipeListView.mFocusedItemView != null) {
            CustomSwipeListView.mFocusedItemView.shrink();
        }
        FoodBean mFollowItemData = listData.get(position);
        x.image().bind(viewHolder.iv_icon,mFollowItemData.getUrlImg());
        viewHolder.tv_title.setText(mFollowItemData.getFirstTitle());
        // With the flag set, the lines show count per unit and then weight; otherwise they show
        // weight and then calories. The int cast drops fractions, so 99.9 shows as 99.
        if(isInAddEatingFoodActivity){
            viewHolder.tv_title2.setText(context.getString(R.string.time_with_unit_qianka_per_meter,""+mFollowItemData.getCount(),""+mFollowItemData.getUnit()));
            viewHolder.tv_title3.setText(context.getString(R.string.time_with_unit_ke,(int)mFollowItemData.getTotalWeight()));
        }else{
            viewHolder.tv_title2.setText(context.getString(R.string.time_with_unit_ke, (int)mFollowItemData.getTotalWeight()));
            viewHolder.tv_title3.setText(context.getString(R.string.time_with_unit_qianka,""+mFollowItemData.getCalorise()));
        }
        viewHolder.iv_item_right_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(null,null,position,0);
                }
            }
        });

        return slideView;
    }

    /**
     * Receives the taps from both delete controls of every row.
     */
    public void setItemImgClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public AdapterView.OnItemClickListener getItemClickListener(){
        return  itemClickListener;
    }
    public void setIsInAddEatingFoodActivity(boolean isInAddEatingFoodActivity){
        this.isInAddEatingFoodActivity=isInAddEatingFoodActivity;
    }
}
