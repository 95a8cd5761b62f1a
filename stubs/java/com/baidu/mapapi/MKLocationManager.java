/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is a location device and a geocoding
 * server: see BMapManager.setLocation.
 * The location device: it tells its listeners the position a test gave BMapManager.setLocation,
 * or null (no location) without one, each time the manager starts.
 */
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位管理：BMapManager启动后向监听者报告位置
 */
public class MKLocationManager {
	private final BMapManager manager;
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();

	MKLocationManager(BMapManager manager) {
		this.manager = manager;
	}

	public void requestLocationUpdates(LocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Posts the position to every listener on the main thread, unless the manager stopped first. */
	void report() {
		for (final LocationListener l : new ArrayList<LocationListener>(listeners)) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (!manager.isStarted()) {
						return;
					}
					Location location = null;
					if (BMapManager.hasLocation()) {
						location = new Location("baidu");
						location.setLatitude(BMapManager.latitude);
						location.setLongitude(BMapManager.longitude);
					}
					l.onLocationChanged(location);
				}
			});
		}
	}
}
