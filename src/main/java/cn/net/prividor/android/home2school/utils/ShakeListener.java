/*
 * Turns accelerometer readings into shake events. Each reading that comes at least 70 ms after the
 * last accepted one is compared with it. The size of the change is divided by the elapsed
 * milliseconds, multiplied by 10000 and checked against the threshold. The first reading after
 * each start only sets the reference values.
 */
package cn.net.prividor.android.home2school.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：监听加速度传感器，摇动速度达到阈值时回调 OnShakeListener.onShake。
 * The constructor starts listening at once; stop() unregisters and start() registers again.
 */
public class ShakeListener implements SensorEventListener {

	/** 速度阈值，摇动速度达到该值时触发 */
	private static final int SPEED_SHRESHOLD = 3000;
	/** 两次检测的最小时间间隔（毫秒） */
	private static final int UPTATE_INTERVAL_TIME = 70;

	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener onShakeListener;
	private Context context;

	/** 上次检测时的加速度和时间 */
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	public ShakeListener(Context context) {
		this.context = context;
		start();
	}

	/**
	 * 开始监听（注册加速度传感器）
	 */
	public void start() {
		// The manager and sensor are looked up again on each start. On a device with no
		// accelerometer nothing is registered, and no shake is ever reported.
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			// The first reading after a start only sets the reference values.
			lastUpdateTime = 0;
			// GAME delay delivers readings about every 20 ms, so the 70 ms gate drops most of
			// them.
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * 停止监听
	 */
	public void stop() {
		// This only unregisters; sensorManager stays set, so start can register again.
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// Readings that come too soon are dropped without moving the reference, so the next delta
		// spans the whole gap since the last accepted reading.
		if (lastUpdateTime != 0 && timeInterval < UPTATE_INTERVAL_TIME) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		if (lastUpdateTime == 0) {
			lastUpdateTime = currentUpdateTime;
			lastX = x;
			lastY = y;
			lastZ = z;
			return;
		}
		lastUpdateTime = currentUpdateTime;

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;

		// Change of acceleration per interval, scaled so that a brisk shake gives some thousands.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ timeInterval * 10000;
		// Example: a change of 25 m/s² over 80 ms gives 25 / 80 * 10000 = 3125, which reaches 3000
		// and fires. The same change over 100 ms gives 2500 and does not fire.
		if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * 摇一摇回调接口
	 */
	public interface OnShakeListener {
		void onShake();
	}
}
