/*
 * Lists recipes in item_menu_list rows, looking up each child view by id on every bind instead of
 * caching them. The cover loads through Glide, the counts become text by concatenation, and the
 * cloud badge is shown only when is_yun is 1.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.MenuAssociationBean;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Recipes made with a food: picture, name, summary, readings, likes and the cloud-recipe badge.
 */
public class MenuAssociationAdapter extends BaseAdapter {

    private Context mContext;
    private List<MenuAssociationBean.ResultBean> list;

    public MenuAssociationAdapter(Context context, List<MenuAssociationBean.ResultBean> list) {
        this.mContext = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a null convertView is inflated. Passing parent supplies layout params without
            // attaching the view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_list, parent, false);
        }
        // The reading and like counts below are concatenated with "" to make them text. A bare int
        // passed to setText would be read as a string resource id.
        MenuAssociationBean.ResultBean bean = list.get(position);
        // Loading into the reused image view makes Glide drop any request still pending on it, so
        // an earlier row's cover does not arrive late.
        Glide.with(mContext).load(bean.getImage_id_cover()).error(R.mipmap.ic_img_loading_80)
                .into((ImageView) convertView.findViewById(R.id.list_icon));
        ((TextView) convertView.findViewById(R.id.list_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.list_description)).setText(bean.getAbstractX());
        ((TextView) convertView.findViewById(R.id.list_read)).setText(bean.getReading_number() + "");
        ((TextView) convertView.findViewById(R.id.list_praise)).setText(bean.getLike_number() + "");
        // Both branches are needed because rows are reused. Any value other than 1 sets GONE, so
        // the badge takes no space.
        convertView.findViewById(R.id.iv_is_yun).setVisibility(bean.getIs_yun() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
