/*
 * Fills a RadioGroup with one RadioButton per string, inflated from a caller-supplied layout,
 * optionally with divider views between buttons, and sizes the buttons as fractions of the group's
 * width. onMeasure records the width once, falling back to the screen width, and derives a default
 * per-button width of a quarter of it; setViewWidth can replace that width. The initializers
 * ending in MT add children at once without sizing or checking them. Those ending in AT post their
 * work to the view's queue so it runs later on the UI thread, then compute widths from the
 * recorded width, set each button's layout params and check the button at defaultIndex.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.utils.LogUtil;

import java.util.List;

public class MyRadioGroup extends RadioGroup {
    /**
     * Divider settings passed by initViewAddDivideMT, initViewWithOutDivideMT and
     * initViewAddDivideAT; setDivideParams replaces all three, and default_color starts as a color
     * resource id.
     */
    private int default_divide_padding = 10;
    private int default_divide_width = 1;
    private int default_color = R.color.gray_divide_line;
    /**
     * 每个页面最大显示条目
     */
    private int maxCountInPage = 4;

    /**
     * Pixel width given to each button; onMeasure and setViewWidth set it to viewWidth /
     * maxCountInPage, and the posted initializers may recompute it.
     */
    private int itemWidth;

    /**
     * Only the posted initializers read this; an index outside the list leaves no button checked
     * by them.
     */
    private int defaultIndex = 0;
    /**
     * Zero means no width recorded yet; onMeasure fills it only while it is zero, so later size
     * changes are not picked up.
     */
    private int viewWidth;

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        LogUtil.i_test("onFinishInflate");
        LogUtil.i_test("getHeight() = " + getHeight());
        LogUtil.i_test("getWidth() = " + getWidth());
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtil.i_test("onMeasure");
        // The width is recorded once; later measure passes go straight to the superclass.
        if (viewWidth == 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            LogUtil.i_test("widthMode:" + widthMode);
            LogUtil.i_test("heightMode:" + heightMode);
            LogUtil.i_test("widthSize:" + widthSize);
            LogUtil.i_test("heightSize:" + heightSize);

            // A spec with size 0, as an unspecified parent may give, falls back to the display
            // width, e.g. 1080 px gives itemWidth 1080 / 4 = 270.
            if (widthSize == 0) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                widthSize = dm.widthPixels;
            }
            viewWidth = widthSize;
            itemWidth = viewWidth / maxCountInPage;
        }
        // The superclass still measures children with the incoming specs; the recorded width only
        // feeds itemWidth.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtil.i_test("onLayout");

    }

    /**
     * Overrides the recorded width; a nonzero value also keeps onMeasure from recording its own,
     * while 0 lets the next measure pass record again. Existing buttons keep their params until a
     * posted initializer runs.
     */
    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
        itemWidth = this.viewWidth / maxCountInPage;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    /**
     * 初始化需要的view
     *
     * @param list                   数据
     * @param itemRadioButtonRes     item布局
     * @param divideWidth            分隔符宽度
     * @param divideColor            分隔符颜色
     * @param dividePaddingTopBottom 分隔符上下的间距
     */
    private void initView(List<String> list, int itemRadioButtonRes,
                          int divideWidth, int divideColor, int dividePaddingTopBottom, boolean isNeedAddDivide) {
        // Adds button, divider, button, divider and so on, then drops the trailing divider, so 3
        // strings give 5 children. Inflating with a null root drops the item layout's own layout_
        // attributes, so buttons get the group's default params, and nothing is checked here.
        Context context = getContext();
        for (int i = 0; i < list.size(); i++) {
            String tag = list.get(i);
            RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(itemRadioButtonRes, null);
            radioButton.setText(tag);
            radioButton.setTag(tag);
            addView(radioButton);

            if (isNeedAddDivide) {
                View divideView = CreateFastViewUtils.getDivideView(context, dividePaddingTopBottom, divideColor, divideWidth);
                addView(divideView);
            }
        }
        // Skipped for an empty list, where no divider was added and the last child, if any,
        // belongs to earlier content.
        if (isNeedAddDivide && !list.isEmpty()) {
            removeViewAt(getChildCount() - 1);
        }
        invalidate();
    }

    /**
     * 初始化需要的view
     *
     * @param list               数据
     * @param itemRadioButtonRes item布局
     */
    public void initViewAddDivideMT(List<String> list, int itemRadioButtonRes) {
        // Uses the current default divider fields, so setDivideParams must come first to change
        // them.
        initView(list, itemRadioButtonRes, default_divide_width, default_color, default_divide_padding, true);
    }

    /**
     * 初始化需要的view(不添加dividie)
     *
     * @param list               数据
     * @param itemRadioButtonRes item布局
     */
    public void initViewWithOutDivideMT(List<String> list, int itemRadioButtonRes) {
        initView(list, itemRadioButtonRes, default_divide_width, default_color, default_divide_padding, false);
    }


    /**
     * 初始化需要的view(不添加dividie)
     *
     * @param list               数据（可为空）
     * @param itemRadioButtonRes item布局
     */
    public void initViewWithOutDivideAT(final List<String> list, final int itemRadioButtonRes) {
        // The work runs on a later turn of the UI thread, after this call returns; a null or empty
        // list then adds nothing.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.size() == 0) {
                    return;
                } else {
                    // Up to maxCountInPage strings share viewWidth equally, e.g. 800 px and 3
                    // strings give 266. More strings get (800 - 800 / 4 / 2) / 4 = 175 each, so
                    // four buttons fill 700 px and leave 100 px, half a default-width slot.
                    if (list.size() <= maxCountInPage) {
                        itemWidth = viewWidth / list.size();
                    } else {
                        itemWidth = (viewWidth - viewWidth / maxCountInPage / 2) / 4;
                    }

                    Context context = getContext();
                    for (int i = 0; i < list.size(); i++) {
                        String tag = list.get(i);
                        RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(itemRadioButtonRes, null);
                        radioButton.setText(tag);
                        radioButton.setTag(tag);

                        // RadioGroup extends LinearLayout, so these params fix each button at
                        // itemWidth and the group's full height.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
                        radioButton.setLayoutParams(layoutParams);
                        addView(radioButton);

                        // Only the button at defaultIndex is checked; with the default 0 that is
                        // the first string.
                        if (i == defaultIndex) {
                            radioButton.setChecked(true);
                        }
                    }
                    invalidate();
                }
            }
        });
    }

    /**
     * 初始化需要的view
     *
     * @param list                   数据（可为空）
     * @param itemRadioButtonRes     item布局
     * @param dividePaddingTopBottom divide divide的上下padding
     */
    public void initViewAddDivideAT(List<String> list, int itemRadioButtonRes, int dividePaddingTopBottom) {
        // The padding is kept in default_divide_padding, so later MT calls also use it.
        this.default_divide_padding = dividePaddingTopBottom;
        initViewAuto(list, itemRadioButtonRes, default_divide_width, default_color, default_divide_padding, true);
    }

    /**
     * Affects only initializers run afterwards; dividers already added keep their settings.
     */
    public void setDivideParams(int divideWidth, int divideColor, int dividePaddingTopBottom) {
        this.default_divide_width = divideWidth;
        this.default_color = divideColor;
        this.default_divide_padding = dividePaddingTopBottom;
    }

    /**
     * Posted body shared by the divider-aware initializer: computes itemWidth, adds buttons and
     * optional dividers, checks the default button, then resizes children.
     */
    private void initViewAuto(final List<String> list, final int itemRadioButtonRes, final int divideWidth, final int divideColor, final int dividePaddingTopBottom, final boolean isDivide) {

        this.post(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.size() == 0) {
                    return;
                } else {
                    // Fewer than maxCountInPage strings split viewWidth after subtracting the
                    // dividers, e.g. 800 px, 3 strings, width 1 give (800 - 2) / 3 = 266.
                    // Otherwise dividers give (800 - 3) / 4 = 199, and without dividers itemWidth
                    // keeps its viewWidth / maxCountInPage value.
                    if (list.size() < maxCountInPage) {
                        itemWidth = viewWidth / list.size();
                        if (isDivide) {
                            itemWidth = (viewWidth - (list.size() - 1) * divideWidth) / list.size();
                        }
                    } else {
                        if (isDivide) {
                            itemWidth = (viewWidth - (maxCountInPage - 1) * divideWidth) / maxCountInPage;
                        }
                    }
                    Context context = getContext();
                    for (int i = 0; i < list.size(); i++) {
                        String tag = list.get(i);
                        RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(itemRadioButtonRes, null);
                        radioButton.setText(tag);
                        radioButton.setTag(tag);
                        addView(radioButton);

                        if (isDivide) {
                            View divideView = CreateFastViewUtils.getDivideView(context, dividePaddingTopBottom, divideColor, divideWidth);
                            addView(divideView);

                        }
                        if (i == defaultIndex) {
                            radioButton.setChecked(true);
                        }
                    }
                    // The trailing divider is removed first; stepping over even indexes then
                    // reaches only buttons, provided the group had no children before this call.
                    if (isDivide) {
                        removeViewAt(getChildCount()-1);
                        // 只调整单选按钮，跳过分隔符
                        for(int i = 0;i<getChildCount(); i+= 2) {
                            View v = getChildAt(i);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
                            if (layoutParams == null) {
                                layoutParams = new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
                            } else {
                                layoutParams.width = itemWidth;
                                layoutParams.height = LayoutParams.MATCH_PARENT;
                            }
                            getChildAt(i).setLayoutParams(layoutParams);
                        }
                    }else{
                        // Without dividers every child, including any added earlier, gets
                        // itemWidth.
                        for (int i = 0; i < getChildCount(); i++) {
                            View v = getChildAt(i);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
                            if (layoutParams == null) {
                                layoutParams = new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
                            } else {
                                layoutParams.width = itemWidth;
                                layoutParams.height = LayoutParams.MATCH_PARENT;
                            }
                            getChildAt(i).setLayoutParams(layoutParams);
                        }
                    }
                    invalidate();
                }
            }
        });
    }
}
