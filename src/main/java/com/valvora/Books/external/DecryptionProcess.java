/*
 * Decrypts AES-CBC data without padding, reading it in 2048-byte chunks with a fixed IV. The
 * decrypted bytes are taken as hexadecimal text and turned back into raw bytes by
 * changeHexDecimal. The stream constructor writes the result to an OutputStream, while
 * DecryptionProcessEpub returns it as a string with whitespace collapsed.
 */
package com.valvora.Books.external;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecryptionProcess {
	Context ctx;

	/**
	 * The no-argument constructor allows DecryptionProcessEpub to be called without running the
	 * stream-writing constructor.
	 */
	public DecryptionProcess() {

	}

	/**
	 * Decrypts the input stream with the given key and writes the decoded
	 * bytes to the output stream
	 * 
	 * @param ctx
	 * @param in1
	 * @param fout
	 * @param key
	 */
	public DecryptionProcess(Context ctx, InputStream in1, OutputStream fout,
			String key) {
		this.ctx = ctx;
		try {

			IvParameterSpec ivSpec = new IvParameterSpec(
					"fedcba9876543210".getBytes());
			// The key string's bytes become the AES key, so they must be 16, 24 or 32 bytes long
			// or init throws.
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] bytes = new byte[2048];
			int numBytes;

			while ((numBytes = in1.read(bytes)) != -1) {
				baos.write(cipher.update(bytes, 0, numBytes));
			}
			// With NoPadding, input whose length is not a multiple of 16 makes doFinal throw, and
			// nothing is written.
			baos.write(cipher.doFinal());
			baos.flush();
			System.gc();
			byte[] tempArray = changeHexDecimal(baos.toString().trim());
			fout.write(tempArray);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String DecryptionProcessEpub(Context ctx, InputStream in1, String key) {
		this.ctx = ctx;
		String contents = "";
		try {

			IvParameterSpec ivSpec = new IvParameterSpec(
					"fedcba9876543210".getBytes());
			// The key is trimmed here, so stray spaces or newlines around it do not change the key
			// length.
			SecretKeySpec skeySpec = new SecretKeySpec(key.trim().toString()
					.getBytes(), "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] bytes = new byte[2048];
			int numBytes;

			while ((numBytes = in1.read(bytes)) != -1) {
				baos.write(cipher.update(bytes, 0, numBytes));
			}
			baos.write(cipher.doFinal());
			baos.flush();
			System.gc();
			byte[] tempArray = changeHexDecimal(baos.toString().trim());

			contents = new String(tempArray);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs of whitespace become one space, for example "a\n  b" becomes "a b". On failure,
		// contents stays "".
		contents = contents.replaceAll("\\s+", " ");

		return contents;
	}

	/*
	 * convert a hexadecimal string into the byte array it encodes
	 */
	private static byte[] changeHexDecimal(String hex) {

		if (hex == null) {
			return null;
		} else if (hex.length() < 2) {
			return null;
		} else {
			// Each two characters form one byte, for example "4a6b" gives 0x4a and 0x6b. With an
			// odd length the last character is dropped, so "4a6" gives one byte.
			int len = hex.length() / 2;
			byte[] temp = new byte[len];

			for (int i = 0; i < temp.length; i++) {
				temp[i] = (byte) Integer.parseInt(hex.substring(i * 2,
						(i * 2) + 2), 16);
			}
			return temp;
		}
	}

}
