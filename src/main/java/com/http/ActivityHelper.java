/*
 * Runs two kinds of work off the main thread. Image loads go through image(): it checks the memory
 * cache, then fetchBitmap reads the disk cache or the network, and decode scales the result. The
 * bitmap comes back to the main thread through a static handler. The two-thread pool, the handler
 * and the memory cache are static, so every helper shares them. Data requests are built by
 * request() from a URL and parameters and passed to send(). send() queues them on RequestManager
 * and, on an answer or an error, calls the caller's named method by reflection with a
 * RequestStatus made for that request.
 */
package com.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.http.callback.BitmapCallback;
import com.http.status.RequestStatus;
import com.http.util.CacheDirUtils;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.utils.CacheCleaner;
import com.veldania.souyue.net.request.ApiError;
import com.veldania.souyue.net.request.ApiRequest;
import com.veldania.souyue.net.request.RequestManager;
import com.veldania.souyue.net.request.ResponseCallback;
import com.veldania.souyue.net.request.ResponseTransformer;

/**
 * Sends one request and hands the reply to a method named by the caller: callbackName(String
 * url, type reply, RequestStatus status) on the handler object, on the main thread. A body put
 * under the parameter "%entity" is sent as it is. It also fetches images into the view named by
 * id(ImageView), keeping them in memory and on disk when asked.
 */
public class ActivityHelper {

	/**
	 * Parameter key whose value request() casts to HttpEntity and sends as the whole body, instead
	 * of as a form field.
	 */
	private static final String ENTITY = "%entity";

	/** How the caller wants the cache used: 1 network only, 2 the cache when the network fails. */
	public int cachePolicy = 2;

	/**
	 * Connect and read timeout for image downloads, in milliseconds.
	 */
	private static final int IMAGE_TIMEOUT = 15000;

	/**
	 * At most two images download at once; further image() calls wait in the pool's queue.
	 */
	private static final ExecutorService imageExecutor = Executors.newFixedThreadPool(2);

	/**
	 * Posts image results back to the main thread, where the view and the callback are touched.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Bounded by 8 MB of bitmap bytes rather than by entry count; the least recently used bitmaps
	 * are evicted first.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Weighs each entry by its pixel bytes: a 100x100 ARGB_8888 bitmap counts 40000.
			return bitmap.getByteCount();
		}
	};

	/**
	 * Set on every request built afterwards, when not null.
	 */
	private ResponseTransformer transformer;

	private ImageView imageView;

	public ActivityHelper(Context context) {
	}

	/** The view the next image() call fills. */
	public ActivityHelper id(ImageView view) {
		imageView = view;
		return this;
	}

