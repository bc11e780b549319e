/*
 * The caller pairs `registerSensorListener` with `unRegisterSensorListener` and may set or replace
 * the marker at any time. Each reading goes through `onSensorChanged`, which adds the display
 * rotation and folds the angle into -180..180. It then turns the marker to 360 minus that angle.
 * With no marker set, readings are still taken and remembered, so a marker set later turns on the
 * next change.
 */
package cn.aldevia.tianji3.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps2d.model.Marker;

/**
 * Turns the map's location marker with the phone's heading, from the orientation sensor.
 * Updates come at most every 100 ms and only for a change of 3 degrees or more.
 */
public class SensorEventHelper implements SensorEventListener {

    /**
     * Minimum gap in milliseconds between applied headings, measured on the uptime clock.
     */
    private static final int TIME_SENSOR = 100;

    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Updated only when a heading is applied, so skipped small changes do not restart the 100 ms
     * wait.
     */
    private long lastTime = 0;
    /**
     * Last heading applied, in degrees between -180 and 180.
     */
    private float mAngle;
    private Context mContext;
    private Marker mMarker;

    public SensorEventHelper(Context context) {
        mContext = context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void registerSensorListener() {
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unRegisterSensorListener() {
        mSensorManager.unregisterListener(this, mSensor);
    }

    public void setCurrentMarker(Marker marker) {
        mMarker = marker;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (SystemClock.uptimeMillis() - lastTime < TIME_SENSOR) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[0];
            // Adds the display rotation so the heading follows the top of the screen; e.g. 350
            // with the screen at 90 gives 440, and % 360 gives 80.
            x += getScreenRotationOnPhone(mContext);
            x %= 360.0F;
            // Values above 180 fold to negative, e.g. 270 becomes -90.
            if (x > 180.0F) {
                x -= 360.0F;
            } else if (x < -180.0F) {
                x += 360.0F;
            }
            if (Math.abs(mAngle - x) < 3.0f) {
                return;
            }
            mAngle = Float.isNaN(x) ? 0 : x;
            if (mMarker != null) {
                // The marker turns the opposite way to the heading, e.g. 80 degrees gives 280.
                mMarker.setRotateAngle(360 - mAngle);
            }
            lastTime = SystemClock.uptimeMillis();
        }
    }

    private static int getScreenRotationOnPhone(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                // A rotation of 270 is added as -90, which is the same turn.
                return -90;
            default:
                return 0;
        }
    }
}
