/*
 * Lays out a list of steps as a vertical timeline, where each row has a connecting line above, a
 * dot numbered from one, an optional image and the step's brief text. getItemViewType marks only
 * the first row as the top, and getView hides that row's upper line so the timeline starts at the
 * first dot. Rows are reused through a holder stored as the view tag.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.MenuDetialBean;
import cn.aldevia.tianji3.ui.view.RefreshLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TimeViewAdapter extends BaseAdapter {

    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;
    private LayoutInflater inflater;
    /**
     * This is replaced by the list passed to the constructor, which is used directly rather than
     * copied.
     */
    private List<MenuDetialBean.ResultBean.StepListBean> mList = new ArrayList<>(1);
    private RefreshLayout.OnLoadListener loadListener;
    private Context mContext;

    public TimeViewAdapter(Context context,List<MenuDetialBean.ResultBean.StepListBean> traceList) {
        inflater = LayoutInflater.from(context);
        this.mList = traceList;
        mContext = context;


    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with the parent but without attaching lets the row take its layout params
            // from the list.
            convertView = inflater.inflate(R.layout.item_time_view, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch resets the line visibility, since a reused view may come from the other kind
        // of row.
        if (getItemViewType(position) == TYPE_TOP) {//头部条目隐藏顶部连线
            holder.mTvTopLine.setVisibility(View.INVISIBLE);
            holder.mTvAcceptStation.setTextColor(0xff999999);
            holder.mTvDot.setBackgroundResource(R.drawable.timelline_dot_normal);
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            holder.mTvTopLine.setVisibility(View.VISIBLE);
            holder.mTvAcceptStation.setTextColor(0xff999999);
            holder.mTvDot.setBackgroundResource(R.drawable.timelline_dot_normal);
        }

        // An empty or null URL hides the image entirely, so the row shrinks to the text.
        if (TextUtils.isEmpty(mList.get(position).getImage_url())){
            holder.mIvAcceptTime.setVisibility(View.GONE);
        } else {
            holder.mIvAcceptTime.setVisibility(View.VISIBLE);
        }

        // Glide ties the load to the context's lifecycle and puts the image into the step view.
        if (mContext != null) {
            Glide.with(mContext).load(mList.get(position).getImage_url())
                    .into(holder.mIvAcceptTime);
        }

        holder.mTvAcceptStation.setText(mList.get(position).getBrief());
        // Numbers are one-based: position 0 shows 1, and position 4 shows 5.
        holder.mTvDot.setText((position+1)+"");
        return convertView;
    }


    @Override
    public int getItemViewType(int position) {
        // getViewTypeCount is not overridden, so the list still treats all rows as one type and
        // may reuse any row for any position.
        int type = position == 0 ? TYPE_TOP : TYPE_NORMAL;
        return type;
    }

    static class ViewHolder {
        @Bind(R.id.tvTopLine)           TextView  mTvTopLine;
        @Bind(R.id.tvDot)               TextView  mTvDot;
        @Bind(R.id.iv_AcceptTime)       ImageView mIvAcceptTime;
        @Bind(R.id.tvAcceptStation)     TextView  mTvAcceptStation;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public void setLoadListener(RefreshLayout.OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
