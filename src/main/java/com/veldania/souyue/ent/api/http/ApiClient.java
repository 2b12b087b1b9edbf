package com.veldania.souyue.ent.api.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

/**
 * Sends mall requests: a form POST when there are parameters, else a GET, on a background
 * thread; the reply reaches the handler on the main thread.
 */
public class ApiClient {

	private static final int TIMEOUT = 15000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void send(final String url, final RequestParams params, final ResponseHandler handler) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(TIMEOUT);
					connection.setReadTimeout(TIMEOUT);
					if (params != null) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = connection.getOutputStream();
						out.write(params.toFormBody().getBytes("UTF-8"));
						out.close();
					}
					final int status = connection.getResponseCode();
					final String content = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
					mainHandler.post(new Runnable() {

						@Override
						public void run() {
							if (status == HttpURLConnection.HTTP_OK) {
								handler.onSuccess(status, content);
							} else {
								handler.onFailure(new IOException("HTTP " + status), content);
							}
						}
					});
				} catch (final IOException e) {
					mainHandler.post(new Runnable() {

						@Override
						public void run() {
							handler.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
