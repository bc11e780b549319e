/*
 * Turns a text view into a drop-down picker. attachDataSource stores the item list and shows its
 * first entry. Each click builds a modal ListPopupWindow anchored to this view over the current
 * list. Picking a row sets the text, closes the popup and passes the position on to the
 * item-selected listener.
 */
package cn.aldevia.tianji3.ui.view.spinner;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A text that shows the selected item of a list; a click opens the list under it and picking an
 * item shows it and tells the item-selected listener.
 */
public class MyNiceSpinner extends AppCompatTextView {

    /**
     * Starts empty, so a click before attachDataSource opens nothing.
     */
    private List<String> mItems = new ArrayList<>();
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    private ListPopupWindow mPopup;

    public MyNiceSpinner(Context context) {
        this(context, null);
    }

    public MyNiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    /**
     * Shows these items; the first one is selected.
     */
    public void attachDataSource(List<String> items) {
        // The caller's list object itself is kept, and the next popup is built from it, so changes
        // made to it later show up there.
        mItems = items;
        // An empty list clears the text instead of reading an entry that does not exist.
        setText(items.isEmpty() ? "" : items.get(0));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    private void showDropDown() {
        if (mItems.isEmpty()) {
            return;
        }
        // A new popup is built on every open, so its adapter always reads the current mItems.
        mPopup = new ListPopupWindow(getContext());
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mItems));
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mItems, the same list the popup's adapter was built over.
                setText(mItems.get(position));
                mPopup.dismiss();
                if (mOnItemSelectedListener != null) {
                    // The listener gets the popup's list as parent, not this view.
                    mOnItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        mPopup.show();
    }
}
