/*
 * Tells a tap on the horizontal scroller apart from a drag, and stops two ancestors from taking
 * over a horizontal drag. dispatchTouchEvent records the start point on down. On the first move
 * that is wider than it is tall, it asks the list and the refresh layout not to intercept, and it
 * releases them on up. isCanClick reports whether the gesture had no move at all.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import cn.aldevia.tianji3.utils.LogUtil;

/**
 * 可以点击的HorizontalScrollView
 */

public class ClickAndScrollView extends HorizontalScrollView {
    private ListView lv;
    float startX;
    float startY;
    boolean canHor;
    private CanDisallowTouchEventRefreshLayout conflictView;
    public void setListView(ListView listView){
        this.lv=listView;
    }

    public void setConflictView(CanDisallowTouchEventRefreshLayout conflictView) {
        this.conflictView = conflictView;
    }

    private boolean canClick;

    public ClickAndScrollView(Context context) {
        this(context,null);
    }

    public ClickAndScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                startX=ev.getX();
                startY=ev.getY();
                canClick=true;
                canHor=false;
                LogUtil.i_test("action---down");
                // setListView and setConflictView must both be called before the first touch,
                // since every down dereferences both views.
                lv.requestDisallowInterceptTouchEvent(false);
                conflictView.requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                canClick=false;
                // canHor limits the disallow request to once per gesture. A move that starts
                // vertical can still trigger it later, once the drag becomes wider than it is
                // tall.
                if(Math.abs(ev.getX()-startX)>Math.abs(ev.getY()-startY)&&!canHor){
                    canHor=true;
                    lv.requestDisallowInterceptTouchEvent(true);
                    conflictView.requestDisallowInterceptTouchEvent(true);
                }
                LogUtil.i_test("action---move");
                break;
            case MotionEvent.ACTION_UP:
                canHor=false;
                conflictView.requestDisallowInterceptTouchEvent(false);
                lv.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isCanClick() {
        return canClick;
    }
}
