package cn.aldevia.tianji3.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import cn.aldevia.tianji3.utils.DisplayUtil;

/**
 * Puts the same gap on the left, right and bottom of every item, and above the items of the first
 * row.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    /**
     * space in pixels.
     */
    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    /**
     * space in dp, converted for the context's screen.
     */
    public SpacesItemDecoration(Context context, int space) {
        this.space = DisplayUtil.dip2px(context, space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        if (parent.getChildLayoutPosition(view) < getSpanCount(parent)) {
            outRect.top = space;
        }
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }
}
