/*
 * Picks the step source from the hardware sensors. PeakStepDetector is used when the device has
 * neither a step counter sensor nor a step detector sensor. Otherwise StepSensorCounter is used,
 * which prefers the counter sensor.
 */
package app.step.detector;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import health.step.walk.WalkApplication;

public class SportDataSourceFactory {
    public static StepSensor createStepSource() {
        SensorManager sensorManager = (SensorManager)WalkApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
        // 硬件计步器和硬件单步检测计都不可用
        if (sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) == null
                && sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR) == null) {
            return new PeakStepDetector();
        }
        return new StepSensorCounter();
    }

}
