/*
 * Lists health targets, each row with a name, a description, an icon and a checkbox. The
 * constructor marks as chosen, by setting count to 1, every item whose target name equals the
 * given target. getView then ticks the checkbox for any item with a non-zero count. The first
 * item's target id is stored once and returned by getId.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.HealthTargetBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 健康目标
 * </p>
 */

public class HealthGoldAdapter extends BaseAdapter {
    private List<HealthTargetBean.ResultBean> mList = new ArrayList<>();
    private Context mContext;
    private Map<Integer, Boolean> isSelected;
    private OnSelectListener mSelectListener;
    private int mId;
    private List beSelectedData = new ArrayList();
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * The list is stored by reference, so setCount changes the caller's beans. The list must be
     * non-empty and target must be non-null, or get(0) and target.equals throw.
     */
    public HealthGoldAdapter(Context context, List<HealthTargetBean.ResultBean> list, String target) {
        this.mContext = context;
        this.mList = list;
        for (int i = 0; i < list.size(); i++) {
            if ( target.equals( list.get(i).getTarget_name())){
                list.get(i).setCount(1);
            }
        }
        // This is always the first item's id, whichever item matched target.
        mId = mList.get(0).getTarget_id();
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
        ViewHolder holder;
        // A holder is created once per inflated row and kept in its tag for reuse.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_health_gold, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HealthTargetBean.ResultBean bean = mList.get(position);

        holder.mCbChoose.setChecked(bean.getCount() != 0);
        holder.mTvGold.setText(bean.getTarget_name());
        holder.mTvDescription.setText(bean.getBrief());
        // The regex passed to replaceAll matches a single backslash, so every backslash is
        // removed; for example, a\/b becomes a/b. A failed load shows bg_2.
        Glide.with(mContext).load(bean.getImage_url().replaceAll("\\\\", "")).error(R.mipmap.bg_2).into(holder.mImageView);

        return convertView;
    }

    public int getId() {
        return mId;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        mSelectListener = selectListener;
    }

    static
    class ViewHolder {
        @Bind(R.id.tv_gold)
        TextView mTvGold;
        @Bind(R.id.cb_choose)
        CheckBox mCbChoose;
        @Bind(R.id.tv_description)
        TextView mTvDescription;
        @Bind(R.id.iv_icon)
        ImageView mImageView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnSelectListener {
        void getId(int id, String title);
    }
}
