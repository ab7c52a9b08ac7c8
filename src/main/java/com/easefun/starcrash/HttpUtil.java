/*
 * Fetches a URL with an HTTP GET and returns its body decoded as UTF-8, or null after printing the
 * stack trace when connecting, reading or decoding fails, including HTTP error statuses that make
 * getInputStream throw.
 */
package com.easefun.starcrash;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	private final String url;

	public HttpUtil(String url) {
		this.url = url;
	}

	public String getSimpleString() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Reads in 4096-byte chunks until read returns -1, so the whole body is held in
				// memory.
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
				return out.toString("UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
