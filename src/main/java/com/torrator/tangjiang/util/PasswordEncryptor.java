/*
 * Turns a password into the lowercase hex of the MD5 digest of its UTF-8 bytes, always 32
 * characters long.
 */
package com.torrator.tangjiang.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasswordEncryptor {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 密码发送前加密：UTF-8 字节的 MD5，32 位小写十六进制；
	 * 注册、登录、重置和修改密码都发送这个值，服务器只比较它
	 * @param password 明文密码
	 * @return 加密后的密码
	 */
	public static String encrypt(String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(password.getBytes(Charset.forName("UTF-8")));
			char[] out = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				// Each byte gives two chars, high nibble first. The mask after the shift drops
				// sign bits, so byte 0xA5 (−91) becomes "a5".
				out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
