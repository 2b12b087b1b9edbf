package com.veldania.souyue.platform.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.module.NewsDetail;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.SubscribeBack;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.platform.ac.SrpWebviewDetailActivity;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.utils.UserManager;

/**
 * One web page of a keyword in SrpWebviewDetailActivity: the page at the item's url, a share
 * button opening the host's share menu, and the subscribe state of the keyword that the host's
 * title bar shows. It receives the replies of the host's requests for this page.
 */
@SuppressLint("ValidFragment")
public class SrpWebViewFragment extends Fragment implements RequestCallback {

	/** visible: the keyword can be subscribed; subscribeId: > 0 subscribed, 0 not, -1 not known yet. */
	public static final class SubscribeState {
		public boolean visible;
		public long subscribeId = -1;
	}

	public SearchResultItem searchResultItem;
	public NewsDetail newsDetail;
	/** The page's short link, once the server gave it. */
	public String shareUrl;
	public String pageUrl;
	public String contentUrl;
	private SrpWebviewDetailActivity host;
	private NewsRequest request;
	private CustomWebView webView;
	private final SubscribeState subscribeState = new SubscribeState();

	public SrpWebViewFragment() {
	}

	public SrpWebViewFragment(SearchResultItem item, SrpWebviewDetailActivity host) {
		Bundle args = new Bundle();
		args.putSerializable("searchResultItem", item);
		setArguments(args);
		init(host);
	}

	/** Takes its item from the arguments again when the screen is built again. */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		init(activity);
	}

	private void init(Activity activity) {
		host = (SrpWebviewDetailActivity) activity;
		searchResultItem = (SearchResultItem) getArguments().getSerializable("searchResultItem");
		pageUrl = searchResultItem.url();
		contentUrl = pageUrl;
		request = new NewsRequest(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.srp_web_fragment, container, false);
		webView = (CustomWebView) root.findViewById(R.id.srp_webview);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(pageUrl);
		root.findViewById(R.id.srp_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				host.loadShareImage();
				host.showShareDialog(host, searchResultItem);
			}
		});
		request.getShortUrl(pageUrl);
		request.getNewsDetail(pageUrl, searchResultItem.keyword(), searchResultItem.srpId());
		loadSubscribeState();
		return root;
	}

	@Override
	public void onDestroyView() {
		webView.destroy();
		super.onDestroyView();
	}

	public SubscribeState getSubscribeState() {
		return subscribeState;
	}

	/** Asks the server whether the keyword is subscribed; without a keyword there is nothing to subscribe. */
	public void loadSubscribeState() {
		if (TextUtils.isEmpty(searchResultItem.keyword())) {
			subscribeState.visible = false;
			host.updateSubscribeButton();
		} else {
			request.checkSubscribe(UserManager.getInstance().getToken(), searchResultItem.keyword(),
					searchResultItem.srpId(), subscribeType());
		}
	}

	public void unsubscribe() {
		host.getSubscribeButton().setEnabled(false);
		request.deleteSubscribe(UserManager.getInstance().getToken(), subscribeState.subscribeId, subscribeType());
	}

	/** Tells the open screens that a subscription changed. */
	public void onSubscribeChanged() {
		host.sendBroadcast(new Intent("subscribeState"));
	}

	/** A user who signed in (for sharing) may have other subscriptions. */
	public void onLoginSuccess() {
		loadSubscribeState();
	}

	/** Hands the page's script (function callback) the count of comments added. */
	public void updateCommentCount(int count, String callback) {
		if (!TextUtils.isEmpty(callback)) {
			webView.loadUrl("javascript:" + callback + "(" + count + ")");
		}
	}

	private String subscribeType() {
		return searchResultItem.getKeywordCate() == 4 ? "special" : "srp";
	}

	public void shortURLSuccess(String url) {
		shareUrl = url;
	}

	public void newsDetailSuccess(NewsDetail detail) {
		newsDetail = detail;
		if (detail.getInterest_id() > 0) {
			host.hideSubscribeButton();
		}
	}

	public void subscribeCheckSuccess(Long id) {
		subscribeState.visible = true;
		subscribeState.subscribeId = id;
		host.updateSubscribeButton();
	}

	public void subscribeAddSrpSuccess(SubscribeBack back) {
		host.getSubscribeButton().setEnabled(true);
		toast(R.string.subscribe__success);
		host.pendingSubscribeCount = 1;
		host.refreshSubscribeState();
	}

	public void subscribeDeleteSuccess(Long id) {
		host.getSubscribeButton().setEnabled(true);
		toast(R.string.subscibe_cancel_success);
		subscribeState.subscribeId = 0;
		host.pendingSubscribeCount = 0;
		host.refreshSubscribeState();
		onSubscribeChanged();
	}

	public void favoriteAddSuccess(Long newsId) {
		toast(R.string.favorite_add);
	}

	public void shareSuccess(Long newsId) {
		toast(R.string.share_success);
	}

	@Override
	public void onRequestFailed(String method, RequestStatus status) {
		if ("subscribeAddSrp".equals(method) || "subscribeDelete".equals(method)) {
			host.getSubscribeButton().setEnabled(true);
			toast(R.string.subscribe_fail);
		} else if ("share".equals(method) || "favoriteAdd".equals(method)) {
			toast(R.string.share_fail);
		}
	}

	private void toast(int text) {
		ToastHelper.makeText(host, text, Toast.LENGTH_SHORT);
		ToastHelper.show();
	}
}
