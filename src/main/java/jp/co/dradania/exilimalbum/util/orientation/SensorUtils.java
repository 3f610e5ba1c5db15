/*
 * Turns gyroscope readings into small rotation steps for a listener. onResume registers it for the
 * default gyroscope at UI rate, and onPause unregisters it, so the pair should follow the owner's
 * lifecycle. Each reading above a small threshold is remapped from device axes to screen axes by
 * the current display rotation, scaled down and sent to the listener. The context must be an
 * Activity, because the display rotation is read through a cast to Activity.
 */
package jp.co.dradania.exilimalbum.util.orientation;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

public class SensorUtils implements SensorEventListener
{
    private Context context;
    private SensorManager sensorManager; //センサーマネージャ
    private final int SENSOR_TYPE = Sensor.TYPE_GYROSCOPE; // センサータイプ
    private RotateChangedListener listener;
    /**
     * When false, events still arrive while registered but are ignored. Only onPause stops
     * delivery.
     */
    private boolean sensorAble;

    public interface RotateChangedListener {
        void onRotateChanged(float alpha, float beta, float startAnimation);
    }

    public SensorUtils(Context context, RotateChangedListener listener) {
        this.context = context;
        this.sensorAble = true;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }
    
    public void setSensorAble(boolean sensorAble)
    {
        this.sensorAble = sensorAble;
    }

    private void registerSensor() {
        if (sensorManager != null) {
            // センサーのリスナを登録
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(SENSOR_TYPE),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    private void unRegisterSensor() {
        if (sensorManager != null) {
            // センサーのリスナを登録解除
            sensorManager.unregisterListener(this);
        }
    }

    public void onResume() {
        registerSensor();
    }

    public void onPause() {
        unRegisterSensor();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // ジャイロセンサー機能の場合
        if (sensorAble && event.sensor.getType() == SENSOR_TYPE) {
            // 角速度
            float values[] = new float[3];
            for (int i = 0; i < 3; i++) {
                values[i] = event.values[i];
            }

            // ある一定以上のサイズのrotate詰めとする
            if (Math.abs(values[0]) > 0.1 || Math.abs(values[1]) > 0.1) {
                
                float alpha = 0f;
                float beta = 0f;

                int displayRotation = ((Activity)context).getWindowManager()
                        .getDefaultDisplay().getRotation();

                // Remaps the device-axis rates so alpha and beta follow the screen as currently
                // shown. For example, with ROTATION_90, x=0.6 and y=1.5 give alpha=-1.5 and
                // beta=0.6.
                switch (displayRotation) {
                    case Surface.ROTATION_0:
                        alpha = values[0];
                        beta = values[1];
                        break;
                    case Surface.ROTATION_90:
                        alpha = -values[1];
                        beta = values[0];
                        break;
                    case Surface.ROTATION_180:
                        alpha = -values[0];
                        beta = -values[1];
                        break;
                    case Surface.ROTATION_270:
                        alpha = values[1];
                        beta = -values[0];
                        break;
                }
                
                // Each rate is divided by 30. Continuing the example, alpha -1.5 and beta 0.6
                // become -0.05 and 0.02.
                float defaultSensibility = 30f;
                
                float rotateAlpha = alpha / defaultSensibility;
                float rotateBeta = beta / defaultSensibility;
                float rotateGamma = 0f;

                if (listener != null) {
                	// alpha is negated once more here, so the example sends (0.05, 0.02, 0). The
                	// third argument is always 0.
                	listener.onRotateChanged(-rotateAlpha, rotateBeta, rotateGamma);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
