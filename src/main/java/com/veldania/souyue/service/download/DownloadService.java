package com.veldania.souyue.service.download;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file at the extra "url" into the app's downloads folder (the one "my downloads"
 * lists), one start at a time, then stops.
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent == null ? null : intent.getStringExtra("url");
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (url != null) {
					download(url);
				}
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			String name = new File(connection.getURL().getPath()).getName();
			File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name.length() == 0 ? "download" : name);
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (Exception e) {
			Log.w("DownloadService", "download failed: " + url, e);
		}
	}
}
