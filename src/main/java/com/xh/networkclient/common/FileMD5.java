/*
 * Computes MD5 digests of files, byte arrays and strings. The two file methods stream the file
 * through an 8192-byte buffer into one MessageDigest. getMD5 hex-encodes the 16-byte result as 32
 * uppercase characters, while calcMD5 returns the raw bytes. Any failure is printed and turned
 * into a null result, and the stream is closed in finally on every path.
 */
package com.xh.networkclient.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class FileMD5 {
	
	public static String getMD5(File file) {
		FileInputStream fileInputStream = null;
		try {
			MessageDigest MD5 = MessageDigest.getInstance("MD5");
			fileInputStream = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int length;
			// Only the first length bytes are hashed, so a short last read never feeds leftover
			// bytes from the previous pass into the digest.
			while ((length = fileInputStream.read(buffer)) != -1) {
				MD5.update(buffer, 0, length);
			}
			return new String(Hex.encodeHex(MD5.digest())).toUpperCase();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} finally {
			// A close failure is only printed, so it never replaces the value already returned
			// from the try block.
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static byte[] calcMD5(File file) {
		FileInputStream fileInputStream = null;
		try {
			MessageDigest MD5 = MessageDigest.getInstance("MD5");
			fileInputStream = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int length;
			while ((length = fileInputStream.read(buffer)) != -1) {
				MD5.update(buffer, 0, length);
			}
			return MD5.digest();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Hashes the whole array in one update; any exception, including a null array, is printed and
	 * yields null.
	 */
	public static String getMD5(byte[] bytes) {
		try {
			MessageDigest MD5 = MessageDigest.getInstance("MD5");
			MD5.update(bytes);
			return new String(Hex.encodeHex(MD5.digest())).toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns lowercase hex of the text's UTF-8 bytes, while the getMD5 variants uppercase their
	 * output, so results for the same bytes differ only in letter case.
	 */
	public static String MD5(String text) {
		return DigestUtils.md5Hex(text);
	}
	
}
