package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Pager of the home's encyclopedia pages. It sits in a scrolling page, so it takes the height of
 * the page shown: each page hands in its view (setObjectForPosition) and resetHeight(position)
 * sizes the pager to that page's content.
 */
public class EncyclopediaViewPager extends ViewPager {

    private Map<Integer, View> pageViews = new HashMap<>();

    public EncyclopediaViewPager(Context context) {
        super(context);
    }

    public EncyclopediaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        pageViews.put(position, view);
    }

    /**
     * Sizes the pager to the content of the page at position; a page that has not handed in its
     * view yet leaves the height as it is.
     */
    public void resetHeight(int position) {
        View view = pageViews.get(position);
        if (view == null) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight());
        } else {
            params.height = view.getMeasuredHeight();
        }
        setLayoutParams(params);
    }
}
