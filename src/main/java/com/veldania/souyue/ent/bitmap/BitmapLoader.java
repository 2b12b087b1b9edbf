package com.veldania.souyue.ent.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.utils.ColorUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Loads pictures from the mall's image host into image views. A picture is looked up in the
 * memory cache, then in the disk cache, then downloaded on a background thread, scaled down to
 * the loader's image size and set on the main thread; the loading image shows meanwhile. A path
 * without a scheme is taken relative to EntApi.imageHost. Loads wait while the loader is paused
 * (the screen is in the background) or the list is scrolling.
 * Call loadImage, setters and the cache methods on the main thread.
 */
public class BitmapLoader {

	private static final String TAG = "BitmapLoader";

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				private int count;

				@Override
				public synchronized Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "ent-image-" + (++count));
					thread.setDaemon(true);
					return thread;
				}
			});

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private int imageWidth;
	private int imageHeight;
	private Bitmap loadingBitmap;
	private ImageCache imageCache;

	private final Object pauseLock = new Object();
	private boolean paused;
	private boolean scrolling;
	private volatile boolean exitTasksEarly;

	/** The load running for each view; a view's newer load replaces its older one. */
	private final Map<ImageView, LoadTask> tasks = new WeakHashMap<ImageView, LoadTask>();

	/**
	 * @param imageSize width and height pictures are scaled down to; 0 means the view's size (or
	 *            the screen's width while the view has none)
	 */
	public BitmapLoader(Context context, int imageSize) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
		imageWidth = imageSize;
		imageHeight = imageSize;
	}

	/** Sets up the caches, the disk cache in the named directory under the app's cache. */
	public void init(Context context, String cacheDir) {
		init(new ImageCache.CacheParams(context, cacheDir));
	}

	public void init(ImageCache.CacheParams params) {
		imageCache = new ImageCache(params);
	}

	/** The picture a view shows while its own picture loads. */
	public void setLoadingImage(int resId) {
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public void setImageSize(int size) {
		setImageSize(size, size);
	}

	public void setImageSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
	}

	/**
	 * Shows the picture at url in view: at once from memory, else the loading image until the
	 * picture has been fetched. An empty url shows the loading image only.
	 */
	public void loadImage(String url, ImageView view) {
		if (view == null) {
			return;
		}
		LoadTask running = tasks.remove(view);
		if (running != null) {
			running.cancel();
		}
		if (url == null || url.trim().length() == 0) {
			showLoadingImage(view);
			return;
		}
		if (imageCache == null) {
			init(new ImageCache.CacheParams(context, null));
		}
		String fullUrl = url.contains("://") ? url : EntApi.fullUrl(url);
		int width = imageWidth > 0 ? imageWidth : view.getWidth();
		int height = imageHeight > 0 ? imageHeight : view.getHeight();
		if (width <= 0 || height <= 0) {
			width = context.getResources().getDisplayMetrics().widthPixels;
			height = width;
		}
		String key = fullUrl + "@" + width + "x" + height;
		Bitmap cached = imageCache.getFromMemory(key);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		showLoadingImage(view);
		LoadTask task = new LoadTask(fullUrl, key, view, width, height, imageCache);
		tasks.put(view, task);
		task.future = EXECUTOR.submit(task);
	}

	/** While scrolling, loads wait; they go on once scrolling stops. */
	public void setScrolling(boolean scrolling) {
		synchronized (pauseLock) {
			this.scrolling = scrolling;
			pauseLock.notifyAll();
		}
	}

	/** While paused (the screen is in the background), loads wait. */
	public void setPaused(boolean paused) {
		synchronized (pauseLock) {
			this.paused = paused;
			pauseLock.notifyAll();
		}
	}

	/** The same as setPaused. */
	public void setPauseWork(boolean pauseWork) {
		setPaused(pauseWork);
	}

	/** When set, loads still waiting or fetching end without showing their picture. */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		synchronized (pauseLock) {
			pauseLock.notifyAll();
		}
	}

	/** Cancels every load under way; their views keep the loading image. */
	public void stopLoading() {
		for (LoadTask task : new ArrayList<LoadTask>(tasks.values())) {
			task.cancel();
		}
		tasks.clear();
	}

	/** Brings the disk cache within its size. */
	public void flushCache() {
		if (imageCache != null) {
			imageCache.flush();
		}
	}

	/** Stops using the disk cache; later loads download again. */
	public void closeCache() {
		if (imageCache != null) {
			imageCache.close();
		}
	}

	/** Stops all loads and lets go of both caches. */
	public void destroy() {
		stopLoading();
		if (imageCache != null) {
			imageCache.close();
			imageCache.clearMemory();
		}
	}

	private void showLoadingImage(ImageView view) {
		if (loadingBitmap != null) {
			view.setImageBitmap(loadingBitmap);
		}
	}

	/** Waits while paused or scrolling; false if the load should end instead. */
	private boolean waitWhilePaused(LoadTask task) {
		synchronized (pauseLock) {
			while ((paused || scrolling) && !exitTasksEarly && !task.cancelled) {
				try {
					pauseLock.wait();
				} catch (InterruptedException e) {
					return false;
				}
			}
		}
		return !exitTasksEarly && !task.cancelled;
	}

	/** One picture for one view: fetched and decoded on a pool thread, shown on the main thread. */
	private final class LoadTask implements Runnable {
		final String url;
		final String key;
		final WeakReference<ImageView> viewRef;
		final int width;
		final int height;
		final ImageCache cache;
		volatile boolean cancelled;
		Future<?> future;

		LoadTask(String url, String key, ImageView view, int width, int height, ImageCache cache) {
			this.url = url;
			this.key = key;
			this.viewRef = new WeakReference<ImageView>(view);
			this.width = width;
			this.height = height;
			this.cache = cache;
		}

		void cancel() {
			cancelled = true;
			if (future != null) {
				future.cancel(true);
			}
		}

		@Override
		public void run() {
			if (!waitWhilePaused(this)) {
				return;
			}
			final Bitmap bitmap;
			try {
				bitmap = fetch();
			} catch (IOException e) {
				Log.w(TAG, "could not load " + url + ": " + e);
				return;
			} catch (RuntimeException e) {
				Log.e(TAG, "could not decode " + url, e);
				return;
			}
			if (bitmap == null) {
				return;
			}
			cache.addToMemory(key, bitmap);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					ImageView view = viewRef.get();
					if (view == null || tasks.get(view) != LoadTask.this) {
						return;
					}
					tasks.remove(view);
					if (!cancelled && !exitTasksEarly) {
						view.setImageBitmap(bitmap);
					}
				}
			});
		}

		/** The picture from the disk cache, or downloaded (and kept on disk when there is one). */
		private Bitmap fetch() throws IOException {
			File file = cache.getDiskFile(url);
			byte[] data;
			if (file != null && file.isFile()) {
				data = readFile(file);
				file.setLastModified(System.currentTimeMillis());
			} else {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				download(out);
				data = out.toByteArray();
				if (file != null) {
					writeFile(file, data);
				}
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}

		private byte[] readFile(File file) throws IOException {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
				ColorUtils.copy(in, out);
				return out.toByteArray();
			} finally {
				in.close();
			}
		}

		/** Writes through a temporary file, so a half-written picture is never read. */
		private void writeFile(File file, byte[] data) throws IOException {
			File part = new File(file.getPath() + ".part");
			OutputStream out = new FileOutputStream(part);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			if (!part.renameTo(file)) {
				part.delete();
			}
		}

		private void download(OutputStream out) throws IOException {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);
			try {
				if (connection.getResponseCode() / 100 != 2) {
					throw new IOException("HTTP " + connection.getResponseCode());
				}
				InputStream in = connection.getInputStream();
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						if (cancelled) {
							throw new IOException("cancelled");
						}
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		}

		/** The largest power of two that keeps the picture at least width x height. */
		private int sampleSize(int outWidth, int outHeight) {
			int sample = 1;
			while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			return sample;
		}
	}
}
