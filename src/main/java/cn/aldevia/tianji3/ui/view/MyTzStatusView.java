/*
 * Draws a horizontal scale of three or four colored segments with labels above and below and a
 * marker image placed at a value's position. The constructor inflates view_tz_status into this
 * vertical LinearLayout and binds its child views, and onMeasure caches the measured widths of the
 * top, color and text rows. Callers choose the segment count with setNumber, then supply bounds
 * with setTop, texts with setStatus, colors with setColor or setBackgroundRes and proportional
 * widths with setViewLength, and finally call setResult to move the marker. The width-based
 * methods rely on a measure pass having run, since the cached widths start at 0.
 */
package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.utils.LogUtil;

/**
 * tz status
 */
public class MyTzStatusView extends LinearLayout {
    /**
     * Segment count, 4 by default; the setters index their arguments up to this count, and it must
     * stay at most 4 because segmentBounds has four slots.
     */
    private int number = 4;
    public MyTzStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyTzStatusView(Context context) {
        this(context, null);
    }

    /**
     * Package-private so the binder in this package can assign them; ButterKnife.bind in init
     * fills them during construction.
     */
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.tv_1)
    TextView tv1;
    @Bind(R.id.tv_2)
    TextView tv2;
    @Bind(R.id.tv_3)
    TextView tv3;
    @Bind(R.id.tv_4)
    TextView tv4;
    @Bind(R.id.top)
    LinearLayout top;
    @Bind(R.id.layout_relative)
    RelativeLayout layoutRelative;
    @Bind(R.id.view_1)
    View view1;
    @Bind(R.id.view_2)
    View view2;
    @Bind(R.id.view_3)
    View view3;
    @Bind(R.id.view_4)
    View view4;
    @Bind(R.id.ll_status_color)
    LinearLayout llStatusColor;
    @Bind(R.id.tv_type_1)
    TextView tvType1;
    @Bind(R.id.tv_type_2)
    TextView tvType2;
    @Bind(R.id.tv_type_3)
    TextView tvType3;
    @Bind(R.id.tv_type_4)
    TextView tvType4;
    @Bind(R.id.ll_status_text)
    LinearLayout llStatusText;
    @Bind(R.id.tv_content)
    TextView tvContent;

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Inflating against this parent without attaching gives the root LinearLayout layout
        // params, and the next line adds it as the only child.
        View v = LayoutInflater.from(context).inflate(R.layout.view_tz_status, this,false);
        this.addView(v);
        // Ids are resolved within the inflated root, so every bound id must exist in that layout.
        ButterKnife.bind(this,v);
        // The age is read once here; setResult uses this copy even if the user's age changes
        // later.
        age = User.getInstance().getAge();

    }

    /**
     * These stay 0 until the first measure; setViewLength scales every width by them, so calling
     * it earlier yields zero widths.
     */
    private int topMeasuredWidth,colorMeasuredWidth,textMeasuredWidth;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children have measured sizes only after the superclass pass, so the reads follow it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        topMeasuredWidth = top.getMeasuredWidth();
        colorMeasuredWidth = llStatusColor.getMeasuredWidth();
        textMeasuredWidth = llStatusText.getMeasuredWidth();
        LogUtil.i_test(colorMeasuredWidth + "");
    }

    public void setNumber(int number) {
        this.number = number;
        // Three segments hide tv3, view4 and tvType4; any value other than 3 or 4 changes the
        // count without touching visibility.
        if (number == 3) {
            tv3.setVisibility(GONE);
            view4.setVisibility(GONE);
            tvType4.setVisibility(GONE);
        }else if(number == 4) {
            tv3.setVisibility(VISIBLE);
            view4.setVisibility(VISIBLE);
            tvType4.setVisibility(VISIBLE);
        }
    }

    public void setTop(int ... status) {
        // Copies the first number values into segmentBounds for setResult, so status needs at
        // least number entries. Int labels render as plain integers such as "10", where the double
        // overload gives "10.0".
        for (int i = 0; i < number; i++) {
            segmentBounds[i] = (double) status[i];
        }
        tv1.setText(status[0] + "");
        tv2.setText(status[1] + "");
        // tv3 is hidden in three-segment mode, so it is written only for four; tv4 gets no text
        // here.
        if(number == 4) {
            tv3.setText(status[2] + "");
        }
    }

    /**
     * Same as the int overload, but keeps fractional bounds.
     */
    public void setTop(double ... status) {
        for (int i = 0; i < number; i++) {
            segmentBounds[i] = status[i];
        }
        tv1.setText(status[0] + "");
        tv2.setText(status[1] + "");
        if(number == 4) {
            tv3.setText(status[2] + "");
        }
    }

    /**
     * Needs three strings, four when number is 4; tvType4 is hidden otherwise.
     */
    public void setStatus(String ... status) {
        tvType1.setText(status[0]);
        tvType2.setText(status[1]);
        tvType3.setText(status[2]);
        if (number == 4) {
            tvType4.setText(status[3]);
        }
    }

    /**
     * Filled by setTop; setResult reads them, so setTop must come first.
     */
    private Double[] segmentBounds = new Double[4];
    private int age;
    public void setResult(double x,String... vStr) {
        // v is the marker's x offset in pixels: each segment is treated as colorMeasuredWidth /
        // number wide, and the value's fraction within its segment is added to the segment index.
        // With bounds 10, 20, 30, 40, width 400 and four segments, x = 25 gives (5 / 10 + 2) * 100
        // = 250 and text vStr[2].
        float v = 0;
        if (x < segmentBounds[0]) {
            tvContent.setText(vStr[0]);
            v = (float)(x / segmentBounds[0]) * colorMeasuredWidth / number;
        }else if(x <= segmentBounds[1]) {
            tvContent.setText(vStr[1]);
            v = (float)(((x-segmentBounds[0])/(segmentBounds[1]-segmentBounds[0])) + 1) * colorMeasuredWidth / number;
        }else {
            tvContent.setText(vStr[2]);
            v = (float)(((x - segmentBounds[1])/(segmentBounds[2] -segmentBounds[1])) + 2) * colorMeasuredWidth / number;
        }
        // Values past the third bound are moved into the fourth segment, replacing the else
        // branch's result: x = 35 gives (5 / 10 + 3) * 100 = 350 and text vStr[3].
        if (number == 4) {
            if (x > segmentBounds[2]) {
                v = (float)(((x - segmentBounds[2])/(segmentBounds[3] -segmentBounds[2])) + 3) * colorMeasuredWidth / number;
                tvContent.setText(vStr[3]);
            }
        }
        // The scale shows only for ages 18 to 79; otherwise the rows are hidden and the content
        // text becomes the out_of_age string.
        if (age > 17 && age < 80) {
            layoutRelative.setVisibility(VISIBLE);
            llStatusColor.setVisibility(VISIBLE);
            llStatusText.setVisibility(VISIBLE);

        }else {
            layoutRelative.setVisibility(GONE);
            llStatusColor.setVisibility(GONE);
            llStatusText.setVisibility(GONE);
            tvContent.setText(getContext().getString(R.string.out_of_age));
        }


        // The offset is applied in both cases, whether the rows are shown or hidden.
        iv.setTranslationX(v);
    }

    /**
     * Takes color ints, three or four depending on number.
     */
    public void setColor(int ... color) {
        view1.setBackgroundColor(color[0]);
        view2.setBackgroundColor(color[1]);
        view3.setBackgroundColor(color[2]);
        if (number == 4) {
            view4.setBackgroundColor(color[3]);
        }
    }

    /**
     * Takes drawable or color resource ids instead of color values.
     */
    public void setBackgroundRes(int ... color) {
        view1.setBackgroundResource(color[0]);
        view2.setBackgroundResource(color[1]);
        view3.setBackgroundResource(color[2]);
        if (number == 4) {
            view4.setBackgroundResource(color[3]);
        }
    }



    /**
     * The last of cumulativeBounds is the total; each width is proportional to its range. With 3
     * segments, cumulativeBounds = 10, 30, 40 and width 400, the widths are 100, 200 and 100.
     * Rounding can make the sum differ from the width by a pixel.
     */
    public void setViewLength(double ... cumulativeBounds) {
        // Params are fetched, their widths changed in place, and set back at the end so each view
        // requests a new layout.
        ViewGroup.LayoutParams layoutParamstv1 = tv1.getLayoutParams();
        ViewGroup.LayoutParams layoutParamstv2 = tv2.getLayoutParams();
        ViewGroup.LayoutParams layoutParamstv4 = tv4.getLayoutParams();

        ViewGroup.LayoutParams layoutParamstvType1 = tvType1.getLayoutParams();
        ViewGroup.LayoutParams layoutParamstvType2 = tvType2.getLayoutParams();
        ViewGroup.LayoutParams layoutParamstvType3 = tvType3.getLayoutParams();

        ViewGroup.LayoutParams layoutParamsView1 = view1.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsView2 = view2.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsView3 = view3.getLayoutParams();

        // With three segments tv4, not the hidden tv3, holds the last top slot, and the last
        // cumulative bound is at index 2.
        if (number == 3) {
            layoutParamstv1.width = (int)Math.round(cumulativeBounds[0] * topMeasuredWidth / cumulativeBounds[2]);
            layoutParamstv2.width = (int)Math.round((cumulativeBounds[1] - cumulativeBounds[0])*topMeasuredWidth / cumulativeBounds[2]);
            layoutParamstv4.width = (int)Math.round((cumulativeBounds[2] - cumulativeBounds[1])*topMeasuredWidth / cumulativeBounds[2]);

            layoutParamstvType1.width = (int)Math.round(cumulativeBounds[0]*textMeasuredWidth / cumulativeBounds[2]);
            layoutParamstvType2.width = (int)Math.round((cumulativeBounds[1] - cumulativeBounds[0])*textMeasuredWidth / cumulativeBounds[2]);
            layoutParamstvType3.width = (int)Math.round((cumulativeBounds[2] - cumulativeBounds[1])*textMeasuredWidth / cumulativeBounds[2]);

            layoutParamsView1.width = (int)Math.round(cumulativeBounds[0]*colorMeasuredWidth / cumulativeBounds[2]);
            layoutParamsView2.width = (int)Math.round((cumulativeBounds[1] - cumulativeBounds[0])*colorMeasuredWidth / cumulativeBounds[2]);
            layoutParamsView3.width = (int)Math.round((cumulativeBounds[2] - cumulativeBounds[1])*colorMeasuredWidth / cumulativeBounds[2]);
        }
        // Four segments divide by cumulativeBounds[3] and also size tv3, tvType4 and view4.
        if (number == 4) {
            ViewGroup.LayoutParams layoutParamstv3 = tv3.getLayoutParams();

            ViewGroup.LayoutParams layoutParamstvType4 = tvType4.getLayoutParams();

            ViewGroup.LayoutParams layoutParamsView4 = view4.getLayoutParams();
            layoutParamstv1.width = (int)Math.round(cumulativeBounds[0]*topMeasuredWidth / cumulativeBounds[3]);
            layoutParamstv2.width = (int)Math.round((cumulativeBounds[1] - cumulativeBounds[0])*topMeasuredWidth / cumulativeBounds[3]);
            layoutParamstv3.width = (int)Math.round((cumulativeBounds[2] - cumulativeBounds[1])*topMeasuredWidth / cumulativeBounds[3]);
            layoutParamstv4.width = (int)Math.round((cumulativeBounds[3] - cumulativeBounds[2])*topMeasuredWidth / cumulativeBounds[3]);

            layoutParamstvType1.width = (int)Math.round(cumulativeBounds[0]*textMeasuredWidth / cumulativeBounds[3]);
            layoutParamstvType2.width = (int)Math.round((cumulativeBounds[1] - cumulativeBounds[0])*textMeasuredWidth / cumulativeBounds[3]);
            layoutParamstvType3.width = (int)Math.round((cumulativeBounds[2] - cumulativeBounds[1])*textMeasuredWidth / cumulativeBounds[3]);
            layoutParamstvType4.width = (int)Math.round((cumulativeBounds[3] - cumulativeBounds[2])*textMeasuredWidth / cumulativeBounds[3]);

            layoutParamsView1.width = (int)Math.round(cumulativeBounds[0]*colorMeasuredWidth / cumulativeBounds[3]);
            layoutParamsView2.width = (int)Math.round((cumulativeBounds[1] - cumulativeBounds[0])*colorMeasuredWidth / cumulativeBounds[3]);
            layoutParamsView3.width = (int)Math.round((cumulativeBounds[2] - cumulativeBounds[1])*colorMeasuredWidth / cumulativeBounds[3]);
            layoutParamsView4.width = (int)Math.round((cumulativeBounds[3] - cumulativeBounds[2])*colorMeasuredWidth / cumulativeBounds[3]);

            tv3.setLayoutParams(layoutParamstv3);
            tvType4.setLayoutParams(layoutParamstvType4);
            view4.setLayoutParams(layoutParamsView4);
        }
        // Applied in either mode; the fourth-segment views were set inside the branch above.
        tv1.setLayoutParams(layoutParamstv1);
        tv2.setLayoutParams(layoutParamstv2);
        tv4.setLayoutParams(layoutParamstv4);

        tvType1.setLayoutParams(layoutParamstvType1);
        tvType2.setLayoutParams(layoutParamstvType2);
        tvType3.setLayoutParams(layoutParamstvType3);

        view1.setLayoutParams(layoutParamsView1);
        view2.setLayoutParams(layoutParamsView2);
        view3.setLayoutParams(layoutParamsView3);
    }
}
