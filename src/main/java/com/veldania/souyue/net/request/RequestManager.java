package com.veldania.souyue.net.request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.http.util.CacheDirUtils;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.CacheCleaner;
import com.veldania.souyue.utils.EncodeUtils;

/**
 * Sends requests on background threads and answers each callback on the main thread. A reply
 * of a request that should be cached is kept on disk and answers in its place when the network
 * fails, for a GET that does not force a refresh (a POST is kept under its bare address, which
 * every POST to it shares).
 */
public class RequestManager {

	private static final RequestManager instance = new RequestManager();

	private final ExecutorService executor = Executors.newFixedThreadPool(4);

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Set<Object> cancelled = ConcurrentHashMap.newKeySet();

	private final Set<ApiRequest> pending = ConcurrentHashMap.newKeySet();

	private final Map<String, Integer> updateStates = new ConcurrentHashMap<String, Integer>();

	public static RequestManager getInstance() {
		return instance;
	}

	public void add(final ApiRequest request) {
		if (request.tag != null) {
			pending.add(request);
		}
		executor.execute(new Runnable() {

			@Override
			public void run() {
				execute(request);
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						pending.remove(request);
						if (request.tag != null && cancelled.remove(request)) {
							return;
						}
						if (request.error == null) {
							request.callback.onSuccess(request);
						} else {
							request.callback.onError(request);
						}
					}
				});
			}
		});
	}

	/**
	 * The user's choice about recommended topics: remind "1" shows none again, "0" shows them;
	 * the reply comes as the given request type.
	 */
	public void updateRemind(int type, String remind, ResponseCallback callback) {
		send(type, UrlConfig.specialRemind, callback, "token", UserManager.getInstance().getToken(), "remind", remind);
	}

	/**
	 * Saves one of the user's settings on the server: setting 2 is whether others may be
	 * recommended the user's subscriptions ("1" yes, "0" no).
	 */
	public void updateSetting(int setting, String value, ResponseCallback callback) {
		send(setting, UrlConfig.updateSetting, callback, "token", UserManager.getInstance().getToken(), "setting",
				String.valueOf(setting), "value", value);
	}

	/** Forgets the replies kept for when the network fails. */
	public void clearCache() {
		CacheDirUtils.cleanCache(CacheDirUtils.getCacheDir(MainApplication.getInstance(), 0), 0, 0);
	}

	/** Subscribes a recommended topic by its keyword; the reply comes as the given request type. */
	public void subscribeSpecial(int type, String keyword, ResponseCallback callback) {
		send(type, UrlConfig.subscribeAdd, callback, "token", UserManager.getInstance().getToken(), "keyword", keyword,
				"srpId", "", "type", "special");
	}

	/**
	 * One page of a home ball's list (types 1002 first page, 1003 refresh after indexId, 1004 more
	 * after lastId). The reply is [SearchResult, its items as sent, hasMore]; the request keeps the
	 * ball's "id" and "type" to tell the replies apart. The page is cached under the ball's key.
	 */
	public void loadHomeList(int type, String category, long channelId, String keyword, String cacheKey, String lastId,
			String indexId, boolean fullText, ResponseCallback callback) {
		ApiRequest request = request(type, UrlConfig.getHomeBallContentList, callback, "token", UserManager.getInstance().getToken(),
				"type", category, "id", String.valueOf(channelId), "keyword", keyword, "lastId", lastId, "indexId", indexId,
				"fullText", String.valueOf(fullText));
		request.setParam("id", Long.valueOf(channelId));
		request.setParam("type", category);
		request.setShouldCache(true);
		request.setCacheKey(cacheKey + "_" + type + "_" + lastId + "_" + indexId);
		updateStates.put(category, 1);
		request.setTransformer(new ResponseTransformer() {
			@Override
			public Object transform(int statusCode, String text) {
				ApiResponse response = new ApiResponse(statusCode, text);
				if (response.getCode() != 200) {
					throw new IllegalStateException(response.getMessage());
				}
				return Arrays.<Object>asList(new SearchResult(response),
						response.getBody().getAsJsonObject().getAsJsonArray("items"), response.getBoolean("hasMore"));
			}
		});
		add(request);
	}

	/** Tells the server the user does not want this home list row; the request keeps it as "SEARCH_ITEM". */
	public void reportUninterested(int type, String token, String url, String blogId, String interestId,
			ResponseCallback callback, SearchResultItem item) {
		ApiRequest request = request(type, UrlConfig.reportUninterested, callback, "token", token, "url", url,
				"blogId", blogId, "interestId", interestId);
		request.setParam("SEARCH_ITEM", item);
		add(request);
	}

	/** 1 once a home list of this category was asked for since the start, else 0. */
	public int getUpdateState(String category) {
		Integer state = updateStates.get(category);
		return state == null ? 0 : state;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private void send(int type, String url, ResponseCallback callback, String... params) {
		add(request(type, url, callback, params));
	}

	private ApiRequest request(int type, String url, ResponseCallback callback, String... params) {
		ApiRequest request = new ApiRequest();
		request.setRequestType(type);
		request.setUrl(url);
		request.setMethod(1);
		for (int i = 0; i < params.length; i += 2) {
			if (params[i + 1] != null) {
				request.addParam(params[i], params[i + 1]);
			}
		}
		request.setTransformer(new ResponseTransformer() {
			@Override
			public Object transform(int statusCode, String text) {
				ApiResponse response = new ApiResponse(statusCode, text);
				if (response.getCode() != 200) {
					throw new IllegalStateException(response.getMessage());
				}
				return response;
			}
		});
		request.setCallback(callback);
		return request;
	}

	/** Drops the replies of the requests with this tag that have not been answered yet. */
	public void cancel(Object tag) {
		if (tag != null) {
			for (ApiRequest request : pending) {
				if (tag.equals(request.tag)) {
					cancelled.add(request);
				}
			}
		}
	}

	private static void execute(ApiRequest request) {
		String key = request.cacheKey != null ? request.cacheKey : request.url;
		File cacheDir = CacheDirUtils.getCacheDir(MainApplication.getInstance(), 0);
		boolean get = request.method == 0;
		try {
			String query = query(request.params);
			String address = get && query.length() > 0 ? request.url + (request.url.contains("?") ? "&" : "?") + query : request.url;
			// Characters a URL may not hold as they are (a keyword in its query) go as %XX, as Android's own
			// connection sends them.
			HttpURLConnection connection = (HttpURLConnection) new URL(EncodeUtils.encode(address)).openConnection();
			connection.setConnectTimeout(request.timeout);
			connection.setReadTimeout(request.timeout);
			for (Map.Entry<String, String> header : request.headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			if (!get) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", request.entity != null
						? request.entity.getContentType().getValue() : "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				try {
					if (request.entity != null) {
						request.entity.writeTo(out);
					} else {
						out.write(query.getBytes("UTF-8"));
					}
				} finally {
					out.close();
				}
			}
			int status = connection.getResponseCode();
			String text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
			if (status / 100 != 2) {
				request.error = new ApiError(1, "HTTP " + status, parseOrNull(status, text), text);
				return;
			}
			try {
				request.response = request.transformer.transform(status, text);
			} catch (Exception e) {
				request.error = new ApiError(3, "unreadable reply: " + e.getMessage(), null);
				return;
			}
			if (request.shouldCache) {
				try (FileOutputStream out = new FileOutputStream(new File(cacheDir, CacheCleaner.md5(key)))) {
					out.write(text.getBytes("UTF-8"));
				} catch (IOException ignored) {
					// The fresh reply stands even when it cannot be kept on disk.
				}
			}
		} catch (IOException e) {
			File cached = get && request.shouldCache && !request.forceRefresh ? CacheDirUtils.getCachedFile(cacheDir, key) : null;
			try {
				if (cached != null) {
					request.response = request.transformer.transform(200, new String(Files.readAllBytes(cached.toPath()), "UTF-8"));
					return;
				}
			} catch (Exception unreadable) {
				cached.delete();
			}
			request.error = e instanceof SocketTimeoutException ? new TimeoutError(e.getMessage())
					: new ApiError(4, String.valueOf(e.getMessage()), null);
		}
	}

	private static ApiResponse parseOrNull(int status, String text) {
		try {
			return new ApiResponse(status, text);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String query(Map<String, String> params) throws IOException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return query.toString();
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return bytes.toString("UTF-8");
	}
}
