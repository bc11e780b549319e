/*
 * Shows option texts as check boxes in a single-choice list and reports the chosen text to a
 * listener. Each row is a map whose "ItemText" value becomes the box label. isSelected maps row
 * position to checked state; the constructor fills it from the preselected text, and each click
 * rewrites it. A click clears every entry, sets the clicked row to its toggled value, sends the
 * text or an empty string to the listener, and calls notifyDataSetChanged so getView redraws every
 * box from isSelected.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCartColorAdapter extends BaseAdapter {
    public static final String TAG = "AddCartColorAdapter";

    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;
    private Context mContext;
    private Activity mActivity;
    /**
     * Holds one checked flag per row from construction on. getView and the click handler unbox
     * get(position), so every shown position needs an entry here.
     */
    private Map<Integer, Boolean> isSelected;
    private OnSelectTextListener mOnSelectTextListener;
    private List beSelectedData = new ArrayList<String>();

    public interface OnSelectTextListener{
        void getTextString(String s);
    }

    public int temp = -1;

    /**
     * Rows whose "ItemText" equals selectedText start checked. Each map needs a non-null String
     * under that key, or equals throws, and context must be an Activity or the cast throws.
     */
    public AddCartColorAdapter(ArrayList<HashMap<String,Object>> list,Context context,String selectedText) {
        this.list = list;
        this.mContext = context;
        this.mActivity = (Activity) mContext;
        if (isSelected != null) {
            isSelected=null;
        }
        isSelected = new HashMap<Integer, Boolean>();
        // Matching uses String.equals, so every row whose text equals selectedText starts checked,
        // and a null selectedText checks none.
        for (int i = 0; i < list.size(); i++) {
            String string = (String) list.get(i).get("ItemText");
            if (string.equals(selectedText)) {
                isSelected.put(i, true);
            }else{
                isSelected.put(i, false);
            }
        }

        if (beSelectedData.size()>0) {
            beSelectedData.clear();
        }
    }


    public int getCount(){
        return list.size();
    }
    public Object getItem(int position) {
        return list.get(position);
    }
    public long getItemId(int position) {
        return position;
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final ViewHolder itemHolder;
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.choose_color_item, null);
            holder = new ViewHolder(convertView);
            holder.mTextItem = (CheckBox) convertView.findViewById(R.id.text_item);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTextItem.setText(""+ list.get(position).get("ItemText"));
        holder.mTextItem.setId(position);

        itemHolder = holder;
        // A new listener is set on every bind, replacing the recycled box's earlier one, so it
        // captures this call's position and holder.
        holder.mTextItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle, then clear. For example, with three rows and row 2 checked, clicking row
                // 2 computes false and leaves every row unchecked, while clicking row 0 computes
                // true and leaves only row 0 checked. After any click, at most one row is checked.
                boolean checked =  !isSelected.get(position);
                for (Integer p : isSelected.keySet()) {
                    isSelected.put(p, false);
                }

                isSelected.put(position, checked);

                if(null != mOnSelectTextListener) {
                    // Unchecking sends an empty string, which the listener receives as "no
                    // choice".
                    String text = isSelected.get(position) ? itemHolder.mTextItem.getText().toString() : "";
                    mOnSelectTextListener.getTextString(text);
                }
                notifyDataSetChanged();

                beSelectedData.clear();
                if (checked) {
                    beSelectedData.add(list.get(position));
                }
            }
        });

        // Runs after the listener is attached so the box shows isSelected's state; setChecked does
        // not trigger the click listener.
        holder.mTextItem.setChecked(isSelected.get(position));

        return convertView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;

    }

    public void setOnSelectTextListener(OnSelectTextListener listener) {
        mOnSelectTextListener = listener;
    }

    public static class ViewHolder {
        @Bind(R.id.text_item)
        public CheckBox mTextItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
