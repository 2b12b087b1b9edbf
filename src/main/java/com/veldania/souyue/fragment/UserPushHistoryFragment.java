package com.veldania.souyue.fragment;

import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.NewsRequest;

/**
 * The second tab of the push history: the news other users pushed to the user
 * (getUserRecommendList).
 */
public class UserPushHistoryFragment extends SysPushHistoryFragment {

	@Override
	protected void load() {
		ApiRequests.getInstance().getUserRecommendList(new NewsRequest(this), params());
	}

	public void getUserRecommendListSuccess(ApiResponse response) {
		show(response);
	}
}
