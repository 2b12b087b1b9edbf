package com.veldania.souyue.ent.api.callback;

import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A mall reply read as beans of one class: an object reaches {@link #onSuccess(Object)},
 * an array {@link #onSuccess(List)}.
 */
public abstract class ListCallback<T> extends ResponseCallback {

	private final Class<T> type;

	public ListCallback(Class<T> type) {
		this.type = type;
	}

	@Override
	public void onSuccess(JSONObject response) {
		onSuccess(JSON.toJavaObject(response, type));
	}

	@Override
	public void onSuccess(JSONArray response) {
		onSuccess(response.toJavaList(type));
	}

	public abstract void onSuccess(T response);

	public abstract void onSuccess(List<T> response);
}
