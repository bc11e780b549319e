/*
 * Supplies a single-line TextView for each task string, reusing convertView only when it already
 * is a TextView.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of MissionView's one-line carousel: one task text each.
 */
public class MissionViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;

    public MissionViewAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView of any other type is ignored and a new TextView is made, so views from
        // other adapters or layouts cannot cause a ClassCastException.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setSingleLine(true);
        textView.setText(data.get(position));
        return textView;
    }
}
