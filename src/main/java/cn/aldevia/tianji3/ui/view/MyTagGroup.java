/*
 * setTags clears the group, builds one styled TextView per string and adds it, leaving the
 * wrapping to FlowLayout. Each tag's handler captures its own string and reads mOnTagClickListener
 * when clicked. So a listener set after setTags still hears the clicks.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.aldevia.tianji3.ui.view.flowlayout.FlowLayout;

/**
 * Shows words as rounded tags that wrap onto new lines; clicking a tag reports its text.
 */
public class MyTagGroup extends FlowLayout {

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    /**
     * This may be null, in which case clicks are ignored.
     */
    private OnTagClickListener mOnTagClickListener;

    public MyTagGroup(Context context) {
        this(context, null);
    }

    public MyTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener l) {
        mOnTagClickListener = l;
    }

    /**
     * Replaces the shown tags with these, in order.
     */
    public void setTags(String... tags) {
        // The old tags are removed first, so repeated calls do not pile them up. An empty call
        // leaves the group empty.
        removeAllViews();
        for (final String tag : tags) {
            TextView tv = new TextView(getContext());
            tv.setText(tag);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setGravity(Gravity.CENTER);
            // Padding and corner sizes go through dp(), so tags keep their size on any screen
            // density.
            tv.setPadding(dp(12), dp(4), dp(12), dp(4));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(14));
            // The border width of 1 is in pixels, not dp.
            bg.setStroke(1, Color.parseColor("#cccccc"));
            tv.setBackground(bg);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tag);
                    }
                }
            });
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Rounds to the nearest pixel. For example, 14 dp at density 2.75 is 38.5, and adding 0.5
     * gives 39.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
