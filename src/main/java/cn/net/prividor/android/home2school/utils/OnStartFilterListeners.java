/*
 * Single-method callback through which implementers receive onStartFilter.
 */
package cn.net.prividor.android.home2school.utils;

public interface OnStartFilterListeners {
    public void onStartFilter();
}
