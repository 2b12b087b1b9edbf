/*
 * Downloads one file per intent on the IntentService worker thread. It reads the url extra, makes
 * the app's external Downloads folder if needed, and streams the body into a file named after the
 * url's last path segment. A failed copy removes the partial file.
 */
package com.veldania.souyue.service.download;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the file at the intent's "url" into the app's download folder, which the download
 * list (MyDownLoadActivity) shows.
 */
public class DownloadService extends IntentService {

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent == null ? null : intent.getStringExtra("url");
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		// Nothing is fetched without a url, without the external folder (null when storage is
		// unavailable), or when the folder cannot be made.
		if (url == null || dir == null || (!dir.exists() && !dir.mkdirs())) {
			return;
		}
		String name = Uri.parse(url).getLastPathSegment();
		File target = new File(dir, name == null ? "download" : name);
		boolean started = false;
		try (InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(target)) {
			// This is set only once both streams are open, so a failed connection leaves any older
			// file of that name untouched.
			started = true;
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (started) {
				target.delete();
			}
		}
	}
}
