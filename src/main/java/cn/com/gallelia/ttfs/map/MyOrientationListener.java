/*
 * Combines the latest accelerometer and magnetic field readings into a compass heading whenever
 * either sensor reports. Each event replaces the matching cached array. Once both arrays exist, a
 * rotation matrix and its azimuth give the heading, turned from -180 to 180 into 0 to 360. The
 * listener is told only of changes of at least one degree from the last value told. start
 * registers both sensors at UI rate and stop unregisters them; the listener can be set or replaced
 * at any time.
 */
package cn.com.gallelia.ttfs.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells its listener the device's heading, in degrees clockwise from north (0 to 360), from the
 * accelerometer and the magnetic field sensor, between start() and stop(). A change under one
 * degree is not told.
 */
public class MyOrientationListener {
    private final Context mContext;
    private SensorManager mSensorManager;
    private OnOrientationListener mOnOrientationListener;
    private float[] mGravity;
    private float[] mGeomagnetic;
    /**
     * NaN marks that no heading has been told yet, so the first one always passes the threshold.
     */
    private float lastX = Float.NaN;

    private final SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Cloned because the system may reuse the event's values array after the callback
                // returns.
                mGravity = event.values.clone();
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                mGeomagnetic = event.values.clone();
            }
            if (mGravity == null || mGeomagnetic == null) {
                return;
            }
            float[] rotation = new float[9];
            // getRotationMatrix returns false when the gravity reading is unusable, e.g. in free
            // fall; such readings are skipped.
            if (!SensorManager.getRotationMatrix(rotation, null, mGravity, mGeomagnetic)) {
                return;
            }
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // Example: an azimuth of -90 degrees becomes (-90 + 360) % 360 = 270, pointing west.
            float x = ((float) Math.toDegrees(orientation[0]) + 360) % 360;
            // The difference is not wrapped around 360, so a move from 359.5 to 0.2 counts as
            // 359.3 degrees and is told.
            if (Float.isNaN(lastX) || Math.abs(x - lastX) >= 1) {
                lastX = x;
                if (mOnOrientationListener != null) {
                    mOnOrientationListener.onOrientationChanged(x);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public MyOrientationListener(Context context) {
        mContext = context;
    }

    /** Starts listening to the sensors; nothing is told when the device lacks either. */
    public void start() {
        // Kept in a field so stop can unregister; calling stop before start does nothing.
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null) {
            return;
        }
        Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (accelerometer != null && magnetic != null) {
            mSensorManager.registerListener(mSensorEventListener, accelerometer,
                    SensorManager.SENSOR_DELAY_UI);
            mSensorManager.registerListener(mSensorEventListener, magnetic,
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
    }

    public void setmOnOrientationListener(OnOrientationListener onOrientationListener) {
        mOnOrientationListener = onOrientationListener;
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
