package cn.aldevia.tianji3.ui.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Cover-flow gallery: the cover in the middle is shown as it is; the further a cover is from the
 * middle, the more it is scaled down, faded, turned grey and rotated, up to the unselected values
 * at the action distance. After start() it moves on by one cover every delayMillis.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    private float unselectedAlpha = 1.0f;
    private float unselectedSaturation = 1.0f;
    private float unselectedScale = 1.0f;
    private int maxRotation;
    private float scaleDownGravity = 0.5f;
    /**
     * Distance from the middle, in pixels, at which the unselected values are reached in full;
     * Integer.MAX_VALUE means half the gallery's width.
     */
    private int actionDistance = Integer.MAX_VALUE;
    private int delayMillis;
    private final Camera camera = new Camera();

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            setSelection(getSelectedItemPosition() + 1, true);
            postDelayed(this, delayMillis);
        }
    };

    public FancyCoverFlow(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    /**
     * Where a cover shrinks to, vertically: 0 top, 0.5 middle, 1 bottom.
     */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    /**
     * Time between two automatic moves, in milliseconds; used by start().
     */
    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    /**
     * Starts moving on by one cover every delayMillis, until the view leaves the window.
     */
    public void start() {
        removeCallbacks(autoScroll);
        postDelayed(autoScroll, delayMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int distance = Math.min(actionDistance, Math.max(1, width / 2));
        int center = getPaddingLeft() + width / 2;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        float offset = Math.max(-1f, Math.min(1f, (childCenter - center) / (float) distance));
        float effect = Math.abs(offset);

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - effect * (1f - unselectedAlpha));

        Matrix matrix = t.getMatrix();
        if (maxRotation != 0) {
            camera.save();
            camera.rotateY(-offset * maxRotation);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
            matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
        }
        float scale = 1f - effect * (1f - unselectedScale);
        matrix.postScale(scale, scale, child.getWidth() / 2f, child.getHeight() * scaleDownGravity);

        if (child instanceof ImageView) {
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(1f - effect * (1f - unselectedSaturation));
            ((ImageView) child).setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
        return true;
    }

    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
