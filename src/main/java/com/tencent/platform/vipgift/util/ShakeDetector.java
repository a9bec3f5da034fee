/*
 * Holds the state of shake detection: the callback, the system services and the last accelerometer
 * sample that ShakeListener reads and updates. setListener fetches the sensor and vibrator
 * services, so it must run before start; until then start and stop do nothing. start registers the
 * listener for the default accelerometer at normal rate, and stop unregisters it.
 */
package com.tencent.platform.vipgift.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.tencent.platform.vipgift.callback.ReadyCallback;

public class ShakeDetector {

	ReadyCallback listener;
	
	private SensorManager sensorManager;
	private SensorEventListener sensorListener = new ShakeListener(this);
	Vibrator vibrator;
	
	private Context context;

	/**
	 * Written only by ShakeListener, these keep the previous sample so each new event can be
	 * compared with it.
	 */
	float lastX;
	float lastY;
	float lastZ;
	/**
	 * Starts at 0, so the first event sees a gap of the whole epoch time and only seeds the last
	 * readings.
	 */
	long lastShakeTime;
	
	public ShakeDetector(Context context) {
		super();
		this.context = context;
	}

	public void setListener(ReadyCallback listener) {
		this.listener 	= listener;
		sensorManager 	= (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		vibrator		= (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void start() {
		if (null != sensorManager) {
			sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void stop() {
		if (null != sensorManager) {
			sensorManager.unregisterListener(sensorListener);
		}
	}


}
