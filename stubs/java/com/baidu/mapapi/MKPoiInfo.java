/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is a location device and a geocoding
 * server: see BMapManager.setLocation.
 */
package com.baidu.mapapi;

/**
 * 兴趣点信息：所在城市
 */
public class MKPoiInfo {
	public String city;
}
