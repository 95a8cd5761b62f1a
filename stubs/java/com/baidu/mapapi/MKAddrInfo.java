/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is a location device and a geocoding
 * server: see BMapManager.setLocation.
 */
package com.baidu.mapapi;

import java.util.ArrayList;

/**
 * 反地理编码结果：地址文本及附近兴趣点
 */
public class MKAddrInfo {
	public String strAddr;
	public GeoPoint geoPt;
	public ArrayList<MKPoiInfo> poiList = new ArrayList<MKPoiInfo>();
}
