/*
 * Collects form parameters in the order they were put and copies them onto an ApiRequest.
 */
package com.veldania.souyue.ent.api.http;

import java.util.LinkedHashMap;
import java.util.Map;

import com.veldania.souyue.net.request.ApiRequest;

/**
 * The form parameters of a mall request.
 */
public class RequestParams {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * Putting an existing key replaces its value but keeps its first position.
	 */
	public void put(String key, String value) {
		params.put(key, value);
	}

	/**
	 * ApiClient.send calls this only when params is not null.
	 */
	void addTo(ApiRequest request) {
		for (Map.Entry<String, String> entry : params.entrySet()) {
			request.addParam(entry.getKey(), entry.getValue());
		}
	}
}
