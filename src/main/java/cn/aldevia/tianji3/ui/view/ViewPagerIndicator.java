/*
 * Lays out one equal-width title per page and draws an underline half a tab wide beneath the point
 * selected + offset. setViewPager registers a page listener: scrolling updates selected and offset
 * continuously so the line slides, and a settled page recolours the titles through select. Tab
 * clicks only move the pager, so colour changes always arrive through that listener. Titles and
 * pager can be set in either order, since select recolours existing children and new titles read
 * the current selection.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Row of page titles over a pager, with a line under the title of the page shown. Tapping a title
 * shows its page; the line follows the pager while it is swiped.
 */
public class ViewPagerIndicator extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#FF8314");

    private ViewPager viewPager;
    /**
     * Underline paint, with the selected title's colour and a 4 dp stroke.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * While swiping, the page at the pager's left edge; at rest, the page shown.
     */
    private int selected;
    /**
     * Fraction from 0 to 1 of the way from selected to the next page; reset to 0 when a page
     * settles.
     */
    private float offset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default; without this call the underline would never be
        // drawn.
        setWillNotDraw(false);
        paint.setColor(COLOR_SELECTED);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * One title per page, in page order.
     */
    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            // New titles take their colour from the current selection, so titles set after
            // setViewPager still mark the shown page.
            tab.setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            tab.setPadding(0, padding, 0, padding);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        // Only moves the pager; the titles are recoloured when the pager reports
                        // onPageSelected.
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Follows viewPager from now on and shows its page at position.
     */
    public void setViewPager(ThreeMealsViewPager viewPager, int position) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Halfway through a swipe from page 0 to page 1, this gives selected 0 and offset
                // 0.5, so the line sits between the two tabs.
                selected = position;
                offset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Jumps without animation, then calls select directly, because the pager may not report a
        // page it already shows.
        viewPager.setCurrentItem(position, false);
        select(position);
    }

    private void select(int position) {
        selected = position;
        offset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        // Example: width 600 with 3 tabs gives tabWidth 200. Selected 1 with offset 0.5 gives left
        // = 1.5 × 200 + 50 = 350, so the line runs from 350 to 450.
        float tabWidth = getWidth() / (float) getChildCount();
        float left = (selected + offset) * tabWidth + tabWidth / 4;
        // Raised by half the stroke so the line's full thickness stays inside the bottom edge.
        float y = getHeight() - paint.getStrokeWidth() / 2;
        canvas.drawLine(left, y, left + tabWidth / 2, y, paint);
    }
}
