/*
 * getItemOffsets reserves mHeight pixels under each row. onDraw paints a rect of that height under
 * every child now laid out, spanning the list's width inside its padding.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-pixel grey line under every row of a vertical RecyclerView list.
 */
public class ListViewDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint = new Paint();
    /**
     * This is the line thickness in pixels. Both methods use it, so the line fills exactly the
     * reserved gap.
     */
    private int mHeight = 1;

    public ListViewDecoration(Context context) {
        mPaint.setColor(Color.parseColor("#e5e5e5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line starts at the row's bottom edge, inside the gap reserved for it.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
