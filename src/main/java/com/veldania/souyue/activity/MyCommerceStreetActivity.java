/*
 * Shows a menu screen, titled from a string resource, whose two listed entries open the member
 * card and the user's comments through EntUiHelper, each with a left-in slide animation. Each view
 * placed in menuViews gets this activity as its click listener, and onClick dispatches on the view
 * id. The current user is read from UserManager in onCreate and read again in onResume. A progress
 * dialog is prepared and dismissed whenever a request reports failure.
 */
package com.veldania.souyue.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.http.ActivityHelper;
import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.ent.activity.MyCouponActivity;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MyCommerceStreetActivity extends RightSwipeActivity implements View.OnClickListener,
		RequestCallback {

	/**
	 * Only the views added to this list in onCreate receive this activity as their click listener.
	 */
	private List<View> menuViews = new ArrayList<View>();
	private User user;
	private ProgressDialog loadingDialog;

	private NewsRequest requestHelper;
	private ActivityHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestHelper = new NewsRequest(this);
		setContentView(R.layout.activity_mycommerce_street);
		loadingDialog = new ProgressDialog(this);
		// The dialog shows a loading message, and touching outside it does not cancel it.
		loadingDialog.setMessage(getResources().getString(R.string.data_loading));
		loadingDialog.setCanceledOnTouchOutside(false);
		helper = new ActivityHelper(this);

		user = UserManager.getInstance().getUser();
		String title= getResources().getString(R.string.my_info_mobilestreet);
		((TextView)findViewById(R.id.activity_bar_title)).setText(title);
		menuViews.add(findViewById(R.id.im_user_info_selfcard));
		menuViews.add(findViewById(R.id.im_user_info_selfentcomment));
		bindClickListeners();
	}

	private void bindClickListeners() {
		for (View view : menuViews) {
			view.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		// 移动名片
		case R.id.im_user_info_selfcard:
			// activity comes from the base class, and overridePendingTransition is applied to it
			// after the screen is started.
			EntUiHelper.openMemberCard(activity);
			activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);

			break;
		// 申领优惠券
		case R.id.im_user_info_selfcoupon:
			ActivityLauncher.start(activity, MyCouponActivity.class);
			break;
		// 查看评论
		case R.id.im_user_info_selfentcomment:
			EntUiHelper.openMyComments(activity);
			activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume so that a login or logout made on another screen is picked
		// up.
		user = UserManager.getInstance().getUser();
	}

	@Override
	public final void onRequestFailed(String method, RequestStatus rs) {
		// The dialog is dismissed on any failed request, whatever the method name.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
