/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is a location device and a geocoding
 * server: see BMapManager.setLocation.
 * Reverse geocoding answers, on the main thread, the address and city a test gave
 * BMapManager.setLocation, or a null result without them.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

/**
 * 搜索服务：此处只有反地理编码
 */
public class MKSearch {
	/** Error code passed with a null result. */
	public static final int ERROR_NO_RESULT = 100;
	/** The last point asked for, for tests. */
	public static GeoPoint lastReverseGeocode;

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(final GeoPoint point) {
		lastReverseGeocode = point;
		final MKSearchListener l = listener;
		if (l == null) {
			return -1;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (BMapManager.hasLocation() && BMapManager.address != null) {
					MKAddrInfo info = new MKAddrInfo();
					info.strAddr = BMapManager.address;
					info.geoPt = point;
					MKPoiInfo poi = new MKPoiInfo();
					poi.city = BMapManager.city == null ? "" : BMapManager.city;
					info.poiList.add(poi);
					l.onGetAddrResult(info, 0);
				} else {
					l.onGetAddrResult(null, ERROR_NO_RESULT);
				}
			}
		});
		return 0;
	}
}
