/*
 * Adapts goods entries from an IntegralGoodBean result to a RecyclerView of cards.
 * onCreateViewHolder inflates a card and binds its views through ButterKnife. onBindViewHolder
 * fills in the name, cover image, points and a status label for one position. An
 * OnItemActionListener set with setOnItemActionListener receives clicks and long clicks along with
 * the holder's position at the moment of the click.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.IntegralGoodBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class IntegralListAdapter extends RecyclerView.Adapter<IntegralListAdapter.IntegralView> {
    private Context mContext;
    private List<IntegralGoodBean.ResultBean.GoodsBean> integralLists = new ArrayList<>();
    private OnItemActionListener mOnItemActionListener;

    public IntegralListAdapter(Context context, List<IntegralGoodBean.ResultBean.GoodsBean> integralLists) {
        this.mContext = context;
        this.integralLists = integralLists;
    }

    /**
     * IntegralListAdapter$IntegralView$$ViewBinder injects the views when the constructor calls
     * ButterKnife.bind, so the annotated fields must stay non-private.
     */
    public static class IntegralView extends RecyclerView.ViewHolder {

        public IntegralView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Bind(R.id.iv_icon)
        ImageView mIvIcon;
        @Bind(R.id.tv_good_name)
        TextView mTvGoodName;
        @Bind(R.id.tv_integral_num)
        TextView mTvIntegralNum;
        @Bind(R.id.tv_send)
        TextView mTvSend;
        @Bind(R.id.cview)
        CardView mCview;
    }

    @Override
    public IntegralView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.integral_lists, parent, false);
        IntegralView holder = new IntegralView(view);
        holder.setIsRecyclable(true);
        return holder;
    }

    @Override
    public void onBindViewHolder(final IntegralView holder, int position) {
        holder.mTvGoodName.setText(integralLists.get(position).getGood_name());
        // Glide loads the cover into the icon asynchronously and shows ic_img_loading_80 if
        // loading fails.
        Glide.with(mContext).load(integralLists.get(position).getImage_cover_url())
                .error(R.mipmap.ic_img_loading_80)
                .into(holder.mIvIcon);

        holder.mTvIntegralNum.setText(integralLists.get(position).getChange_points()+"积分");

        // Status 1 hides the label, while 2 and 3 show it with their own text. Any other status
        // leaves the label as a recycled holder last had it.
        switch (integralLists.get(position).getStatus()) {
            case 1:
                holder.mTvSend.setVisibility(View.GONE);
                break;
            case 2:
                holder.mTvSend.setVisibility(View.VISIBLE);
                holder.mTvSend.setText("已兑完");
                break;
            case 3:
                holder.mTvSend.setVisibility(View.VISIBLE);
                holder.mTvSend.setText("已下架");
                break;
        }




        // Listeners are attached only if one was set before this bind, so a listener set later
        // reaches only holders bound after it.
        if (mOnItemActionListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition is read when the click happens, so the reported position follows
                    // later moves of the item rather than the position it was bound at.
                    mOnItemActionListener.onItemClickListener(v, holder.getPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemActionListener.onItemLongClickListener(v, holder.getPosition());
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Equals the list size in every case.
        return integralLists.size() == 0 ? 0 : integralLists.size();
    }

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        mOnItemActionListener = onItemActionListener;
    }

    public interface OnItemActionListener {
        void onItemClickListener(View view, int position);

        boolean onItemLongClickListener(View view, int position);
    }


}
