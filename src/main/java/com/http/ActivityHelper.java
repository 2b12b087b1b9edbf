package com.http;

import java.lang.reflect.Method;
import java.util.Map;

import org.apache.http.HttpEntity;

import android.content.Context;
import android.util.Log;

import com.http.status.RequestStatus;
import com.veldania.souyue.net.request.ApiError;
import com.veldania.souyue.net.request.ApiRequest;
import com.veldania.souyue.net.request.RequestManager;
import com.veldania.souyue.net.request.ResponseCallback;
import com.veldania.souyue.net.request.ResponseTransformer;

/**
 * Sends one request and hands the reply to a method named by the caller: callbackName(String
 * url, type reply, RequestStatus status) on the handler object, on the main thread. A body put
 * under the parameter "%entity" is sent as it is.
 */
public class ActivityHelper {

	private static final String ENTITY = "%entity";

	/** How the caller wants the cache used: 1 network only, 2 the cache when the network fails. */
	public int cachePolicy = 2;

	private ResponseTransformer transformer;

	public ActivityHelper(Context context) {
	}

	public ActivityHelper setTransformer(ResponseTransformer transformer) {
		this.transformer = transformer;
		return this;
	}

	public <T> ActivityHelper requestGet(String url, Class<T> type, Object handler, String callbackName, boolean refresh) {
		ApiRequest request = request(url, 0, null);
		request.setForceRefresh(refresh);
		return send(request, type, handler, callbackName);
	}

	public <T> ActivityHelper requestGetExpiring(String url, Class<T> type, Object handler, String callbackName,
			boolean shouldCache, Object tag, int timeout) {
		ApiRequest request = request(url, 0, null);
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
		request.addHeader("appkey", appkey);
		return send(request, type, handler, callbackName);
	}

	private ApiRequest request(String url, int method, Map<String, Object> params) {
		ApiRequest request = new ApiRequest();
		request.setUrl(url);
		request.setMethod(method);
		if (transformer != null) {
			request.setTransformer(transformer);
		}
		if (params != null) {
			for (Map.Entry<String, Object> param : params.entrySet()) {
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
				status.setCode(error.getErrorType() == 1 && error.getResponse() != null ? error.getResponse().getStatusCode() : -101)
						.setMessage(error.getErrorMessage());
				deliver(null);
			}

			private void deliver(Object reply) {
				status.done();
				try {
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
