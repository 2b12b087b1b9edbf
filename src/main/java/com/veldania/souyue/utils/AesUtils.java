package com.veldania.souyue.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * AES encryption of request data.
 */
public class AesUtils {

	/**
	 * Encrypts the UTF-8 bytes of data with AES/ECB/PKCS5Padding under the UTF-8 bytes of key
	 * (16, 24 or 32 of them) and returns the result in Base64.
	 */
	public static String encrypt(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
