/*
 * Turns each wheel index into a centred, single-line TextView holding the subclass's text. getItem
 * rejects indexes outside getItemsCount and otherwise reuses a TextView it is given or creates one
 * with the style below. Observers passed to the register methods are kept in a list and removed by
 * unregister.
 */
package cn.aldevia.tianji3.ui.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are single lines of text; subclasses give the text of each index and
 * the number of items.
 */
public abstract class AbstractWheelTextAdapter implements MyWheelViewAdapter {

    /**
     * Only a view created here gets this colour, 18 sp size and padding; a reused one keeps its
     * own.
     */
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int TEXT_SIZE_SP = 18;
    private static final int PADDING_DP = 8;

    protected Context context;
    private List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Text of the item at index, or null for an index outside the items.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Returns null for an index below 0 or at or past the count, e.g. index 5 with 5 items.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A convertView of another type is not reused.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
        CharSequence text = getItemText(index);
        // A null text from the subclass is shown as "".
        textView.setText(text == null ? "" : text);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // This adapter has no empty-item view.
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    private TextView newTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setTextColor(TEXT_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        // 8 dp is scaled by density, e.g. density 3 gives 24 px top and bottom.
        int padding = (int) (PADDING_DP * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }
}
