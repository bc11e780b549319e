/*
 * setAdapter rebuilds the children from the adapter and clears the selection. Each tag's click
 * handler toggles the tag's position in a set and sets the view's selected state to match. It then
 * reports a sorted copy of the set and afterwards calls the tag-click listener. Any number of tags
 * can be selected. The boolean that onTagClick returns is ignored.
 */
package cn.aldevia.tianji3.ui.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * A FlowLayout of tags from a TagAdapter. A click toggles the tag's selection (shown through the
 * view's selected state), tells the tag-click listener, then reports the selected positions.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    /**
     * Positions of the selected tags; they match child indices because setAdapter adds one view
     * per item, in order.
     */
    private Set<Integer> mSelectedView = new HashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /**
     * Shows the adapter's tags with nothing selected.
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // Cleared before the rebuild, so positions from an old adapter do not carry over to the
        // new views.
        mSelectedView.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle runs before the tag listener, so the listener already sees the
                    // view's new selected state.
                    doSelect(tagView, position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    private void doSelect(View view, int position) {
        if (mSelectedView.contains(position)) {
            // position is boxed, so this removes the element with that value; a Set has no
            // index-based remove.
            mSelectedView.remove(position);
            view.setSelected(false);
        } else {
            mSelectedView.add(position);
            view.setSelected(true);
        }
        if (mOnSelectListener != null) {
            // Reports a copy in ascending order, so the receiver can keep or change it without
            // touching the layout's set; for example, clicks on tag 3 and then tag 1 report {3},
            // then {1, 3}.
            mOnSelectListener.onSelected(new TreeSet<>(mSelectedView));
        }
    }
}
