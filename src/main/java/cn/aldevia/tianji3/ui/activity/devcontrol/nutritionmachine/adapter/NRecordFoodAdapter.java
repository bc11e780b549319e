/*
 * Fills a swipeable food-record list in which each row is a SwipeItemView wrapping the item layout
 * and shows the food's image, name, weight and energy. mLastSlideViewWithStatusOn tracks the row
 * that is slid open, so only one row stays open at a time. Taps on either delete control reach the
 * listener set by setItemImgClickListener as onItemClick calls carrying the row position.
 * setIsInAddEatingFoodActivity switches the formats used for the two detail lines.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.nutritionmachine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FoodDataBean;
import cn.aldevia.tianji3.ui.view.CustomSwipeListView;
import cn.aldevia.tianji3.ui.view.SwipeItemView;
import cn.aldevia.tianji3.ui.view.viewholder.RecordFoodViewHolder;

import java.util.List;

import org.xutils.x;

public class NRecordFoodAdapter extends BaseAdapter {

    private Context context;
    private List<FoodDataBean.ResultBean> listData;
    public SwipeItemView mLastSlideViewWithStatusOn;
    private AdapterView.OnItemClickListener itemClickListener;
    private boolean isInAddEatingFoodActivity;


    public NRecordFoodAdapter(Context context, List<FoodDataBean.ResultBean> listData){
        this.context=context;
        this.listData=listData;
    }
    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are the SwipeItemView built below, so the cast holds for views this
        // adapter created; a new row stores its holder as its tag for reuse.
        SwipeItemView t_SlideView = (SwipeItemView) convertView;
        RecordFoodViewHolder holder = null;
        if (t_SlideView == null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_record_food_list1,   null);
            t_SlideView = new SwipeItemView(context);
            t_SlideView.setContentView(itemView);
            t_SlideView.setOnSlideListener(new SwipeItemView.OnSlideListener() {

                @Override
                public void onSlide(View view, int status) {
                    // When a different row slides, the previously open one is shrunk first, so at
                    // most one row is open across the list.
                    if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view){
                        mLastSlideViewWithStatusOn.shrink();
                    }

                    // status 2: the item has been slid fully open
                    if (status == SwipeItemView.SLIDE_STATUS_ON){
                        mLastSlideViewWithStatusOn = (SwipeItemView) view;
                    }
                }
            });
            holder = new RecordFoodViewHolder(t_SlideView);
            t_SlideView.setTag(holder);
        } else {
            holder = (RecordFoodViewHolder) t_SlideView.getTag();
        }
            // Listeners are reattached on every bind, not only on creation, because a recycled row
            // now shows another position and the captured position must match it.
            holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The parent and view are null and the id is 0, so the receiver can use
                        // only the position.
                        itemClickListener.onItemClick(null, null, position, 0);
                    }
                }
            });

        // Whatever item CustomSwipeListView holds in its static focused field is shrunk each time
        // a row is bound.
        if (CustomSwipeListView.mFocusedItemView!= null){
            CustomSwipeListView.mFocusedItemView.shrink();
        }
        FoodDataBean.ResultBean data = listData.get(position);
        // The xUtils image loader loads the URL into the icon view; the numeric values are turned
        // into strings with + "" before they fill the format resources.
        x.image().bind( holder.iv_icon,data.getImage_url());
        holder.tv_title.setText(data.getName());
        // In add-eating-food mode, the second line shows energy together with weight and the third
        // shows weight; otherwise the second shows weight and the third shows energy.
        if(isInAddEatingFoodActivity){
            holder.tv_title2.setText(context.getString(R.string.time_with_unit_qianka_per_meter, data.getEnergykcal() + "", data.getWeight() + ""));
            holder.tv_title3.setText(context.getString(R.string.time_with_unit_ke, data.getWeight() + ""));
        }else{
            holder.tv_title2.setText(context.getString(R.string.time_with_unit_ke, data.getWeight() + ""));
            holder.tv_title3.setText(context.getString(R.string.time_with_unit_qianka, data.getEnergykcal() + ""));
        }
        holder.iv_item_right_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, null, position, 0);
                }
            }
        });
        return t_SlideView;
    }
    public void setItemImgClickListener(AdapterView.OnItemClickListener onItemImgClickListener) {
        this.itemClickListener = onItemImgClickListener;
    }
    public AdapterView.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }
    public void setIsInAddEatingFoodActivity(boolean isInAddEatingFoodActivity){
        this.isInAddEatingFoodActivity = isInAddEatingFoodActivity;
    }

}
