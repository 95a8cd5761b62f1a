/*
 * Receives the map SDK's network-state and permission-state error codes and ignores both, leaving
 * the methods empty.
 */
package cn.net.prividor.android.home2school.chengyu.home.location.utils;

import com.baidu.mapapi.MKGeneralListener;

/**
 * @ClassName MyMKGeneralListener
 * @Description 常用事件监听（网络状态、授权验证），当前不做处理
 */
public class MyMKGeneralListener implements MKGeneralListener {

	@Override
	public void onGetNetworkState(int iError) {
	}

	@Override
	public void onGetPermissionState(int iError) {
		
	}
}
