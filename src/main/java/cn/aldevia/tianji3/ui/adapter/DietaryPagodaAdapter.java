/*
 * Lists the recommended foods of one meal, labelled by the time string, as rows with image, name,
 * weight and energy. getView reuses rows through the ViewHolder kept in each row's tag, then
 * showGroupAndButton sets the header and the eaten button before the food fields are filled. Only
 * the first row shows the header, whose total initGroup sums over the whole list. The eaten button
 * on the last row reports a click, after a login check, to the listener set through
 * setOnEatedClickListener.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.RecommendedDietBean;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.LogUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class DietaryPagodaAdapter extends BaseAdapter {
    private List<RecommendedDietBean.ResultBean.MorningBean> list = new ArrayList();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Meal label, shown as the header title and passed back to the listener on an eaten click.
     */
    private String time;

    /**
     * May stay null; the click handler checks it before calling.
     */
    private OnEatenClickListener listener;

    public DietaryPagodaAdapter(List<RecommendedDietBean.ResultBean.MorningBean> list, Context context, String time) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.time=time;
    }

    public void setOnEatedClickListener(OnEatenClickListener listener){
        this.listener = listener;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dietary_pagoda_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every call in both branches, because a recycled row may still carry
        // the header or button state of the row it showed before.
        showGroupAndButton(holder,position);
        final RecommendedDietBean.ResultBean.MorningBean morningBean = list.get(position);
        Glide.with(context).load(morningBean.getImage_url()).placeholder(R.mipmap.ic_img_loading_80).error(R.mipmap.ic_img_loading_80).into(holder.ivIcon);
        holder.tvTitle.setText(morningBean.getFood_name());
        // The weight gets the gram unit character appended.
        holder.tvTitle2.setText(morningBean.getWeight()+"克");
        holder.tvTitle5.setText(morningBean.getEnergykcal()+"");
        return convertView;
    }

    private void showGroupAndButton(ViewHolder holder, int position){
        if (position == 0) {
            holder.linearGourp.setVisibility(View.VISIBLE);
            initGroup(holder);
        } else {
            holder.linearGourp.setVisibility(View.GONE);
        }

        // The button shows only when the row is the last one and its item is marked for today;
        // with 3 items, only position 2 can show it, and only if that item's isToday is true.
        if (list.get(position).isToday()&&position == list.size()-1){
            holder.tvEated.setVisibility(View.VISIBLE);
        }else {
            holder.tvEated.setVisibility(View.GONE);
        }

        LogUtil.i_test(list.get(position).isToday()+"");
        // A new listener replaces the old one on each bind, so a click reports this adapter's
        // time; a logged-out user is sent to login and the listener is not called.
        holder.tvEated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(context);
                    return;
                }
                if (listener!=null){
                    listener.onEatenClick(time);
                }


            }
        });

    }
    private void initGroup(ViewHolder holder) {
        // Sums energy over all items, not just visible ones; items of 120, 80 and 200 give a
        // header total of 400.
        int total = 0;
        for (RecommendedDietBean.ResultBean.MorningBean morningBean:list
             ) {
            total+=morningBean.getEnergykcal();

        }
        holder.tvGroupTitle.setText(time);
        holder.tvTotal.setText(total + "");
        holder.linearGourp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    static class ViewHolder {
        @Bind(R.id.tv_group_title)
        TextView tvGroupTitle;
        @Bind(R.id.tv_total)
        TextView tvTotal;
        @Bind(R.id.linear_gourp)
        RelativeLayout linearGourp;
        @Bind(R.id.iv_icon)
        ImageView ivIcon;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_title2)
        TextView tvTitle2;
        @Bind(R.id.tv_title5)
        TextView tvTitle5;
        @Bind(R.id.tv_eated)
        TextView tvEated;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnEatenClickListener{
        void onEatenClick(String time);

    }


}
