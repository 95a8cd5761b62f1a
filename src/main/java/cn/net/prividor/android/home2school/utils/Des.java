package cn.net.prividor.android.home2school.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 解密（支付订单信息）。
 * The data is Base64 text of DES/ECB/PKCS5Padding cipher bytes; the key is the UTF-8 bytes of the
 * key text (its first 8 bytes are used). The plain text is read as UTF-8.
 */
public class Des {

	public static String decryptDES(String decryptString, String decryptKey) throws Exception {
		byte[] data = Base64.decode(decryptString, Base64.DEFAULT);
		DESKeySpec keySpec = new DESKeySpec(decryptKey.getBytes("UTF-8"));
		SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(data), "UTF-8");
	}
}
