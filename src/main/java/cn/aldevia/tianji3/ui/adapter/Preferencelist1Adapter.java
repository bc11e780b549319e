/*
 * Shows cooking-style entries as rows holding an icon and a name. setData keeps the caller's list
 * object itself, so clear empties that same list. getView reuses recycled rows through a holder
 * stored in the view's tag and fills both views from the entry at the row's position.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.CookTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class Preferencelist1Adapter extends BaseAdapter {
    private List<CookTypeInfo> infos = new ArrayList<>();
    private LayoutInflater inflater;
    private int style = 0;
    private Context context;
    public Preferencelist1Adapter(Activity context) {
        inflater = context.getLayoutInflater();
        this.context = context;
    }

    /**
     * No redraw is triggered here, so the list shows the new data only after the caller notifies
     * the adapter.
     */
    public void setData(List<CookTypeInfo> info) {
        infos = info;
    }

    public void clear() {
        infos.clear();
    }

    public void setStyle(int Style) {
        this.style = Style;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public CookTypeInfo getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The holder caches the two looked-up children so recycled rows skip findViewById.
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_preference_page1_item, null, false);
            holder.cooktype_icon = (ImageView) convertView.findViewById(R.id.cooktype_icon);//菜系图标
            holder.cooktype_name = (TextView) convertView.findViewById(R.id.cooktype_name);//菜系名称
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon value is applied as a drawable resource id.
        holder.cooktype_icon.setImageResource(infos.get(position).getCooktype_icon());
        holder.cooktype_name.setText(infos.get(position).getCooktype_name());

        return convertView;
    }

    private static class ViewHolder {
        public TextView cooktype_name;
        public ImageView cooktype_icon;
    }
}
