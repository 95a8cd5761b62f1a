/*
 * Sizes views as a fraction of the screen, in pixels, taken from the current display metrics.
 */
package cn.net.prividor.android.home2school.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 按屏幕宽高的比例计算控件尺寸
 */
public class LayoutUtil {

	/**
	 * 屏幕宽度的 percent 倍（px），例如 0.25 为四分之一屏宽
	 */
	public static int widthPercent(Context context, double percent) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The product is truncated toward zero: on a 1080-pixel-wide screen, 0.25 gives 270 and
		// 0.3333 gives 359.
		return (int) (dm.widthPixels * percent);
	}

	/**
	 * 屏幕高度的 percent 倍（px）
	 */
	public static int heightPercent(Context context, double percent) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (dm.heightPixels * percent);
	}
}
