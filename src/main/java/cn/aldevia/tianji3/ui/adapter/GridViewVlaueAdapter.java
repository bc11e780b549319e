/*
 * Shows a single-choice grid of checkbox cells from right_item, each labelled by a map's
 * "ItemText". The constructor seeds the position-keyed isSelected map from selectedText. Each bind
 * reads its checked state from that map and attaches a click handler that rewrites the map,
 * reports the clicked label to OnSelectTextListener and redraws the grid, so the map alone decides
 * which cell shows as checked.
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

public class GridViewVlaueAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    public ArrayList<CheckBox> mCheckBoxes = new ArrayList<>();
    private Map<Integer, Boolean> isSelected;
    private AdapterView.OnItemClickListener onItemClickListener;
    private Context mContext;
    private Activity mActivity;
    private List beSelectedData = new ArrayList<>();
    public int temp = -1;

    public GridViewVlaueAdapter(ArrayList<HashMap<String, Object>> list,
                                Context mContext, String selectedText) {
        this.list = list;
        this.mContext = mContext;
        // Throws ClassCastException unless the context is an Activity.
        this.mActivity = (Activity) mContext;
        if(isSelected!=null){
            isSelected=null;
        }
        isSelected=new HashMap<>();
        // Items whose "ItemText" equals selectedText start checked, and a null selectedText leaves
        // all unchecked. The selection map is sized here, so the list must not grow afterwards or
        // the unboxing in getView meets a missing key.
        for (int i=0;i<list.size();i++)
        {
            // A map without a String "ItemText" makes equals throw NullPointerException.
            String strName=(String) list.get(i).get("ItemText");
            if (strName.equals(selectedText)){
                isSelected.put(i,true);
            }else{
                isSelected.put(i,false);
            }
        }
        if (beSelectedData.size() > 0){
            beSelectedData.clear();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.right_item, null);
            holder = new ViewHolder(convertView);
            // Looks up the same checkbox ButterKnife bound, so mTextItem is set even if binding
            // left it empty.
            holder.mTextItem = (CheckBox) convertView.findViewById(R.id.text_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        mCheckBoxes.add(holder.mTextItem);
        holder.mTextItem.setText(list.get(position).get("ItemText") + "");
        holder.mTextItem.setId(position);
        // The listener is recreated per bind with the current position, so recycled cells report
        // their new row.
        holder.mTextItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All entries go false, then the clicked one takes the opposite of its old state.
                // With 3 checked, clicking 0 checks only 0, and clicking 0 again clears the grid.
                // The position must be a key for the unboxing to work.
                boolean currentState = isSelected.get(position);
                for(Integer p:isSelected.keySet()){
                    isSelected.put(p,false);
                }
                isSelected.put(position, !currentState);
                String teststring=holder.mTextItem.getText().toString();
                // Fires for both checking and unchecking clicks, with the cell's label.
                if (mOnSelectTextListener != null) {
                    mOnSelectTextListener.getTextString(teststring);
                }
                // Needed because the CheckBox toggles itself on click; the redraw brings every
                // cell back in line with the map.
                GridViewVlaueAdapter.this.notifyDataSetChanged();
                beSelectedData.clear();
                // beSelectedData holds the checked item's map, or is empty after an unchecking
                // click.
                if (!currentState){
                    beSelectedData.add(list.get(position));
                }
            }
        });

        // setChecked does not trigger the click listener, so rebinding never changes the
        // selection.
        holder.mTextItem.setChecked(isSelected.get(position));

        return convertView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnSelectTextListener mOnSelectTextListener;

    public void setOnSelectTextListener(OnSelectTextListener mOnSelectTextListener) {
        this.mOnSelectTextListener = mOnSelectTextListener;
    }

    public static class ViewHolder {

        @Bind(R.id.text_item)
        public CheckBox mTextItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called with the label of the clicked cell.
     */
    public interface OnSelectTextListener {
        void getTextString(String testString);
    }
}
