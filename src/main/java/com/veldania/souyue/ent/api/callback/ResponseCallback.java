package com.veldania.souyue.ent.api.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.veldania.souyue.ent.api.http.ResponseHandler;

/**
 * A mall reply read as JSON: an object reaches {@link #onSuccess(JSONObject)}, an array
 * {@link #onSuccess(JSONArray)}; a reply that is not JSON is a failure.
 */
public class ResponseCallback extends ResponseHandler {

	@Override
	public void onSuccess(int statusCode, String content) {
		Object json;
		try {
			json = JSON.parse(content);
		} catch (JSONException e) {
			onFailure(e, content);
			return;
		}
		if (json instanceof JSONArray) {
			onSuccess((JSONArray) json);
		} else if (json instanceof JSONObject) {
			onSuccess(statusCode, (JSONObject) json);
		} else {
			onFailure(new JSONException("not a JSON reply"), content);
		}
	}

	public void onSuccess(int statusCode, JSONObject response) {
		onSuccess(response);
	}

	public void onSuccess(JSONObject response) {
	}

	public void onSuccess(JSONArray response) {
	}

	@Override
	public void onFailure(Throwable error, String content) {
	}
}
