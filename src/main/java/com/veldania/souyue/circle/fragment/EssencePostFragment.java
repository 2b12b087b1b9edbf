/*
 * Loads a circle's best posts into the list that SRPFragment supplies. loadData sends the request
 * with this fragment as handler, so the reply comes back by name to getNewEssencePostListSuccess.
 * That method accepts only code 200 and hands the body to showPosts, which Gson-parses it as a
 * list of SearchResultItem. Subclasses reuse showPosts with their own requests.
 */
package com.veldania.souyue.circle.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.status.RequestStatus;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.utils.UserManager;

import java.util.List;

/**
 * The best posts of an interest circle (argument "interest_id").
 */
public class EssencePostFragment extends SRPFragment {

	@Override
	public void loadData() {
		hasLoaded = true;
		new NewsRequest(this).getNewEssencePostList(UserManager.getInstance().getToken(),
				getArguments().getLong("interest_id"), 1, 10, 0);
	}

	public void getNewEssencePostListSuccess(ApiResponse response, RequestStatus status) {
		// A null reply or any code other than 200 goes to onRequestFailed under this method's
		// request name, and showPosts is not reached.
		if (response == null || response.getCode() != 200) {
			onRequestFailed("getNewEssencePostList", status);
			return;
		}
		showPosts(response);
	}

	/** The posts of a reply as rows. */
	protected void showPosts(ApiResponse response) {
		List<SearchResultItem> posts = new Gson().fromJson(response.getBody(), new TypeToken<List<SearchResultItem>>() {
		}.getType());
		// The parsed posts reach the adapter only while loadingView exists; without it the reply
		// is parsed and then dropped.
		if (loadingView != null) {
			loadingView.hideLoading();
			adapter.setDatas(posts);
		}
	}
}
