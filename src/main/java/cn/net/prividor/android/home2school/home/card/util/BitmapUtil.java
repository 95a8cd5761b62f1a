package cn.net.prividor.android.home2school.home.card.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 图片与字符串的转换
 */
public class BitmapUtil {

	/**
	 * Decodes Base64 text of image data (such as a card's cardBackgroundStream) into a Bitmap.
	 * Returns null when the text is null, is not Base64 or does not hold an image.
	 */
	public static Bitmap stringtoBitmap(String string) {
		if (string == null) {
			return null;
		}
		try {
			byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}
}
