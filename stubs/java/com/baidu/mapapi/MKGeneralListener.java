/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is a location device and a geocoding
 * server: see BMapManager.setLocation.
 * The general listener is never called here (no network or key check happens).
 */
package com.baidu.mapapi;

/**
 * 常用事件监听：网络状态、授权验证
 */
public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
