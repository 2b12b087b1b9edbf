/*
 * Fetches the user's subscription groups and shows one page per group in a ViewPager, starting at
 * the index passed as "pos". The page kind follows the group's category. "rss" gets an RSS
 * fragment, and "interest" gets a MultipleFragment with the interest's id, srp id and title. Every
 * other category gets a keyword fragment built from the group's keyword fields. showPage and
 * hideProgress are the PageSwitcher host calls that move the pager and hide the loading view; a
 * failed fetch shows the network error.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.fragment.SouYueRssFragment;
import com.veldania.souyue.fragment.SubFolderKeywordFragment;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.module.SubscribeGroup;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.utils.PageSwitcher;

import java.util.List;

/**
 * The user's subscriptions side by side, one page each by its kind (a keyword's page, an RSS
 * group's sources, an interest's page), opened on the one at "pos". A page's swipe past its own
 * tabs moves to the page beside it (PageSwitcher).
 */
public class SubscribePagerActivity extends BaseActivity implements PageSwitcher.Host, RequestCallback {

	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_pager);
		pager = (ViewPager) findViewById(R.id.subscribe_pager);
		loadingView = new LoadingView(this, findViewById(R.id.ll_data_loading));
		new NewsRequest(this).getSubscribeGroupList("");
	}

	/**
	 * The adapter keeps the given list and builds pages from it on demand.
	 * FragmentStatePagerAdapter may drop fragments and ask for them again, and page then rebuilds
	 * each one from the same group.
	 */
	public void subscribeGroupListSuccess(final List<SubscribeGroup> subscriptions) {
		hideProgress();
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return page(subscriptions.get(position), position);
			}

			@Override
			public int getCount() {
				return subscriptions.size();
			}
		});
		// Jumps without animation. ViewPager clamps an index past the last page, so with 3 groups
		// a "pos" of 5 opens the third page.
		pager.setCurrentItem(getIntent().getIntExtra("pos", 0), false);
	}

	/**
	 * Every page gets its position and the group's url in its arguments. The category decides the
	 * fragment type and any further arguments.
	 */
	private static Fragment page(SubscribeGroup subscription, int position) {
		Bundle args = new Bundle();
		args.putInt("pos", position);
		args.putString("url", subscription.getUrl());
		Fragment page;
		if ("rss".equals(subscription.getCategory())) {
			page = new SouYueRssFragment();
		} else if ("interest".equals(subscription.getCategory())) {
			args.putString("type", "interest");
			args.putLong("interest_id", subscription.getInterestId());
			args.putString("srpid", subscription.getSrpId());
			args.putString("title", subscription.getTitle());
			page = new MultipleFragment();
		} else {
			// The group's keyword, srp id and title are copied into one item, which the fragment
			// receives as the Serializable "keyword" argument.
			GroupKeywordItem keyword = new GroupKeywordItem();
			keyword.keyword_$eq(subscription.getKeyword());
			keyword.srpId_$eq(subscription.getSrpId());
			keyword.title_$eq(subscription.getTitle());
			args.putSerializable("keyword", keyword);
			page = new SubFolderKeywordFragment();
		}
		page.setArguments(args);
		return page;
	}

	@Override
	public void showPage(int position) {
		pager.setCurrentItem(position);
	}

	@Override
	public void hideProgress() {
		loadingView.hideLoading();
	}

	@Override
	public void onRequestFailed(String method, RequestStatus status) {
		loadingView.showNetError();
	}
}
