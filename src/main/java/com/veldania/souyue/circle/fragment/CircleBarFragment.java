/*
 * Shows a circle's post list using the rows and display of EssencePostFragment, swapping only the
 * request. The reply reaches getNewSingleCricleListSuccess, which hands it to the inherited
 * showPosts to fill the adapter.
 */
package com.veldania.souyue.circle.fragment;

import com.http.status.RequestStatus;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.utils.UserManager;

/**
 * The posts of an interest circle (arguments "interest_id" and "title").
 */
public class CircleBarFragment extends EssencePostFragment {

	@Override
	public void loadData() {
		// Set before the request goes out, like the parent's, so the fragment counts as loaded
		// while the reply is still pending.
		hasLoaded = true;
		new NewsRequest(this).getNewSingleCricleList(getArguments().getLong("interest_id"), 0, 1, 10,
				UserManager.getInstance().getToken(), "", "0");
	}

	public void getNewSingleCricleListSuccess(ApiResponse response, RequestStatus status) {
		showPosts(response);
	}
}
