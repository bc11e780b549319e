/*
 * Arranges one specification group's values as wrapping rows of CheckBoxes, where at most one can
 * stay checked and tapping the checked one clears it. setContent adds one box per value and
 * reports picks through OnTextSelectListener, both the text and the value's current product id.
 * onMeasure works out every child's rectangle into four index-aligned lists and sets this view's
 * height. onLayout then places each child from those lists, so it depends on a prior onMeasure
 * over the same children.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.GoodsSelectBean;
import cn.aldevia.tianji3.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectSpecView extends LinearLayout {
    /**
     * Left, right, top and bottom of each child, indexed like the children and rebuilt on every
     * measure.
     */
    private List<Integer> listL = new ArrayList<>();
    private List<Integer> listR = new ArrayList<>();
    private List<Integer> listT = new ArrayList<>();
    private List<Integer> listB = new ArrayList<>();
    /**
     * Index of the checked child, or -1 when none is checked.
     */
    private int lastPos = -1;
    private OnTextSelectListener listener;
    /**
     * currentW is the x cursor in the current row; currentH is the lowest bottom edge so far,
     * where the next row begins.
     */
    private int currentW, currentH;
    /**
     * Row width is taken from the screen width, not from the width the parent offers.
     */
    private int ScreenWidth;
    /**
     * Top of the current row.
     */
    private int lastH;


    public SelectSpecView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ScreenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public SelectSpecView(Context context) {
        this(context, null);
    }

    /**
     * Children are appended without clearing, and each click handler uses its loop index as the
     * child index for lastPos.
     */
    public void setContent(List<GoodsSelectBean.SpecBean.ContentBean> colorItem, String selectContent) {
        for (int i = 0; i < colorItem.size(); i++) {
            final CheckBox mTextItem = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.item_spec_choose_color, this, false);
            GoodsSelectBean.SpecBean.ContentBean contentBean = colorItem.get(i);
            mTextItem.setText(contentBean.getValue());
            if (!TextUtils.isEmpty(selectContent) && selectContent.equals(mTextItem.getText().toString())) {
                mTextItem.setChecked(true);
                lastPos = i;
            } else {
                mTextItem.setChecked(false);
            }
            final int finalI = i;
            mTextItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox toggles itself on click, so a second tap on the checked item
                    // unchecks it; the code reports "" and forgets the index, but only when a
                    // listener is set.
                    if (lastPos == finalI) {
                        if (listener != null) {
                            listener.onTextSelect("");
                            lastPos = -1;
                        }
                    } else {
                        // Unchecks the previous box so only one stays checked.
                        if (lastPos != -1) {
                            ((CheckBox) (getChildAt(lastPos))).setChecked(false);
                        }
                        if (listener != null) {
                            listener.onTextSelect(mTextItem.getText().toString());
                            // The product id is read at click time, so ids rewritten after a fetch
                            // are the ones reported.
                            listener.onIdSelect(contentBean.getProduct_id());
                        }
                        lastPos = finalI;
                    }
                }
            });
            addView(mTextItem);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        listL.clear();
        listR.clear();
        listT.clear();
        listB.clear();
        currentW = getPaddingLeft();
        currentH = getPaddingTop();
        lastH = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            LogUtil.i_test("----onMeasureWidth" + i + ":" + view.getMeasuredWidth() + "----" + ScreenWidth);
            LogUtil.i_test("----onMeasureHeight" + i + ":" + view.getMeasuredHeight());
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            //  计算每个child可用的最大宽度
            int maxChildWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    ScreenWidth - getPaddingLeft() - getPaddingRight() - layoutParams.leftMargin - layoutParams.rightMargin,
                    MeasureSpec.AT_MOST);
            view.measure(maxChildWidthMeasureSpec, MeasureSpec.UNSPECIFIED);
            // A child whose width plus margins and paddings exceeds the screen gets a row of its
            // own spanning to the right padding; the cursor then returns to the left and lastH
            // moves below it.
            if (getPaddingLeft() + layoutParams.leftMargin + view.getMeasuredWidth() + layoutParams.rightMargin + getPaddingRight() > ScreenWidth) {
                listL.add(getPaddingLeft() + layoutParams.leftMargin);
                listR.add(ScreenWidth - getPaddingRight());
                listT.add(currentH + layoutParams.topMargin);
                listB.add(currentH + layoutParams.topMargin + view.getMeasuredHeight());
                LogUtil.i_test("----1----" + listL.get(listL.size() - 1) + "----" + listR.get(listR.size() - 1) + "----" + listT.get(listT.size() - 1) + "----" +
                        listB.get(listB.size() - 1) + "----" + currentW);
                currentH = currentH + layoutParams.topMargin + view.getMeasuredHeight() + layoutParams.bottomMargin;
                lastH = currentH;
                currentW = getPaddingLeft();
            } else if (currentW + layoutParams.leftMargin + view.getMeasuredWidth() + layoutParams.rightMargin + getPaddingRight() > ScreenWidth) {
                listL.add(getPaddingLeft() + layoutParams.leftMargin);
                listR.add(getPaddingLeft() + layoutParams.leftMargin + view.getMeasuredWidth());
                currentW = getPaddingLeft() + layoutParams.leftMargin + view.getMeasuredWidth() + layoutParams.rightMargin;
                listT.add(currentH + layoutParams.topMargin);
                listB.add(currentH + layoutParams.topMargin + view.getMeasuredHeight());
                // lastH is set to the old currentH before currentH advances, so it marks the top
                // of the new row.
                lastH = currentH;
                currentH = currentH + layoutParams.topMargin + view.getMeasuredHeight() + layoutParams.bottomMargin;
                LogUtil.i_test("----2----" + listL.get(listL.size() - 1) + "----" + listR.get(listR.size() - 1) + "----" + listT.get(listT.size() - 1) + "----"
                        + listB.get(listB.size() - 1) + "----" + currentW);
            } else {
                // The child fits: it is placed at the cursor, aligned to the row top lastH, and
                // currentH grows to this row's tallest bottom. For example, with lastH 0, margins
                // 10 and height 40, the child spans 10 to 50 and currentH becomes 60.
                listL.add(currentW + layoutParams.leftMargin);
                listR.add(currentW + layoutParams.leftMargin + view.getMeasuredWidth());
                listT.add(lastH + layoutParams.topMargin);
                listB.add(lastH + layoutParams.topMargin + view.getMeasuredHeight());
                currentW = currentW + layoutParams.leftMargin + view.getMeasuredWidth() + layoutParams.rightMargin;
                int nowH = lastH + layoutParams.topMargin + view.getMeasuredHeight() + layoutParams.bottomMargin;
                currentH = nowH > currentH ? nowH : currentH;
                LogUtil.i_test("----3----" + listL.get(listL.size() - 1) + "----" + listR.get(listR.size() - 1) + "----" + listT.get(listT.size() - 1) + "----"
                        + listB.get(listB.size() - 1) + "----" + currentW);
            }
        }
        // The computed height is applied through the layout params; setLayoutParams requests
        // another layout pass, in which the new height takes effect.
        ViewGroup.LayoutParams par = getLayoutParams();
        par.height = currentH + getPaddingBottom();
        setLayoutParams(par);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtil.i_test("----changed" + changed + "-----l:" + l + "----t:" + t + "------r:" + r + "------b:" + b);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(listL.get(i), listT.get(i), listR.get(i), listB.get(i));
        }
    }

    /**
     * Without a listener, picks are not reported and a second tap on the checked item does not
     * reset lastPos.
     */
    public void setOnTextSelectListener(OnTextSelectListener listener) {
        this.listener = listener;
    }


    public interface OnTextSelectListener {
        void onTextSelect(String txt);

        void onIdSelect(String product_id);
    }


}
