/*
 * Turns a jar file, or any byte array, into Base64 text. getJarBaseEncode streams the file through
 * java.util.Base64 in 24-byte chunks and collects the text, while getBase64CodeByByte uses the
 * Domino axis encoder on bytes already in memory.
 */
package com.Elbero.Object;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import lotus.domino.axis.encoding.Base64;

public class ImportJarObject {

	/**
	 * getJarBaseEncode takes its path as a parameter and does not read this field.
	 */
	private String JarFilePath = "";

	public String getJarFilePath() {
		return JarFilePath;
	}

	public void setJarFilePath(String jarFilePath) {
		JarFilePath = jarFilePath;
	}

	/**
	 * Returns null for a missing file or a read error, and also null for an empty path, because
	 * the builder is created only once a path is given; an empty file yields an empty builder.
	 */
	public StringBuilder getJarBaseEncode(String jarFilePath) {
		InputStream inputJarFileStream = null;
		StringBuilder jarBase64Buffer = null;

		java.util.Base64.Encoder base64Encoder = java.util.Base64.getEncoder();

		System.out.println("getJarBaseEncode jarFilePath:" + jarFilePath);
		if (jarFilePath.length() > 0) {
			File jarFile = new File(jarFilePath);
			try {
				inputJarFileStream = new FileInputStream(jarFile);

				System.out.println("inputJar String len:"
						+ inputJarFileStream.toString() + "\r\n");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				System.out.println("Jar file can't be found in :" + jarFilePath);
				return null;
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			jarBase64Buffer = new StringBuilder();
			// encode the file in 24 byte chunks
			byte[] temp = new byte[24];
			int len = 0;
			try {
				len = inputJarFileStream.read(temp);
				// For a 50-byte file the reads give 24, 24 and 2 bytes, encoded as 32, 32 and 4
				// characters, 68 in all, with '==' padding only on the last piece.
				while (len != -1) {
					out.write(temp, 0, len);
					// Whole 24-byte chunks encode without padding, so the pieces join into one
					// Base64 text.
					jarBase64Buffer.append(base64Encoder.encodeToString(out.toByteArray()));

					out.reset();
					len = inputJarFileStream.read(temp);
				}
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("Jar file read and encode error ");
				return null;
			} finally {
				try {
					inputJarFileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			System.out.println("inputJar base64 encode length:"
					+ jarBase64Buffer.toString().length() + "\r\n");
		}
		return jarBase64Buffer;
	}

	public String getBase64CodeByByte(byte[] b) {
		return Base64.encode(b);
	}

}
