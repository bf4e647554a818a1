package com.torreza.typewhilewalk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Watches the accelerometer and reports a shake: a jolt of more than SHAKE_THRESHOLD times the
 * earth's gravity. Jolts closer together than SHAKE_GAP_MS count as one shake.
 */
public class Shaker implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    private static final float SHAKE_THRESHOLD = 2.7f;
    private static final long SHAKE_GAP_MS = 1000;

    private final SensorManager mSensorManager;
    private OnShakeListener mListener;
    private long mLastShakeTime = -1;

    public Shaker(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Listens until stop(). A device without an accelerometer never reports a shake.
     */
    public void start(OnShakeListener listener) {
        Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            mListener = listener;
            mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
        mListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = SystemClock.elapsedRealtime();
        if (gForce > SHAKE_THRESHOLD && (mLastShakeTime < 0 || now - mLastShakeTime > SHAKE_GAP_MS)) {
            mLastShakeTime = now;
            if (mListener != null) {
                mListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
