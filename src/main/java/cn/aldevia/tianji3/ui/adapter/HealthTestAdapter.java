/*
 * Shows health assessment entries in a RecyclerView, each row with an image, a name and a brief.
 * onCreateViewHolder inflates the row, and the holder binds its views through ButterKnife.
 * onBindViewHolder fills the views from data and attaches a click handler that forwards the bound
 * position to the listener set by setOnItemSelectedListener.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.HealthAssessmentListBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class HealthTestAdapter extends RecyclerView.Adapter<HealthTestAdapter.HealthTestViewHolder> {
    private List<HealthAssessmentListBean.ResultBean> data = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnItemSelectedListener listener;

    public HealthTestAdapter(List<HealthAssessmentListBean.ResultBean> data, Context context) {
        // The list is kept by reference, so getItemCount and the row content follow that list.
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(int position);
    }

    @Override
    public HealthTestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent but attachToRoot false applies the parent's layout params and
        // leaves attaching the row to RecyclerView.
        View view = inflater.inflate(R.layout.view_rv_health_test, parent, false);
        return new HealthTestViewHolder(view);
    }

    /**
     * holder的复用操作
     */
    @Override
    public void onBindViewHolder(final HealthTestViewHolder holder, final int position) {
        // Each bind replaces the row's click listener. The position is captured at bind time, so a
        // click reports the index this row was bound for. Clicks do nothing until a listener is
        // set.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });

        HealthAssessmentListBean.ResultBean resultBean = data.get(position);
        holder.tvTitle.setText(resultBean.getName());
        holder.tvContent.setText(resultBean.getBrief());
        // A null URL skips loading, and the image view is cleared.
        if (resultBean.getImage_url() != null) {
            Glide.with(context).load(resultBean.getImage_url()).error(R.mipmap.ic_launcher).into(holder.ivHealth);
        } else {
            // Clearing cancels any pending request on this recycled view, so an image loaded for
            // an earlier row cannot land in it.
            Glide.clear(holder.ivHealth);
            holder.ivHealth.setImageDrawable(null);
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    static class HealthTestViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_health)
        ImageView ivHealth;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_content)
        TextView tvContent;
        /**
         * The root row view, which receives the click handler in onBindViewHolder.
         */
        View view;

        public HealthTestViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            view = itemView;
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
