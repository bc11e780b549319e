/*
 * Lists goods parameters as key/value rows in a plain list view. The constructor flattens the
 * parameter groups into one list of TypeInfoBean rows. getView then draws each row and uses an
 * empty value to pick a different key color for heading-style rows.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.GoodsDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

public class GoodParameterAdapter extends BaseAdapter {

    public static final String TAG = "GoodParameterAdapter";

    private Context mContext;

    List<GoodsDetailBean.ResultBean.PageProductBasicBean.ParamsBean> mProps;

    private List<GoodsDetailBean.ResultBean.PageProductBasicBean.ParamsBean.TypeInfoBean> list = new ArrayList<>();

    public GoodParameterAdapter(List<GoodsDetailBean.ResultBean.PageProductBasicBean.ParamsBean> props, Context context) {
        mProps = props;
        mContext = context;
        // Example: groups A with 3 entries and B with 2 give an A heading, 3 entries, a B heading
        // and 2 entries, which is 7 rows. A single group gives only its entries, and an empty list
        // gives none. Each heading is a new entry whose key is the group's type name and whose
        // value is "".
        for (int i = 0;i<props.size();i++){
            if (props.size() != 1){//只有一组属性时不要显示一级菜单
                GoodsDetailBean.ResultBean.PageProductBasicBean.ParamsBean.TypeInfoBean typeInfoBean = new GoodsDetailBean.ResultBean.PageProductBasicBean.ParamsBean.TypeInfoBean();
                typeInfoBean.setType_key(props.get(i).getType_name());
                typeInfoBean.setType_val("");
                list.add(typeInfoBean);
            }
            GoodsDetailBean.ResultBean.PageProductBasicBean.ParamsBean paramsBean = props.get(i);
            // Entries are appended as given, so a group whose type_info is null makes addAll
            // throw.
            list.addAll(paramsBean.getType_info());
        }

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

        ViewHolder holder = null;

        // View holder pattern: a new row is inflated and tagged with its holder, and a recycled
        // row gets its holder back from the tag.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_paremeter,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Rows with an empty value use contents_text, and all others use gray_626262. This covers
        // group headings and also any entry whose value is blank. The color is set on every bind
        // because a recycled row may carry either one.
        if (TextUtils.isEmpty(list.get(position).getType_val())){
            holder.mTvKey.setTextColor(mContext.getResources().getColor(R.color.contents_text));
        }else {
            holder.mTvKey.setTextColor(mContext.getResources().getColor(R.color.gray_626262));
        }

        holder.mTvKey.setText(list.get(position).getType_key());
        holder.mTvValue.setText(list.get(position).getType_val());


        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.tv_key)
        TextView mTvKey;
        @Bind(R.id.tv_value)
        TextView mTvValue;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
