/*
 * Pages through the signed-in user's coupons of one type, in a list with a loading footer.
 * newInstance stores the type in the arguments, onCreate reads it back, and onActivityCreated
 * wires the views and the touch and scroll listeners, then calls loadCoupons for the first page.
 * loadCoupons sends the user id, type, page number and a page size of 10 to
 * userCoup.getUserCoupList. On success the adapter receives the page, or an empty-state message is
 * shown when nothing is listed, and pageNo advances. An upward swipe that comes to rest with the
 * footer in view requests the next page, and tapping a row opens CouponDetailActivity with that
 * coupon's fields.
 */
package com.veldania.souyue.ent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.activity.CashCouponListActivity;
import com.veldania.souyue.ent.adapter.CouponAdapter;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.api.callback.ResponseCallback;
import com.veldania.souyue.ent.model.Coupon;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.ui.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponListFragment extends Fragment {

	Activity activity;
	private ListView listView;
	private CouponAdapter adapter;
	private List<Coupon> coupons;
	private List<Coupon> fetchedCoupons;
	/**
	 * Stays -1 when the fragment has no arguments. Type 0 gets the clickable empty-state text, and
	 * any other value gets the plain one.
	 */
	private int type = -1;
	private LoadingView loadingView;
	private View rootView;
	/**
	 * Next page to request. It is incremented after every successful reply and reset to 1 before
	 * reloading when the coupon list screen returns.
	 */
	private int pageNo = 1;
	private int totalCount = 0;
	private int visibleLastIndex;
	/**
	 * Set by the touch listener when the finger lifts: it is true unless the finger moved down the
	 * screen, so a downward pull never triggers paging.
	 */
	private boolean canLoadMore;
	private View footerView;
	private RelativeLayout loadingFooter;
	private LinearLayout noCouponLayout; // 没有代金券时显示
	private TextView noCouponText;


	/**
	 * Builds the type-0 empty-state text. A URLSpan over characters 10 to 12 of ent_no_coupon is
	 * used only for its start and end, which are copied as a ClickableSpan onto the text currently
	 * in noCouponText, so that text must be at least 12 characters long.
	 */
	private SpannableStringBuilder buildNoCouponText() {

		String str = activity.getString(R.string.ent_no_coupon);
		SpannableString spannable = new SpannableString(str);
		spannable.setSpan(new URLSpan("shop:shop.example"), 10, 12,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(),
				URLSpan.class);

		SpannableStringBuilder builder = new SpannableStringBuilder(noCouponText.getText());

		builder.clearSpans();
		for (URLSpan s : urlSpans) {
			builder.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(activity,
							CashCouponListActivity.class);
					// Request code 100 is matched in onActivityResult, which reloads from page 1
					// when that screen returns.
					startActivityForResult(intent, 100);
				}
			}, spannable.getSpanStart(s), spannable.getSpanEnd(s),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return builder;

	}

	public static CouponListFragment newInstance(int type) {
		CouponListFragment f = new CouponListFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getInt yields 0 when the bundle lacks the key, so -1 results only when there are no
		// arguments at all.
		type = getArguments() == null ? -1 : getArguments().getInt("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ent_coupon_list_fragment,
				container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		loadingView = new LoadingView(getActivity(), rootView
				.findViewById(R.id.ll_data_loading));

		loadingView.setLoadingListener(new LoadingView.LoadingListener() {

			@Override
			public void onRetry() {
				loadCoupons();
			}
		});
		loadingView.showLoading();
		footerView = activity.getLayoutInflater().inflate(
				R.layout.ent_refresh_footer, null);
		loadingFooter = (RelativeLayout) footerView
				.findViewById(R.id.shop_search_loading);
		listView = (ListView) rootView.findViewById(R.id.lv_coupon);
		noCouponLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_no_coupon);
		noCouponText = (TextView) rootView.findViewById(R.id.tv_no_coupon);
		coupons = new ArrayList<Coupon>();
		// The footer is added before setAdapter, and its list position then equals
		// adapter.getCount(); the scroll listener relies on that.
		listView.addFooterView(footerView);
		hideLoadingFooter();
		adapter = new CouponAdapter(activity, coupons);
		listView.setAdapter(adapter);
		listView.setOnTouchListener(new View.OnTouchListener() {
			float downY;
			float upY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					upY = event.getY();
					// Example: a touch down at y=500 and up at y=300 gives -200, an upward swipe,
					// so canLoadMore becomes true. A tap with no movement gives 0, which is also
					// true.
					if ((upY - downY) > 0) {
						canLoadMore = false;
					} else {
						canLoadMore = true;
					}
					break;
				default:
					break;
				}
				// Returning false lets the ListView still handle the touch for scrolling and
				// clicks.
				return false;
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (adapter == null) {
					return;
				} else {
					totalCount = adapter.getCount();
					visibleLastIndex = listView.getLastVisiblePosition();
					// The footer is the only position past the coupon rows, so visibleLastIndex ==
					// totalCount means the footer is in view; with 10 coupons, for example, the
					// footer sits at position 10.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& visibleLastIndex == totalCount && canLoadMore) {
						CouponListFragment.this.footerView
								.setVisibility(View.VISIBLE);
						CouponListFragment.this.loadingFooter
								.setVisibility(View.VISIBLE);
						loadCoupons();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Coupon o = coupons.get(position);
				if (o != null) {
					Intent intent = new Intent(activity,
							CouponDetailActivity.class);
					// These extra keys must match the ones CouponDetailActivity reads in its
					// onCreate.
					intent.putExtra("coupon_id", o.user_coupon_id);
					intent.putExtra("coupon_name", o.coupon_name);
					intent.putExtra("coupon_balance", o.coupon_balance);
					intent.putExtra("coupon_zsb", o.coupon_zsb);
					intent.putExtra("create_time", o.create_time);
					intent.putExtra("coupon_img_url", o.coupon_img_url);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.left_in,
							R.anim.left_out);
				}
			}
		});
		loadCoupons();
	}

	// 获取代金券列表
	public final void loadCoupons() {

		int _type = type;
		int _pageNo = pageNo;
		final long _pageSize = 10;

		ResponseCallback strCallback = new ResponseCallback() {
			@Override
			public void onSuccess(com.alibaba.fastjson.JSONArray m) {
				fetchedCoupons = com.alibaba.fastjson.JSON.parseArray(m.toJSONString(), Coupon.class);

				// A non-empty page goes to the adapter. An empty page switches to the empty-state
				// layout only when the adapter holds nothing, so running past the last page keeps
				// the existing rows.
				if (fetchedCoupons != null && fetchedCoupons.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					noCouponLayout.setVisibility(View.GONE);
					adapter.setCoupons(fetchedCoupons);
					adapter.notifyDataSetChanged();
				} else if (adapter.getCount() <= 0) {
					listView.setVisibility(View.GONE);
					noCouponLayout.setVisibility(View.VISIBLE);
					pageNo = 1;
					if (type == 0) {
						noCouponText.setText(buildNoCouponText());
						noCouponText.setMovementMethod(LinkMovementMethod
								.getInstance());
					} else
						noCouponText.setText(R.string.ent_no_used_coupon);
				}
				loadingView.hideLoading();
				hideLoadingFooter();
				// This runs for empty replies too, so a reply that reset pageNo to 1 leaves it at
				// 2.
				pageNo++;
			}

			@Override
			public void onFailure(java.lang.Throwable error, String content) {
				super.onFailure(error, content);
				// pageNo is not advanced on failure, so a retry asks for the same page.
				loadingView.showNetError();
			}
		};

		Map<String, Object> pramas = new HashMap<String, Object>();
		pramas.put("user_id", EnterpriseApi.getUser().userId());
		pramas.put("type", _type);
		pramas.put("pno", _pageNo);
		pramas.put("psize", _pageSize);
		EntApi.sendRequestWithParams("userCoup.getUserCoupList", pramas,
				strCallback);
	}

	/**
	 * Hides both the footer container and its loading indicator; the scroll listener makes both
	 * visible again before it requests the next page.
	 */
	private void hideLoadingFooter() {
		loadingFooter.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			pageNo = 1;
			loadCoupons();
		}
	}
}
