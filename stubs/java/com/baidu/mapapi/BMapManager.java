/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is a location device and a geocoding
 * server: see BMapManager.setLocation.
 * No device and no server: a test's own call to setLocation gives the position the location
 * manager reports and the address and city reverse geocoding answers; without it the location
 * manager reports no location (null).
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * 地图引擎管理：初始化、启动、停止及定位管理
 */
public class BMapManager {
	static double latitude;
	static double longitude;
	static String address;
	static String city;
	private static boolean located;

	private final MKLocationManager locationManager = new MKLocationManager(this);
	private boolean started;

	public BMapManager(Context context) {
	}

	/** For tests: the position reported from now on, and the address and city found there. */
	public static void setLocation(double latitude, double longitude, String address, String city) {
		BMapManager.latitude = latitude;
		BMapManager.longitude = longitude;
		BMapManager.address = address;
		BMapManager.city = city;
		located = true;
	}

	/** For tests: no location from now on. */
	public static void clearLocation() {
		located = false;
		address = null;
		city = null;
	}

	static boolean hasLocation() {
		return located;
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}

	/** Starts the engine; the location manager then reports to its listeners. */
	public boolean start() {
		started = true;
		locationManager.report();
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	boolean isStarted() {
		return started;
	}
}
