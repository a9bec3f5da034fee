/*
 * Turns accelerometer events into shake notices for a ShakeDetector. Events arriving less than 70
 * ms after the last accepted one are dropped. Each accepted sample is compared with the previous
 * one; if the change, scaled by the elapsed time, is large enough and the listener's
 * canNavigateBack returns true, the phone vibrates for 200 ms and onReady is called.
 */
package com.tencent.platform.vipgift.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ShakeListener implements SensorEventListener {

	final ShakeDetector detector;
	
	ShakeListener(ShakeDetector detector) {
		this.detector = detector;
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		
		long currentTime = System.currentTimeMillis();
		
		long diffTime = currentTime - detector.lastShakeTime;

		// minimum interval between two samples, in milliseconds
		if (diffTime < 70) {
			return;
		}
		
		// Updated before the speed test so every accepted sample, shake or not, resets the
		// interval.
		detector.lastShakeTime = currentTime;
		
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		
		float xDiff = x - detector.lastX;
		float yDiff = y - detector.lastY;
		float zDiff = z - detector.lastZ;
		
		detector.lastX = x;
		detector.lastY = y;
		detector.lastZ = z;
		
		// minimum shake speed
		if (Math.sqrt(xDiff*xDiff+yDiff*yDiff+zDiff*zDiff)/diffTime*10000 >= 500) {
			// A null listener or a false canNavigateBack suppresses both the vibration and the
			// callback.
			if (null != detector.listener && detector.listener.canNavigateBack()) {
				detector.vibrator.vibrate(200);
				if (null != detector.listener) {
					detector.listener.onReady();
				}				
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

}
