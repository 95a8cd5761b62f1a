/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is a location device and a geocoding
 * server: see BMapManager.setLocation.
 */
package com.baidu.mapapi;

import android.location.Location;

/**
 * 定位监听：location为null表示未能定位
 */
public interface LocationListener {
	void onLocationChanged(Location location);
}
