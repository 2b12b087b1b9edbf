package com.veldania.souyue.net.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.module.SpecialDialogData;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import java.util.List;

/**
 * Sends the requests of the recommended-topics dialog; the request type tells the reply apart in
 * the callback. Type 0: the recommended topics, answered as a List of SpecialDialogData.
 */
public class RequestSender {

	private final Context context;

	public RequestSender(Context context) {
		this.context = context;
	}

	public void sendRequest(int type, ResponseCallback callback) {
		ApiRequest request = new ApiRequest();
		request.setRequestType(type);
		request.setUrl(UrlConfig.specialRecommend);
		request.addParam("token", UserManager.getInstance().getToken());
		request.setTransformer(new ResponseTransformer() {
			@Override
			public Object transform(int statusCode, String text) {
				ApiResponse response = new ApiResponse(statusCode, text);
				if (response.getCode() != 200) {
					throw new IllegalStateException(response.getMessage());
				}
				return new Gson().fromJson(response.getBodyArray(), new TypeToken<List<SpecialDialogData>>() {
				}.getType());
			}
		});
		request.setCallback(callback);
		RequestManager.getInstance().add(request);
	}
}
