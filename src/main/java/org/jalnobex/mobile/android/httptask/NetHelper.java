/*
 * Reports whether the device currently has a connected active network; it does not contact any
 * server.
 */
package org.jalnobex.mobile.android.httptask;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 网络检测类
 */
public class NetHelper {
    /**
     * 检测客户端与服务器之间的网络是否通畅
     *
     * @param context
     * @return
     */
    public static boolean checkNetWorkStatus(Context context) {
        boolean netStatus = true;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs the ACCESS_NETWORK_STATE permission; the result is null when there is no default
        // network, which counts as offline.
        NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected()) {
            netStatus = true;
            Log.d("NetStatus", "The net was connected");
        } else {
            netStatus = false;
            Log.d("NetStatus", "The net was bad!");
        }
        return netStatus;
    }
}
