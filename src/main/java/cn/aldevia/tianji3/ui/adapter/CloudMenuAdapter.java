/*
 * Lists menu entries with a cover image, a name and an abstract, reusing rows through a
 * ButterKnife-bound ViewHolder kept in the view tag. The ivIsYun icon is always hidden. The read
 * and praise blocks are made invisible, so they keep their space. Cover images load through Glide,
 * with a fallback image if loading fails.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.SceneCloudMenuBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CloudMenuAdapter extends BaseAdapter {
    private List<SceneCloudMenuBean.ResultBean> menuList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    public CloudMenuAdapter(List<SceneCloudMenuBean.ResultBean> menuList, Context context) {
        // The list passed in replaces the empty default, so it must be non-null for getCount.
        this.menuList = menuList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Passing the parent with false applies the parent's layout params without attaching
            // the row, which the list view does itself.
            view = inflater.inflate(R.layout.item_menu_list, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else  {
            holder = (ViewHolder) view.getTag();
        }

        holder.listName.setText(menuList.get(position).getNameX());

        //抽象/摘要
        holder.listDescription.setText(menuList.get(position).getAbstractX());
        menuList.get(position).getIs_yun();
        holder.ivIsYun.setVisibility(View.GONE);
        //点赞数和阅读数不做展示
        holder.layoutPraise.setVisibility(View.INVISIBLE);
        holder.layoutRead.setVisibility(View.INVISIBLE);


        // The regex matches a single backslash, so every backslash is stripped from the cover URL,
        // e.g. a\/b.jpg becomes a/b.jpg. getImage_id_cover must be non-null.
        Glide.with(context)
                .load(menuList.get(position).getImage_id_cover().replaceAll("\\\\",""))
                .error(R.mipmap.ic_img_loading_80)
                .into(holder.listIcon);

        return view;
    }

    static class ViewHolder {
        @Bind(R.id.list_icon)
        ImageView listIcon;
        @Bind(R.id.list_name)
        TextView listName;
        @Bind(R.id.iv_is_yun)
        ImageView ivIsYun;
        @Bind(R.id.list_description)
        TextView listDescription;
        @Bind(R.id.list_read)
        TextView listRead;
        @Bind(R.id.layout_read)
        LinearLayout layoutRead;
        @Bind(R.id.list_praise)
        TextView listPraise;
        @Bind(R.id.layout_praise)
        LinearLayout layoutPraise;

        /**
         * The fields are filled through the generated ViewBinder when bind runs.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
