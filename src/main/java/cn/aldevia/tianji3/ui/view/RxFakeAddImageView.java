package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.widget.ImageView;

/**
 * The small picture that flies to the plate: an ObjectAnimator on the property "mPointF" moves it
 * to each point of its path.
 */
public class RxFakeAddImageView extends ImageView {

    public RxFakeAddImageView(Context context) {
        super(context);
    }

    public void setMPointF(PointF pointF) {
        setX(pointF.x);
        setY(pointF.y);
    }
}
