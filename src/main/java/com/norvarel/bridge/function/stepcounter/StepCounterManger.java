/*
 * Checks whether the device has a step counter sensor, through one process-wide instance.
 */
package com.norvarel.bridge.function.stepcounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.norvarel.framework.core.common.App;

/**
 * 计步
 */
public class StepCounterManger {

    /**
     * volatile lets the double-checked lock in get() publish a fully built instance to other
     * threads.
     */
    private static volatile StepCounterManger sInstance;

    /**
     * The first null check avoids locking once the instance exists, and the second check inside
     * the lock stops two threads from each creating one.
     */
    public static StepCounterManger get() {
        if (sInstance == null) {
            synchronized (StepCounterManger.class) {
                if (sInstance == null) {
                    sInstance = new StepCounterManger();
                }
            }
        }
        return sInstance;
    }

    // 设备是否有计步传感器
    public boolean getCountSensorEnable() {
        SensorManager sensorManager = (SensorManager) App.get().getSystemService(Context.SENSOR_SERVICE);
        // The check runs again on every call and is false when the sensor service is null or has
        // no default step counter sensor.
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
    }
}
