/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is a location device and a geocoding
 * server: see BMapManager.setLocation.
 */
package com.baidu.mapapi;

/**
 * 地理坐标，单位为微度（度 x 1e6）
 */
public class GeoPoint {
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

}