	/**
	 * Fetches the image at url on a background thread, scaled down towards targetWidth when it is
	 * above 0, from memory or the disk cache first when memCache / fileCache ask for it. On the
	 * main thread the bitmap is set on the view (or the fallback image when it failed and
	 * fallbackId is not 0) and cb hears the bitmap and a status whose code is 200 when it came.
	 */
	public ActivityHelper image(final String url, final boolean memCache, final boolean fileCache, final int targetWidth,
			final int fallbackId, final BitmapCallback cb) {
		// Copied now, so a later id() call on this helper does not change where a running load
		// lands.
		final ImageView view = imageView;
		final RequestStatus status = new RequestStatus();
		status.url = url;
		status.setRedirect(url);
		// The key joins URL and width, so a scaled copy and a full copy of one picture are cached
		// apart: targetWidth 200 gives "url#200".
		final String key = url + "#" + targetWidth;
		imageExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// A null url skips the memory lookup.
				Bitmap cached = memCache && url != null ? memoryCache.get(key) : null;
				final Bitmap bitmap = cached != null ? cached : fetchBitmap(url, fileCache, targetWidth, status);
				// Marks memory hits as cached, as well as the disk hits that fetchBitmap flags.
				status.fromCache = cached != null || status.fromCache;
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						// Stamps the answer time on the main thread, just before the result is
						// used.
						status.done();
						if (bitmap != null && memCache) {
							// Disk and network bitmaps enter memory here, on the main thread; a
							// memory hit is put again under the same key.
							memoryCache.put(key, bitmap);
						}
						if (view != null) {
							// On failure the view keeps its old image unless a fallback resource
							// is given.
							if (bitmap != null) {
								view.setImageBitmap(bitmap);
							} else if (fallbackId != 0) {
								view.setImageResource(fallbackId);
							}
						}
						if (cb != null) {
							cb.deliver(url, view, bitmap, status);
						}
					}
				});
			}
		});
		return this;
	}

	/** The picture at url as far as it is kept already, in memory or on disk; null when it is not. */
	public Bitmap getBitmap(String url) {
		if (url == null) {
			return null;
		}
		// Looks only under the width-0 key, so bitmaps loaded with a target width are not found
		// here; a memory hit skips the disk.
		Bitmap bitmap = memoryCache.get(url + "#0");
		File cached = bitmap != null ? null
				: CacheDirUtils.getCachedFile(CacheDirUtils.getCacheDir(MainApplication.getInstance(), 0), url);
		// A disk copy is decoded at full size on each call and is not put in memory.
		return cached != null ? BitmapFactory.decodeFile(cached.getPath()) : bitmap;
	}

	/**
	 * Reads url from the disk cache when fileCache allows it and a file exists, otherwise
	 * downloads it. On failure it returns null, and status carries the HTTP code, -101 for an I/O
	 * error or -103 for bytes that do not decode.
	 */
	private static Bitmap fetchBitmap(String url, boolean fileCache, int targetWidth, RequestStatus status) {
		try {
			File dir = CacheDirUtils.getCacheDir(MainApplication.getInstance(), 0);
			File cached = fileCache ? CacheDirUtils.getCachedFile(dir, url) : null;
			byte[] bytes;
			if (cached != null) {
				bytes = Files.readAllBytes(cached.toPath());
				status.fromCache = true;
			} else {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(IMAGE_TIMEOUT);
				connection.setReadTimeout(IMAGE_TIMEOUT);
				int code = connection.getResponseCode();
				// Only 200 counts as success; any other code goes into status.
				if (code != 200) {
					connection.disconnect();
					status.setCode(code).setMessage("HTTP " + code);
					return null;
				}
				bytes = readBytes(connection.getInputStream());
				// Downloaded bytes are stored under the MD5-named file that getCachedFile looks
				// for.
				if (fileCache) {
					FileOutputStream out = new FileOutputStream(new File(dir, CacheCleaner.md5(url)));
					try {
						out.write(bytes);
					} finally {
						out.close();
					}
				}
			}
			Bitmap bitmap = decode(bytes, targetWidth);
			if (bitmap == null) {
				status.setCode(-103).setMessage("not an image");
			}
			return bitmap;
		} catch (IOException e) {
			status.setCode(-101).setMessage(String.valueOf(e.getMessage()));
			return null;
		}
	}

	/**
	 * With targetWidth above 0, it first reads only the bounds, then picks the largest
	 * power-of-two sample that keeps the width at or above targetWidth. For a 1000-pixel-wide
	 * image and 200: 500 passes, 250 passes, 125 does not, so sample 4 and width 250.
	 */
	private static Bitmap decode(byte[] bytes, int targetWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (targetWidth > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= targetWidth) {
				sample *= 2;
			}
			// Fresh options, so inJustDecodeBounds is off for the real decode.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	/**
	 * Copies the stream in 4 KB chunks until read returns no bytes, and closes it in all cases.
	 */
	private static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return bytes.toByteArray();
	}

	public ActivityHelper setTransformer(ResponseTransformer transformer) {
		this.transformer = transformer;
		return this;
	}

	public <T> ActivityHelper requestGet(String url, Class<T> type, Object handler, String callbackName, boolean refresh) {
		ApiRequest request = request(url, 0, null);
		// refresh is passed on as the request's force-refresh flag.
		request.setForceRefresh(refresh);
		return send(request, type, handler, callbackName);
	}

	public <T> ActivityHelper requestGetExpiring(String url, Class<T> type, Object handler, String callbackName,
			boolean shouldCache, Object tag, int timeout) {
		ApiRequest request = request(url, 0, null);
		// Caches the reply only when shouldCache is set and cachePolicy is not 1 (network only).
		request.setShouldCache(shouldCache && cachePolicy != 1);
		return send(request, type, handler, callbackName);
	}

	public <T> ActivityHelper requestPost(String url, Map<String, Object> params, Class<T> type, Object handler,
			String callbackName, boolean shouldCache, Object tag, int timeout) {
		return send(request(url, 1, params), type, handler, callbackName);
	}

	public <T> ActivityHelper requestPostWithHeaders(String url, Map<String, Object> params, Class<T> type,
			Object handler, String callbackName, boolean shouldCache, Map<String, String> headers, String appkey) {
		ApiRequest request = request(url, 1, params);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				request.addHeader(header.getKey(), header.getValue());
			}
		}
		// The appkey header is added after the caller's headers.
		request.addHeader("appkey", appkey);
		return send(request, type, handler, callbackName);
	}

	/**
	 * method is 0 for the get calls and 1 for the post calls.
	 */
	private ApiRequest request(String url, int method, Map<String, Object> params) {
		ApiRequest request = new ApiRequest();
		request.setUrl(url);
		request.setMethod(method);
		if (transformer != null) {
			request.setTransformer(transformer);
		}
		if (params != null) {
			for (Map.Entry<String, Object> param : params.entrySet()) {
				// The entity key's value must be an HttpEntity or the cast throws; null values
				// under other keys are dropped, and the rest are sent as their toString().
				if (ENTITY.equals(param.getKey())) {
					request.setEntity((HttpEntity) param.getValue());
				} else if (param.getValue() != null) {
					request.addParam(param.getKey(), param.getValue().toString());
				}
			}
		}
		return request;
	}

	private <T> ActivityHelper send(final ApiRequest request, final Class<T> type, final Object handler,
			final String callbackName) {
		// One status per request, with url and redirect both set to the requested URL.
		final RequestStatus status = new RequestStatus();
		status.url = request.getUrl();
		status.setRedirect(request.getUrl());
		request.setCallback(new ResponseCallback() {

			@Override
			public void onSuccess(ApiRequest request) {
				deliver(request.getResponse());
			}

			@Override
			public void onError(ApiRequest request) {
				ApiError error = request.getError();
				// An error of type 1 that has a response reports that response's HTTP status code;
				// every other error reports -101.
				status.setCode(error.getErrorType() == 1 && error.getResponse() != null ? error.getResponse().getStatusCode() : -101)
						.setMessage(error.getErrorMessage());
				// Failures reach the same callback, with a null reply.
				deliver(null);
			}

			private void deliver(Object reply) {
				status.done();
				try {
					// getMethod finds only a public method whose parameters are exactly String,
					// type and RequestStatus; a missing method or an exception from the callback
					// is logged and dropped.
					Method method = handler.getClass().getMethod(callbackName, String.class, type, RequestStatus.class);
					method.invoke(handler, status.url, reply, status);
				} catch (Exception e) {
					Log.e("ActivityHelper", callbackName + " failed", e);
				}
			}
		});
		RequestManager.getInstance().add(request);
		return this;
	}
}
