/*
 * Adapts a list of menu result beans to RecyclerView rows. onCreateViewHolder inflates whichever
 * layout setLayout last chose, MenuView caches the child views, and onBindViewHolder fills the
 * name, counts, abstract, cover image and cloud badge for a position. With the default menu_item
 * layout, each tile's height is fixed to one of two dip values depending on whether the abstract
 * is empty. Clicks and long clicks are passed to an OnItemActionListener, which has to be set
 * before rows are bound for them to take effect.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.MenuBean;
import cn.aldevia.tianji3.utils.DisplayUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MenuRecyAdapter extends RecyclerView.Adapter<MenuRecyAdapter.MenuView> {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list reference, so later changes
     * to that list appear after a notify call.
     */
    private List<MenuBean.ResultBean> mMenuBeanArrayList = new ArrayList<>();
    private OnItemActionListener mOnItemActionListener;
    /**
     * Filled at construction with one random value per item then present; each value lies in
     * 100..399 because 100 + [0,300) is cast down to int.
     */
    List<Integer> mHeight;

    /**
     * onCreateViewHolder inflates whatever this holds at that moment, so setLayout has to run
     * before rows are created. The tile heights in onBindViewHolder apply only while it still
     * equals menu_item.
     */
    int mLayout = R.layout.menu_item;

    public MenuRecyAdapter(Context context, List<MenuBean.ResultBean> menuBeanArrayList) {
        mContext = context;
        mMenuBeanArrayList = menuBeanArrayList;
        mHeight = new ArrayList();
        for (int i = 0; i < mMenuBeanArrayList.size(); i++) {
            mHeight.add((int) (100 + Math.random() * 300));
        }
    }

    public void setLayout(int layout) {
        mLayout = layout;
    }

    public int getLayout() {
        return mLayout;
    }

    @Override
    public MenuView onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the row gets its layout params from the RecyclerView's layout
        // manager. The cast in onBindViewHolder therefore holds only when a
        // StaggeredGridLayoutManager is in use.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayout(), parent, false);
        MenuView menuView = new MenuView(view);
        menuView.setIsRecyclable(true);
        return menuView;
    }

    @Override
    public void onBindViewHolder(MenuView holder, final int position) {
        holder.menuName.setText(mMenuBeanArrayList.get(position).getNameX());
        holder.personRead.setText(mMenuBeanArrayList.get(position).getReading_number() + "");
        holder.personPraise.setText(mMenuBeanArrayList.get(position).getLike_number() + "");
        // An empty abstract hides the description and makes the tile 190dp tall; any other
        // abstract shows it at 215dp. A null abstract takes the second branch, because
        // "".equals(null) is false.
        if ("".equals(mMenuBeanArrayList.get(position).getAbstractX())) {
            if (mLayout == R.layout.menu_item) {
                holder.abcTv.setVisibility(View.GONE);
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.height = DisplayUtil.dip2px(mContext, 190.0f);
                holder.itemView.setLayoutParams(layoutParams);
            }
        } else {
            holder.abcTv.setVisibility(View.VISIBLE);
            if (mLayout == R.layout.menu_item) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.height = DisplayUtil.dip2px(mContext, 215.0f);
                holder.itemView.setLayoutParams(layoutParams);
            }
        }
        holder.abcTv.setText(mMenuBeanArrayList.get(position).getAbstractX());
        // The badge shows only when is_yun is exactly 1; 0, 2 or any other value hides it. Both
        // branches set visibility because holders are reused.
        if (mMenuBeanArrayList.get(position).getIs_yun() != 1) {
            holder.isYunIv.setVisibility(View.GONE);
        } else {
            holder.isYunIv.setVisibility(View.VISIBLE);
        }
        // The regex "\\\\" matches one backslash, so every backslash is removed from the cover URL
        // before loading: "a\/b.jpg" becomes "a/b.jpg". A failed load shows the topic placeholder.
        Glide.with(mContext).load(mMenuBeanArrayList.get(position).getImage_id_cover().replaceAll("\\\\", ""))
                .error(R.mipmap.ic_h_topic_nor).into(holder.icon);
        if (mOnItemActionListener != null) {
            // Listeners are attached only if a listener was already set at bind time. getPosition
            // is read when the click happens, so a row that has moved since binding reports its
            // current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemActionListener.onItemClickListener(v, holder.getPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener's return value tells the view whether the long press was
                    // consumed.
                    return mOnItemActionListener.onItemLongClickListener(v, holder.getPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mMenuBeanArrayList.size();
    }

    /**
     * Looks up its six child views once by ID. The inflated layout needs every one of these IDs,
     * or binding will call methods on null.
     */
    public static class MenuView extends RecyclerView.ViewHolder {
        TextView menuName;
        TextView personRead;
        TextView personPraise;
        ImageView icon;
        TextView abcTv;
        ImageView isYunIv;

        public MenuView(View itemView) {
            super(itemView);
            menuName = (TextView) itemView.findViewById(R.id.list_name);
            personRead = (TextView) itemView.findViewById(R.id.list_read);
            personPraise = (TextView) itemView.findViewById(R.id.list_praise);
            icon = (ImageView) itemView.findViewById(R.id.list_icon);
            abcTv = (TextView) itemView.findViewById(R.id.list_description);
            isYunIv = (ImageView) itemView.findViewById(R.id.iv_is_yun);
        }
    }

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        mOnItemActionListener = onItemActionListener;
    }

    public interface OnItemActionListener {
        public void onItemClickListener(View v, int position);

        public boolean onItemLongClickListener(View v, int position);
    }

}
