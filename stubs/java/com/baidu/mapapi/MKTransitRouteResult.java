/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is a location device and a geocoding
 * server: see BMapManager.setLocation.
 * This result type is only named by the app's listener and is never delivered.
 */
package com.baidu.mapapi;

public class MKTransitRouteResult {
}
