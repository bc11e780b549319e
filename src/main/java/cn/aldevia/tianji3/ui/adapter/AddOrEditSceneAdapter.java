/*
 * Lists the steps of a scene in a RecyclerView, followed by any footer views the caller adds.
 * Positions below list.size() are step rows inflated from item_add_scene; positions past the steps
 * map to footers, whose view types are the keys in mFootViews starting at BASE_ITEM_TYPE_FOOTER. A
 * step with a nonzero interval is shown as a wait in hours and minutes, and any other step as a
 * device and its action. Delete clicks go to the OnDeleteListener with the position, and footer
 * add clicks go to the onAddListener set through setOnAddListener.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.AddSceneBean;
import cn.aldevia.tianji3.utils.DeviceImgIdUnit;
import cn.aldevia.tianji3.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditSceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AddSceneBean> list = new ArrayList<>();
    private OnDeleteListener listener;
    private onAddListener addListener;
    /**
     * Footer view types start at this value, far from the type 0 that super.getItemViewType
     * returns for step rows.
     */
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<View>();


    public AddOrEditSceneAdapter(Context context, List<AddSceneBean> list, OnDeleteListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    private boolean isFooterViewPos(int position) {
        return position >= getRealItemCount();
    }

    public void addFootView(View view) {

        // Keys run 200000, 200001 and so on in insertion order, so keyAt(i) in getItemViewType
        // gives the type of the i-th footer.
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }


    public int getFootersCount() {
        return mFootViews.size();
    }

    public class AddOrEditSceneViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_device)
        ImageView ivDevice;
        @Bind(R.id.tv_item_name)
        TextView tvItemName;
        @Bind(R.id.tv_action_name)
        TextView tvActionName;
        @Bind(R.id.iv_delete)
        ImageView ivDelete;
        public AddOrEditSceneViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAdd;
        public FootViewHolder(View itemView) {
            super(itemView);
            // The footer view must contain an iv_add view, because onBindViewHolder sets a click
            // listener on it.
            ivAdd = (ImageView) itemView.findViewById(R.id.iv_add);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // A view type found in mFootViews marks a footer, and the stored view is used as it is;
        // any other type inflates a fresh step row.
        if (mFootViews.get(viewType) != null) {
            holder = new FootViewHolder(mFootViews.get(viewType));
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_add_scene, parent,false);
            holder = new AddOrEditSceneViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 steps and one footer, position 3 maps to keyAt(0) = 200000, and
        // positions 0 to 2 get the default type.
        return isFooterViewPos(position) ? mFootViews.keyAt(position - getRealItemCount()) : super.getItemViewType(position);
    }

    private int getRealItemCount() {
        LogUtil.i_test("list.size" + list.size());
        return list.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Footer rows only wire the add button. addListener is read at click time, so
        // setOnAddListener may be called after binding.
        if (position >= getRealItemCount()) {
            ((FootViewHolder)holder).ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addListener != null) {
                        addListener.onAdd();
                }

                }
            });

        }else {
            holder.itemView.setTag(position);
            AddSceneBean bean = list.get(position);
            // Intervals are in seconds: 5400 shows as 1 hour and 30 minutes, since 5400 / 3600 = 1
            // and 5400 % 3600 / 60 = 30; leftover seconds are dropped.
            if (bean.getTime_interval() != 0) {
                String time = "间隔" +
                        bean.getTime_interval() / 3600 +
                        "小时" +
                        bean.getTime_interval() % 3600 / 60 +
                        "分钟";
                ((AddOrEditSceneViewHolder) holder).tvItemName.setText(time);
                ((AddOrEditSceneViewHolder) holder).tvActionName.setVisibility(View.GONE);
                ((AddOrEditSceneViewHolder)holder).ivDevice.setImageResource(R.mipmap.time_icon);

            }else {
                ((AddOrEditSceneViewHolder) holder).tvItemName.setText(bean.getDevice_name());
                ((AddOrEditSceneViewHolder) holder).tvActionName.setVisibility(View.VISIBLE);
                ((AddOrEditSceneViewHolder) holder).tvActionName.setText(bean.getName());
                ((AddOrEditSceneViewHolder)holder).ivDevice.setImageResource(
                        DeviceImgIdUnit.getInstance().getDeviceGrayImgId(bean.getProduct_id()));
            }
            ((AddOrEditSceneViewHolder) holder).ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        LogUtil.i_test("------remove222" + position);
                        listener.onDelete(position);
                    }
                }
            });



        }

    }

    public void setOnAddListener(onAddListener l) {
        this.addListener = l;
    }

    public interface onAddListener {
        void onAdd();
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    @Override
    public int getItemCount() {
        // Steps plus footers; with this count, footer positions in getItemViewType never run past
        // the end of mFootViews.
        return getRealItemCount() + getFootersCount();
    }
}
