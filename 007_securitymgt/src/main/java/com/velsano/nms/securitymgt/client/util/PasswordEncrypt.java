/*
 * Converts passwords to hex ciphertext and back with JCE ciphers: DES under a key set by getKey,
 * or AES under a key derived on each call from a built-in seed. Both routes go through encrypt and
 * decrypt, which differ only in the transformation and the key. getKey must run before the DES
 * methods, because those methods use the key field as getKey leaves it.
 */
package com.velsano.nms.securitymgt.client.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加密解密：DES(密钥由getKey的种子得出)或AES(内部密钥)，密文为十六进制文本。
 * 同一明文和同一种子总得到同一密文，登录时直接比较密文。客户端和服务端共用此类。
 */
public class PasswordEncrypt {

	/** AES的内部密钥种子 */
	private static final String AES_SEED = "Velsano";

	/**
	 * This DES key is set by getKey. It is null until then and is replaced by each later call.
	 */
	private Key key;

	/**
	 * 根据种子生成DES密钥
	 * @param seed 种子
	 */
	public void getKey(String seed) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
			// DESKeySpec takes only the first 8 bytes of the 32-byte digest, so only those bytes
			// of the hash form the key.
			key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(digest));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * DES加密
	 * @param plain 明文
	 * @return 密文(十六进制)
	 */
	public String getEncString(String plain) {
		return encrypt("DES/ECB/PKCS5Padding", key, plain);
	}

	/**
	 * DES解密
	 * @param enc 密文(十六进制)
	 * @return 明文
	 */
	public String getDesString(String enc) {
		return decrypt("DES/ECB/PKCS5Padding", key, enc);
	}

	/**
	 * AES加密
	 * @param plain 明文
	 * @return 密文(十六进制)
	 */
	public String getAESEncString(String plain) {
		return encrypt("AES/ECB/PKCS5Padding", aesKey(), plain);
	}

	/**
	 * AES解密
	 * @param enc 密文(十六进制)
	 * @return 明文
	 */
	public String getAESDesString(String enc) {
		return decrypt("AES/ECB/PKCS5Padding", aesKey(), enc);
	}

	private static Key aesKey() {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(AES_SEED.getBytes(StandardCharsets.UTF_8));
			// Keeps 16 of the 32 digest bytes, which gives a 128-bit AES key.
			return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String encrypt(String transformation, Key k, String plain) {
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.ENCRYPT_MODE, k);
			byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : out) {
				// Each byte becomes two uppercase hex digits. A 5-byte password pads to one 8-byte
				// DES block, giving 16 characters; under AES it pads to 16 bytes, giving 32
				// characters.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decrypt(String transformation, Key k, String enc) {
		try {
			// Two characters make one byte, so an odd trailing character is ignored.
			byte[] in = new byte[enc.length() / 2];
			for (int i = 0; i < in.length; i++) {
				in[i] = (byte) Integer.parseInt(enc.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.DECRYPT_MODE, k);
			return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | NumberFormatException e) {
			// Malformed hex, a padding error or a key failure all give null instead of an
			// exception.
			return null;
		}
	}
}
