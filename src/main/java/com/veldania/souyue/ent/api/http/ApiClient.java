package com.veldania.souyue.ent.api.http;

import java.io.IOException;

import com.veldania.souyue.net.StringResponseTransformer;
import com.veldania.souyue.net.request.ApiError;
import com.veldania.souyue.net.request.ApiRequest;
import com.veldania.souyue.net.request.RequestManager;
import com.veldania.souyue.net.request.ResponseCallback;

/**
 * Sends mall requests through the app's RequestManager: a form POST when there are parameters,
 * else a GET; the reply text reaches the handler on the main thread, and on an error reply the
 * text the server sent (its error code) reaches onFailure as the content.
 */
public class ApiClient {

	private static final int TIMEOUT = 15000;

	public void send(String url, RequestParams params, final ResponseHandler handler) {
		ApiRequest request = new ApiRequest();
		request.setUrl(url);
		request.setMethod(params == null ? 0 : 1);
		request.setTimeout(TIMEOUT);
		request.setTransformer(StringResponseTransformer.getInstance());
		if (params != null) {
			params.addTo(request);
		}
		request.setCallback(new ResponseCallback() {

			@Override
			public void onSuccess(ApiRequest request) {
				handler.onSuccess(200, (String) request.getResponse());
			}

			@Override
			public void onError(ApiRequest request) {
				ApiError error = request.getError();
				String body = error.getBody();
				handler.onFailure(new IOException(error.getErrorMessage()),
						body != null && body.length() > 0 ? body : error.getErrorMessage());
			}
		});
		RequestManager.getInstance().add(request);
	}
}
