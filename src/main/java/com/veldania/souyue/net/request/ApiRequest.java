package com.veldania.souyue.net.request;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

import com.veldania.souyue.net.JsonResponseTransformer;

/**
 * One request: its address, method (0 GET, 1 POST), parameters or body, and what came back.
 */
public class ApiRequest {

	final Map<String, String> params = new LinkedHashMap<String, String>();

	final Map<String, String> headers = new LinkedHashMap<String, String>();

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	HttpEntity entity;

	ResponseTransformer transformer = JsonResponseTransformer.getInstance();

	ResponseCallback callback;

	String url;

	int method;

	int timeout = 10000;

	boolean shouldCache;

	boolean forceRefresh;

	String cacheKey;

	Object tag;

	int requestType;

	Object response;

	ApiError error;

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	/** Keeps a value with the request for its callback; it is not sent. */
	public void setParam(String key, Object value) {
		values.put(key, value);
	}

	public Object getParam(String key) {
		return values.get(key);
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/** A body sent as it is, in place of the parameters. */
	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}

	public void setTransformer(ResponseTransformer transformer) {
		this.transformer = transformer;
	}

	public void setCallback(ResponseCallback callback) {
		this.callback = callback;
	}

	/** Keep the reply, to answer with it when the network fails. */
	public void setShouldCache(boolean shouldCache) {
		this.shouldCache = shouldCache;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** Never answer from the cache. */
	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	/** Which of its caller's requests this is, to tell the replies apart in one callback. */
	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public int getRequestType() {
		return requestType;
	}

	public String getUrl() {
		return url;
	}

	/** The transformed reply. */
	public Object getResponse() {
		return response;
	}

	public ApiError getError() {
		return error;
	}
}
