package com.veldania.souyue.ent.api.callback;

import java.util.List;

/**
 * Receives the beans of a mall request that EntDataService has read.
 */
public interface CardCallback<T> {

	void onSuccess(T response);

	void onSuccess(List<T> response);

	void onFailure(Throwable error, String content);
}
