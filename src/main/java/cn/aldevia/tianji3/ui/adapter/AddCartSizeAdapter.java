/*
 * Presents size options as check boxes, where each click leaves at most one checked, and passes
 * the chosen text to an OnSelectTextListener. Row data are maps whose "ItemText" entry is the
 * label, drawn with the choose_color_item row layout. State lives in isSelected, keyed by row
 * position: the constructor fills it from selectedText, each click rewrites it, and
 * notifyDataSetChanged makes getView redraw every box from it.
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

public class AddCartSizeAdapter extends BaseAdapter {
    public static final String TAG = "AddCartColorAdapter";

    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;
    private Context mContext;
    private Activity mActivity;
    /**
     * Holds a checked flag for each row from the constructor onward. Each position that getView or
     * a click reaches must have an entry, because get(position) is unboxed.
     */
    private Map<Integer, Boolean> isSelected;
    private OnSelectTextListener mOnSelectTextListener;
    private List beSelectedData = new ArrayList<String>();

    public interface OnSelectTextListener{
        void getTextString(String s);
    }

    public int temp = -1;

    /**
     * selectedText preselects every row whose "ItemText" equals it. Each map must hold a non-null
     * String there, and context must be an Activity, or construction throws.
     */
    public AddCartSizeAdapter(ArrayList<HashMap<String,Object>> list,Context context,String selectedText) {
        this.list = list;
        this.mContext = context;
        this.mActivity = (Activity) mContext;
        if (isSelected != null) {
            isSelected=null;
        }
        isSelected = new HashMap<Integer, Boolean>();
        // The comparison is exact and case-sensitive, so a null selectedText leaves every row
        // unchecked.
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
        // Replaced on each bind so the handler acts on the position this box shows now, not the
        // one it showed before it was recycled.
        holder.mTextItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with three rows where row 1 is checked: clicking row 1 computes false
                // and ends with none checked, while clicking row 0 computes true and ends with
                // only row 0 checked.
                boolean checked =  !isSelected.get(position);
                for (Integer p : isSelected.keySet()) {
                    isSelected.put(p, false);
                }

                isSelected.put(position, checked);

                if(null != mOnSelectTextListener) {
                    // The text is the box label just set from ItemText; an unchecked result
                    // reports an empty string instead.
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

        // Applied after the listener is set so the box mirrors isSelected; setChecked does not
        // trigger the click listener.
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
