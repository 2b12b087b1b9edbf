/*
 * Lists pushed news as rows with a title and a line of content. onCreateView builds the list and
 * the loading overlay, then calls load at once. load sends the token parameters through a
 * NewsRequest bound to this fragment, and the success method passes the reply to show. show
 * replaces every row with the objects in the reply's body array. UserPushHistoryFragment overrides
 * only load and adds its own success method, reusing params, show and the failure handling.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The first tab of the push history: the news the app pushed to the user (getSysRecommendList),
 * a title and a line of text each.
 */
public class SysPushHistoryFragment extends Fragment implements RequestCallback {

	private ArrayAdapter<JsonObject> adapter;
	private LoadingView loadingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.me_list, container, false);
		adapter = new ArrayAdapter<JsonObject>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1,
				new ArrayList<JsonObject>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				// Each element must have title and content fields; with Gson a missing field gives
				// null from get, and getAsString on it throws.
				JsonObject push = getItem(position);
				((TextView) row.findViewById(android.R.id.text1)).setText(push.get("title").getAsString());
				((TextView) row.findViewById(android.R.id.text2)).setText(push.get("content").getAsString());
				return row;
			}
		};
		((ListView) root.findViewById(R.id.me_list)).setAdapter(adapter);
		loadingView = new LoadingView(getActivity(), root.findViewById(R.id.ll_data_loading));
		loadingView.setLoadingListener(new LoadingView.LoadingListener() {
			@Override
			public void onRetry() {
				// Retry calls load, so an override in a subclass is used here too.
				load();
			}
		});
		// Loading starts as soon as the view is built; the whole list comes in a single reply.
		load();
		return root;
	}

	/** The user's token, the only parameter of the history requests. */
	protected Map<String, Object> params() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", UserManager.getInstance().getToken());
		return params;
	}

	protected void load() {
		ApiRequests.getInstance().getSysRecommendList(new NewsRequest(this), params());
	}

	public void getSysRecommendListSuccess(ApiResponse response) {
		show(response);
	}

	protected void show(ApiResponse response) {
		// Clearing first makes a retry or a repeated reply replace the rows instead of adding to
		// them.
		adapter.clear();
		for (JsonElement push : response.getBodyArray()) {
			adapter.add(push.getAsJsonObject());
		}
		// An empty body array shows the empty state rather than a blank list.
		if (adapter.getCount() == 0) {
			loadingView.showEmpty();
		} else {
			loadingView.hideLoading();
		}
	}

	@Override
	public void onRequestFailed(String method, RequestStatus status) {
		// The error overlay shows even when rows from an earlier reply are present.
		loadingView.showNetError();
	}
}
