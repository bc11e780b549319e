/*
 * Renders a thermometer gauge from an inflated layout holding a rotating pointer image, a
 * counting-up number and a status label. setTemp with a measurement bean animates the number and
 * swings the pointer over a 30–44 °C half-circle. It also picks a fever-level label from the
 * temperature and colours the label and number by the bean's status code. The float setTemp and
 * setTempInit change only the texts and leave the pointer where it was. Pointer animations chain
 * through cur_angle, so each swing starts from the angle the previous one targeted.
 */
package cn.aldevia.tianji3.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.ThermomterMeasureBean;
import cn.aldevia.tianji3.ui.view.risenumber.RiseNumberTextView;

public class TempMeterView extends FrameLayout {
    private final Context context;
    private TextView temp_status;
    private ImageView pionter;
    private float rotateY;
    private RiseNumberTextView tv_temp_num;
    /**
     * Last angle in degrees the pointer was sent to: -90 marks 30 °C and below, 90 marks 44 °C and
     * above.
     */
    private float cur_angle=0;
    private float temp;

    public float getTemp() {
        return temp;
    }
    /**
     * Shows placeholders only; temp keeps its previous value and the pointer does not move.
     */
    public void setTempInit(){
        tv_temp_num.setText("--");
        temp_status.setText("--");

    }


    public void setTemp(float temp) {
        this.temp = temp;
        tv_temp_num.setText(temp+"");
        temp_status.setText(getStatusString(temp));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setTemp(ThermomterMeasureBean bean) {
        this.temp = bean.getMeasureValue();
        tv_temp_num.withNumber(bean.getMeasureValue());
        tv_temp_num.setDuration(1000);
        tv_temp_num.start();
        // Maps 30–44 °C linearly onto -90..90 degrees and clamps outside that range, so 37 °C
        // gives (7 / 14) * 180 - 90 = 0, the middle of the scale.
        if (temp < 30) {
            rotatePointer(-90);
        } else if (temp < 44) {
            rotatePointer((temp - 30) / 14 * 180 - 90);
        } else {
            //超出最大值
            rotatePointer(90);
        }
        temp_status.setText(getStatusString(temp));
        // Codes 0–1 colour the number blue, 2 green and 3–6 red, each with its own label
        // background. Any other code leaves the previous colours and background in place.
        switch (bean.getStutas()) {
            case 0:
            case 1:
                temp_status.setBackground(context.getResources().getDrawable(R.drawable.red_circle_bg2));
                tv_temp_num.setTextColor(0xff00c6ff);
                break;
            case 2:
                temp_status.setBackground(context.getResources().getDrawable(R.drawable.red_circle_bg1));
                tv_temp_num.setTextColor(0xff65dd60);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                temp_status.setBackground(context.getResources().getDrawable(R.drawable.red_circle_bg));
                tv_temp_num.setTextColor(0xffee2020);
                break;
        }

    }

    /**
     * Bands are checked from hottest down and the first match wins. 38.0 fails the 38.1 test but
     * passes 37.5, giving 低热. Exactly 41 gives 高热, because the top band needs strictly more than
     * 41.
     */
    private String getStatusString(float temp) {
        String status="";
       if (temp > 41) {
            status = "超高热";
        } else if (temp >= 39.1f) {
            status = "高热";
        } else if (temp >= 38.1f) {
            status = "中度发热";
        } else if (temp >= 37.5) {
            status = "低热";
        } else if (temp >= 36) {
            status = "正常体温";
        } else if (temp >= 35) {
            status = "正常偏低";
        } else {
            status = "体温过低";
        }
        return status;
    }


    public TempMeterView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public TempMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();

    }

    public TempMeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }


    private void init() {
        // Inflating with this view as root and attachToRoot true puts the layout's children
        // straight into this FrameLayout, so no addView is needed.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_temp_meterview, this, true);
        pionter = (ImageView) mView.findViewById(R.id.pointer);
        temp_status = (TextView) mView.findViewById(R.id.temp_status);
        tv_temp_num = (RiseNumberTextView) mView.findViewById(R.id.tv_temp_num);
        // Starts the pointer at the low end of the scale; cur_angle is 0 here, so this first swing
        // lasts 9000 ms.
        rotatePointer(-90);
        invalidate();
    }
    //旋转指针
    public void rotatePointer(float angle) {
        pionter.clearAnimation();
        // The pivot sits at half the image's width and 95% of its height, near its bottom edge.
        RotateAnimation animation = new RotateAnimation(cur_angle,angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.95f);
        // Duration is 100 ms per degree moved, so going from -90 to 0 takes 9000 ms, and a move of
        // zero degrees gives a zero-length animation.
        animation.setDuration((long) (Math.abs(angle-cur_angle)*100));
        // Keeps the end rotation once the animation finishes, since the image itself is never
        // rotated.
        animation.setFillAfter(true);
        pionter.setAnimation(animation);
        animation.startNow();
        // The target is stored rather than the angle on screen, so the next animation begins from
        // this target even if clearAnimation cut the current swing short.
        cur_angle=angle;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        drawPointer(canvas);

    }

    private void drawPointer(Canvas canvas) {


    }


}
