/*
 * Drives one keyword page made of navigation tabs, each shown as a web page, an info card, a
 * pull-to-refresh result list, an ad list or an embedded chat room. onViewCreated reads the
 * keyword item from the arguments and starts the first search. searchResultSuccess binds the tabs
 * from the first result, then picks the view and adapter from the category of the selected tab.
 * Tab changes, retries, pull-down refresh and load-more all go through the shared searchRequest,
 * and the success methods drop responses whose title no longer matches currentNav. createAdapter
 * sets listType with the adapter, onItemClick uses listType to choose the screen a tapped row
 * opens, and uiHandler toggles pull-to-refresh and tab visibility.
 */
package com.veldania.souyue.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.OuterTabPageIndicator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.adapter.AdListAdapter;
import com.veldania.souyue.adapter.BaikeListAdapter;
import com.veldania.souyue.adapter.BlogListAdapter;
import com.veldania.souyue.adapter.CommonListAdapter;
import com.veldania.souyue.adapter.EssenceListAdapter;
import com.veldania.souyue.adapter.ForumListAdapter;
import com.veldania.souyue.adapter.HistoryEventListAdapter;
import com.veldania.souyue.adapter.ImageNavigationAdapter;
import com.veldania.souyue.adapter.NavigationAdapter;
import com.veldania.souyue.adapter.NewsListAdapter;
import com.veldania.souyue.adapter.OriginalListAdapter;
import com.veldania.souyue.adapter.PersonListAdapter;
import com.veldania.souyue.adapter.QuestionListAdapter;
import com.veldania.souyue.adapter.QuoteListAdapter;
import com.veldania.souyue.adapter.SearchResultBaseAdapter;
import com.veldania.souyue.adapter.SiteSubscriptionAdapter;
import com.veldania.souyue.adapter.VideoListAdapter;
import com.veldania.souyue.adapter.WeiboListAdapter;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.QADetailsActivity;
import com.veldania.souyue.activity.ReadabilityActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.SearchListener;
import com.veldania.souyue.activity.SendBlogActivity;
import com.veldania.souyue.activity.SendWeiboActivity;
import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.im.util.ImageOptions;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.AdList;
import com.veldania.souyue.module.BoZhu;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.module.HotTopic;
import com.veldania.souyue.module.ImageUrlInfo;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.LoginState;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SRPCodeInfo;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.SelfCreateItem;
import com.veldania.souyue.module.TouchGallerySerializable;
import com.veldania.souyue.module.User;
import com.veldania.souyue.module.Weibo;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.indicator.TabPageIndicator;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.AppConfig;
import com.veldania.souyue.utils.CacheCleaner;
import com.veldania.souyue.utils.ContextHelper;
import com.veldania.souyue.utils.DeviceInfoUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SubFolderKeywordFragment extends Fragment implements
		AdapterView.OnItemClickListener, SearchListener, RequestCallback, LoadingView.LoadingListener,
		TabPageIndicator.OnTabReselectedListener, JavascriptInterface.OnJSClickListener,
		JavascriptInterface.ImagesListener {

	/**
	 * Shown over the list when a Q&A column returns no questions; hidden on retry, on a change of
	 * tab position and on non-Q&A results.
	 */
	View noQuestionView;
	/**
	 * Click mode chosen by createAdapter, or set to 0 for the "推荐企业" ad list; onItemClick switches
	 * on it, and adListSuccess shows ads only while it is 0.
	 */
	private int listType;
	/**
	 * Adapter of the current list tab, replaced on each list result by createAdapter; it is null
	 * after createAdapter handles the "推荐企业" category.
	 */
	public SearchResultBaseAdapter adapter;
	private NavigationAdapter navAdapter;
	PullToRefreshListView pullToRefreshList;
	LoadingView loadingHelper;
	/**
	 * Set after the login screen is launched from a page click, so that onResume reloads the web
	 * page once when the user comes back.
	 */
	private boolean loginPending;
	public boolean hasCoverImage = false;
	/**
	 * Single request object that takes this fragment as its callback; searches, list pages, ad
	 * lists and question posts all go through it.
	 */
	NewsRequest searchRequest = new NewsRequest(this);
	/**
	 * Read from the "imgable" argument, default true; bindAdapter applies it to every list
	 * adapter.
	 */
	private boolean showImages;
	/**
	 * Tab whose content is on screen, set by searchResultSuccess or by a tab tap, and compared by
	 * title against incoming results to discard late responses. It is null until the first result
	 * arrives, and refresh and load-more read its url.
	 */
	NavigationBar currentNav;
	/**
	 * Tab list from the first version-3 result; it is passed on as "navs" only when it is a
	 * LinkedList or an ArrayList, the two types the casts accept.
	 */
	private List<NavigationBar> navList;
	private OuterTabPageIndicator tabIndicator;
	/**
	 * Image urls pushed from the web page through setImages.
	 */
	public List<String> adImages;
	/**
	 * Url of the first image of the first item shown in the "百科" card.
	 */
	String firstImageUrl;
	/**
	 * A Handler built without a looper binds to the looper of the thread that creates the
	 * fragment, so posted messages run later on that thread: 1 turns pull-to-refresh off, 2 allows
	 * pull-down only, 3 shows the tabs, 4 hides them.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			if (msg.what == 1) {
				pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
			} else if (msg.what == 2) {
				pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			} else if (msg.what == 3) {
				setTabsVisible(true);
			} else if (msg.what == 4) {
				setTabsVisible(false);
			}
		}
	};

	/**
	 * Set to null in onDestroy; loadUrlWithParams and switchView skip it once it is null.
	 */
	private CustomWebView webView;
	private ImageButton newButton;
	LinearLayout qaLayout;

	private View chatContainer;
	private RelativeLayout webParent;
	/**
	 * Position of the last tab loaded as a list; onTabReselected hides the no-question view when a
	 * different position is tapped.
	 */
	private int lastTabPosition;


	/**
	 * Info card for the "百科" category, shown by switchView with index 1.
	 */
	private View mascotView;
	private View noSearchResultView;
	/**
	 * Created on the first ad response and reused for later ones.
	 */
	private AdListAdapter adListAdapter;

	/**
	 * Begun here so that it is non-null; switchView replaces it with a child-fragment-manager
	 * transaction on each chat-room change.
	 */
	private FragmentTransaction transaction;
	/**
	 * Rebuilt each time the chat-room tab is shown, and removed when any other view is switched
	 * in.
	 */
	private ChatRoomFragment chatRoomFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout stacks all candidate views; switchView decides which one is visible and on
		// top.
		View v = inflater.inflate(R.layout.subscription_page_srpword, null);
		webParent = (RelativeLayout) v.findViewById(R.id.webview_parent);
		noSearchResultView = v.findViewById(R.id.recommend_no_searchresult);
		qaLayout = (LinearLayout) v.findViewById(R.id.ll_qa);
		noQuestionView = v.findViewById(R.id.tv_no_question);
		mascotView = v.findViewById(R.id.xiaodangan);
		// The card's own loading child is hidden so that only loadingHelper shows progress.
		mascotView.findViewById(R.id.ll_data_loading).setVisibility(View.GONE);
		// webview
		webView = (CustomWebView) v.findViewById(R.id.sub_photo_webview);
		webView.setOnJSClickListener(this);
		webView.setImagesListener(this);
		WebSettings websettings = webView.getSettings();
		websettings.setAppCacheEnabled(true);
		// When connected, the normal cache mode applies; offline, cached pages are served even if
		// stale, and the network is used only when nothing is cached.
		if (NewsRequest.isNetworkConnected()) {
			websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			websettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		websettings.setPluginsEnabled(true);
		websettings.setPluginState(WebSettings.PluginState.ON);
		websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		CacheCleaner.clearCache(webView);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// On a load error, pull-to-refresh is switched off and the net-error layout is
				// raised above the page.
				uiHandler.sendEmptyMessage(1);
				loadingHelper.showNetError();
				loadingHelper.layout.bringToFront();
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only full progress counts as loaded: the spinner is hidden and pull-down is
				// allowed again.
				if (newProgress == 100) {
					loadingHelper.hideLoading();
					uiHandler.sendEmptyMessage(2);
				}
			}
		});

		// Created after the web clients are set; the clients read this field only when their
		// callbacks fire, after this method has returned.
		loadingHelper = new LoadingView(getActivity(),
				v.findViewById(R.id.ll_data_loading));
		loadingHelper.setLoadingListener(this);

		newButton = (ImageButton) v.findViewById(R.id.btn_new);
		// Pull-to-refresh stays off until the first content has loaded.
		uiHandler.sendEmptyMessage(1);
		tabIndicator = (OuterTabPageIndicator) v
				.findViewById(R.id.subscription_nav_layout);
		tabIndicator.setOnTabReselectedListener(this);
		navAdapter = new NavigationAdapter(getActivity());
		tabIndicator.setViewAdapter(navAdapter);
		tabIndicator.setCurrentItem(0);

		pullToRefreshList = (PullToRefreshListView) v
				.findViewById(R.id.subscription_list);
		pullToRefreshList.setOnItemClickListener(this);

		pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down requests 10 items for the current tab's url with the user token;
				// currentNav must already be set by a result.
				searchRequest.getListByLastIdCount(currentNav.url(), null, 10, UserManager.getInstance().getToken());
			}
		});

		pullToRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Load-more runs only when the adapter reports more items, and uses the adapter's
				// date as the paging start. The noPhoto flag is sent as the text "true", except
				// for the Q&A adapter, which sends "false".
				if (adapter != null && adapter.hasMoreItems()) {
					Long date = adapter.getDate();
					boolean noPhoto = true;
					if (adapter instanceof QuestionListAdapter) {
						noPhoto = false;
					}
					loadMoreItems(date, "" + noPhoto);
				}
			}
		});

		chatContainer = v.findViewById(R.id.subscription_body_layout);
		// Gives transaction a non-null value, which switchView checks before it removes the chat
		// fragment.
		transaction = getFragmentManager().beginTransaction();

		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The web view is detached from its parent before destroy(), and any exception during
		// teardown is ignored so the fragment still finishes destroying.
		try {
			if (webView != null) {
				webView.setVisibility(View.GONE);
				if (null != webParent) {
					webParent.removeView(webView);
				}
				webView.destroy();
				webView = null;
			}
		} catch (Exception exception) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 登录返回后重新加载网页
		if (loginPending) {
			loadUrlWithParams();
			// Cleared after the reload so that later resumes do not reload again.
			loginPending = false;
		}
	}

	/**
	 * Loads currentNav's url into the web view; only the "web" category gets the anonymous flag,
	 * user id, wifi as 1 or 0, and device IMEI appended. The first parameter starts with "?"
	 * unless the url already has one, so "/page" becomes "/page?anonymous=A&uid=U&wifi=1&imei=I"
	 * and "/page?x=1" becomes "/page?x=1&anonymous=A&uid=U…". It needs currentNav to be set.
	 */
	private void loadUrlWithParams() {
		if (webView != null) {
			StringBuffer sb = new StringBuffer(currentNav.url());
			if ("web".equals(currentNav.category())) {
				if (currentNav.url().contains("?"))
					sb.append("&anonymous=" + UserManager.getInstance().getAnonymous());
				else {
					sb.append("?anonymous=" + UserManager.getInstance().getAnonymous());
				}
				sb.append("&uid=" + UserManager.getInstance().getUserId())
						.append("&wifi=" + (NewsRequest.isWifiConnected(MainApplication.getInstance()) ? "1" : "0"))
						.append("&imei=" + DeviceInfoUtils.getImei(MainApplication.getInstance()));
			}
			webView.loadUrl(sb.toString());
		}
	}
	
	public interface SearchHostCallback {
	}

	/**
	 * Called through uiHandler messages 3 and 4, and directly from searchResultSuccess.
	 */
	private void setTabsVisible(boolean visible) {
		tabIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The arguments must hold a GroupKeywordItem under "keyword"; keyword and srpId taken from
		// it go with most later requests.
		GroupKeywordItem item = (GroupKeywordItem) getArguments()
				.getSerializable("keyword");
		keyword = item.keyword();
		srpId = item.srpId();
		showImages = getArguments().getBoolean("imgable", true);
		// onRetry repeats the same search with the final flag set to true once no tabs are bound.
		searchRequest.setCachePolicy(3);
		searchRequest.getSrpSearch(keyword, srpId, 0, Boolean.valueOf(false));
		super.onViewCreated(view, savedInstanceState);
	}


	/**
	 * Fills the ad adapter from the response, using an empty list when the response has none. The
	 * adapter is attached to the list only while listType is 0 and the current tab is "推荐企业", so
	 * an ad reply that arrives after the user has moved to another tab updates the adapter without
	 * showing it.
	 */
	public void adListSuccess(AdList adList) {

		if(adListAdapter == null){
			adListAdapter = new AdListAdapter(getActivity());
		}
		if(adList.list().size() > 0){
			adListAdapter.setDatas(adList.list());
		}else{
			adListAdapter.setDatas(new ArrayList<>());
		}
		adListAdapter.notifyDataSetChanged();

		if (listType == 0 && "推荐企业".equals(currentNav.category())) {
			loadingHelper.hideLoading();
			switchView(2, pullToRefreshList);
			pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			pullToRefreshList.setAdapter(adListAdapter);
			pullToRefreshList.onRefreshComplete();
		}
	}

	/**
	 * A result whose version is not 3 is shown as one flat list without tabs, and currentNav is
	 * rebuilt to point at the search-result url for the keyword with an empty srpId, so refresh
	 * and load-more query that url. A version-3 result carries tabs, and the branch for the
	 * selected tab's category picks what is shown.
	 */
	public void searchResultSuccess(final SearchResult sr, RequestStatus requestStatus) {
		if(sr.version()!=3){
			setTabsVisible(false);
			loadingHelper.hideLoading();
			pullToRefreshList.onRefreshComplete();
			newButton.setVisibility(View.GONE);
			uiHandler.sendEmptyMessage(2);
			mascotView.setVisibility(View.GONE);
			noQuestionView.setVisibility(View.GONE);
			if (webView != null) {
				webView.stopLoading();
				webView.setVisibility(View.GONE);
			}
			qaLayout.setVisibility(View.GONE);
			// With a null bar, createAdapter gives a CommonListAdapter with listType 5, so a tap
			// opens the detail screen.
			createAdapter(null);
			bindAdapter();
			if (!pullToRefreshList.isShown()) {
				pullToRefreshList.setVisibility(View.VISIBLE);
			}
			// With no tabs left, onRetry reruns the initial search and a failed search hides the
			// tab strip.
			navAdapter.clear();
			
			// Each item is stamped with the result's keyword before binding.
			for (SearchResultItem sri : sr.items()) {
				sri.keyword_$eq(sr.keyword());
			}
			adapter.setHasMore(sr.hasMore());
			adapter.setUpdateTime("" + requestStatus.getTime().getTime());
			pullToRefreshList.onRefreshComplete();
			adapter.setDatas(sr.items());
			uiHandler.sendEmptyMessage(2);
			NavigationBar nav = new NavigationBar();
			nav.url_$eq(UrlConfig.searchResult
					+ "?keyword="
					+ StringUtils.urlEncode(sr.keyword())
					+ "&srpId=");
			nav.title_$eq(sr.title());
			currentNav = nav;
		}
		else{
		// 导航列表只在第一次进来的时候绑定数据
		if (navAdapter.getCount() == 0) {
			// loadFirstImage scans the tabs that were just set, so this order matters.
			navAdapter.setNavs(sr.nav());
			loadFirstImage();
			navList = sr.nav();
			tabIndicator.notifyDataSetChanged();
			tabIndicator.setCurrentItem(0);
		}
		// The tab selected in the indicator, which may differ from the tab this result was
		// requested for.
		NavigationBar navBar = navList.get(tabIndicator.getCurrentItem());
		// 防抖：切换导航后，旧导航的数据返回时不显示
		if (navBar.title().equals(sr.title())) {
			currentNav = navBar;
			setTabsVisible(true);
			if ("聊天室".equals(currentNav.category())) {
				// switchView index 3 builds a new chat fragment from currentNav, which was
				// assigned just above.
				switchView(3, chatContainer);
			} else if ("百科".equals(navBar.category())) {
				ImageView logoView = (ImageView) mascotView
						.findViewById(R.id.iv_logo);
				TextView descriptionView = (TextView) mascotView
						.findViewById(R.id.tv_description);
				View moreView = mascotView.findViewById(R.id.btn_more);
				View createQRView = mascotView.findViewById(R.id.btn_create_qr);
				createQRView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SRPCodeInfo srpInfo = new SRPCodeInfo();
						srpInfo.keyword = sr.keyword();
						srpInfo.srpId = sr.srpId();
						srpInfo.userId = UserManager.getInstance().getUserId() + "";
						srpInfo.srpName = sr.siteName();
						ActivityLauncher.openSrpQrCode(getActivity(), srpInfo, false);
					}
				});
				// Card text and image come from the first item only; with no items the card keeps
				// whatever it showed before, while the QR button is wired either way.
				if (sr.items().size() != 0) {
					SearchResultItem item = sr.items().get(0);
					AppConfig.getInstance();
					// The logo is loaded only when AppConfig allows image loading; otherwise the
					// logo view is hidden.
					if (AppConfig.isLoadImage()) {
						new com.http.ActivityHelper(getActivity());
						List<String> imgs = item.image();
						if (imgs.size() > 0) {
							firstImageUrl = imgs.get(0);
							PhotoUtils.displayImage(PhotoUtils.UriType.HTTP,
									firstImageUrl , logoView,
									ImageOptions.DEFAULT_OPTIONS);
						}
					} else {
						logoView.setVisibility(View.GONE);
					}

					descriptionView.setText(item.description());
					moreView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										SRPActivity.class);
								intent.putExtra("keyword", sr.keyword());
								intent.putExtra("srpId", sr.srpId());
								startActivity(intent);
								getActivity()
										.overridePendingTransition(
												R.anim.left_in, R.anim.left_out);
							} catch (Exception exception) {
							}
						}
					});
				}

				switchView(1, mascotView);
				newButton.setVisibility(View.GONE);
				// The card is not a list, so pull-to-refresh is turned off.
				uiHandler.sendEmptyMessage(1);
			} else if ("图片搜索".equals(navBar.category())
					|| "web".equals(navBar.category())
					|| "网页订阅".equals(navBar.category())) {
				// Web-like categories get the page with its query parameters and then show the web
				// view.
				loadUrlWithParams();
				switchView(0, webView);
			} else if("推荐企业".equals(navBar.category())) {
				newButton.setVisibility(View.GONE);
				// listType 0 lets adListSuccess attach the ads; returning here skips hideLoading,
				// which adListSuccess does instead.
				listType = 0;
				searchRequest.getAdList(keyword, srpId, 0);
				return;
			} else {
				uiHandler.sendEmptyMessage(2);
				switchView(2, pullToRefreshList);
				createAdapter(navBar);
				bindAdapter();
				
				// The publish button depends on the result category: "微博搜索" opens
				// SendWeiboActivity with column type 1121, "论坛搜索" and "博客搜索" open SendBlogActivity
				// with types 12 and 4, and any other category hides the button. The intent is
				// built now and captured by the click listener.
				String srCategory = sr.category();
				final Intent intent = new Intent();
				SelfCreateItem item = new SelfCreateItem();
				item.keyword_$eq(keyword);
				item.column_name_$eq(currentNav.title());
				item.srpId_$eq(srpId);
				item.md5_$eq(currentNav.md5());
				boolean canCreate = true;
				if ("微博搜索".equals(srCategory)) {
					item.column_type_$eq(1121L);
					intent.putExtra("selfCreateItem", item);
					intent.setClass(getActivity(), SendWeiboActivity.class);
				} else if ("论坛搜索".equals(srCategory)) {
					item.column_type_$eq(12L);
					intent.putExtra("selfCreateItem", item);
					intent.setClass(getActivity(), SendBlogActivity.class);
				} else if ("博客搜索".equals(srCategory)) {
					item.column_type_$eq(4L);
					intent.putExtra("selfCreateItem", item);
					intent.setClass(getActivity(), SendBlogActivity.class);
				}
				else {
					newButton.setVisibility(View.GONE);
					canCreate = false;
				}
				// 可发布内容的栏目显示发布按钮
				if (canCreate) {
					newButton.setVisibility(View.VISIBLE);
					newButton.bringToFront();
					newButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(intent);
						}
					});
				}


				// For the Q&A category, the ask box is raised; with zero items the no-question
				// view is raised and pull-to-refresh is turned off, otherwise pull-down stays
				// allowed.
				if ("有问必答".equals(sr.category())) {
					qaLayout.setVisibility(View.VISIBLE);
					qaLayout.bringToFront();

					final EditText qaText = (EditText) qaLayout
							.findViewById(R.id.et_myask);
					final Button btn = (Button) qaLayout
							.findViewById(R.id.btn_send_ask);
					if (sr.items().size() == 0) {
						noQuestionView.setVisibility(View.VISIBLE);
						noQuestionView.bringToFront();
						uiHandler.sendEmptyMessage(1);
					} else {
						noQuestionView.setVisibility(View.GONE);
						uiHandler.sendEmptyMessage(2);
					}
					final String searchId = sr.md5();
					final String kid = sr.kid();
					// Sending needs a login and non-empty text. The button is made unclickable
					// while the request runs, and wendaAskSuccess or a "wendaAsk" failure makes it
					// clickable again.
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!LoginState.isLogin()){
								ToastHelper.makeText(getActivity(), R.string.please_login, Toast.LENGTH_SHORT);
								ToastHelper.show();
								return;
							}
							String searchResult = qaText.getText().toString();
							if (searchResult != null && !"".equals(searchResult)) {
								btn.setClickable(false);
								searchRequest.askWenda(UserManager.getInstance().getToken(), UserManager.getInstance().getUserName(), searchId, kid, keyword, srpId, searchResult);
							} else {
								btn.setClickable(true);
								ToastHelper.makeText(getActivity(), R.string.question_is_null,
										Toast.LENGTH_SHORT);
								ToastHelper.show();
							}
						}
					});
				} else {
					qaLayout.setVisibility(View.GONE);
					noQuestionView.setVisibility(View.GONE);
				}
				// buildMixedItems must run before setDatas, because for "微博搜索" it rewrites
				// sr.items() into header, topic and weibo rows.
				updateNoResultView(sr);
				buildMixedItems(sr);
				adapter.setHasMore(sr.hasMore());
				adapter.setDatas(sr.items());
			}
			// Reached for every matching category except "推荐企业", which returned earlier.
			loadingHelper.hideLoading();
			if (adapter != null) {
				adapter.setUpdateTime("" + requestStatus.getTime().getTime());
			}
			pullToRefreshList.onRefreshComplete();
		
		}}

	}

	/**
	 * Only the "精华区" category toggles the no-result view: visible for zero items, hidden
	 * otherwise; other categories leave it as it was.
	 */
	private void updateNoResultView(SearchResult sr) {

		if("精华区".equals(sr.category())){
				if(sr.items().size() == 0){
					noSearchResultView.setVisibility(View.VISIBLE);
				}else{
					noSearchResultView.setVisibility(View.GONE);
				}
		}

	}

	/**
	 * Shows one of four views by index: 0 web view, 1 info card, 2 result list, 3 chat container;
	 * any other index hides all four. show is raised first so that it draws above its siblings in
	 * the shared parent.
	 */
	private void switchView(int index, View show) {
		if (show != null)
			show.bringToFront();
		if (webView != null) {
			webView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		}
		if (mascotView != null) {
			mascotView.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
		}
		if (pullToRefreshList != null) {
			pullToRefreshList.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
		}
		if (chatContainer != null) {
			if (index == 3) {
				chatContainer.setVisibility(View.VISIBLE);
				// Each visit creates a new ChatRoomFragment from currentNav's url, keyword and
				// srpId and replaces what the container holds; commitAllowingStateLoss lets the
				// commit go through even after the activity has saved its state.
				transaction = getChildFragmentManager().beginTransaction();
				SearchResultItem item = new SearchResultItem();
				item.url_$eq(currentNav.url());
				item.keyword_$eq(keyword);
				item.srpId_$eq(srpId);
				chatRoomFragment = new ChatRoomFragment(item);
				transaction.replace(R.id.subscription_body_layout,
						chatRoomFragment);
				transaction.commitAllowingStateLoss();
			} else {
				chatContainer.setVisibility(View.GONE);
				// The chat fragment is removed only while it is still added, so repeated non-chat
				// switches do nothing.
				if (chatRoomFragment != null && chatRoomFragment.isAdded()
						&& transaction != null) {
					transaction = getChildFragmentManager().beginTransaction();
					transaction.remove(chatRoomFragment);
					transaction.commitAllowingStateLoss();
				}
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Always ends the refresh animation, but ignores results whose title differs from the current
	 * tab, so a late reply cannot overwrite another tab's list.
	 */
	public void searchResultToPullDownRefreshSuccess(SearchResult result,
			final RequestStatus requestStatus) {
		// 防抖
		if (!currentNav.title().toString().equals(result.title())) {
			pullToRefreshList.onRefreshComplete();
			return;
		}
		buildMixedItems(result);
		updateNoResultView(result);
		pullToRefreshList.onRefreshComplete();
		adapter.setUpdateTime("" + requestStatus.getTime().getTime());
		adapter.setHasMore(result.hasMore());
		adapter.setDatas(result.items());
	}

	/**
	 * Only for "微博搜索", replaces result.items with rows in this order: a blogger header when it has
	 * a user with a non-empty name (with newWeiBo copied onto it), one row holding all hot topics
	 * if there are any, then one row per weibo with the other two fields cleared. For example, a
	 * header, 3 hot topics and 4 weibo give 1 + 1 + 4 = 6 rows; an exception keeps the rows built
	 * so far.
	 */
	private static void buildMixedItems(SearchResult result) {
		if ("微博搜索".equals(result.category())) {

			ArrayList<SearchResultItem> items = new ArrayList<SearchResultItem>();
			try {
				BoZhu boZhu = result.boZhu();
				if (null != boZhu && null != boZhu.user()
						&& !TextUtils.isEmpty(boZhu.user().name())) {
					boZhu.newWeibo_$eq(result.newWeiBo());
					SearchResultItem item = new SearchResultItem();
					item.boZhu_$eq(boZhu);
					items.add(item);
				}
				List<HotTopic> hotTopics = result.hotTopics();
				if (null != hotTopics && hotTopics.size() > 0) {
					SearchResultItem item = new SearchResultItem();
					item.hotTopics_$eq(hotTopics);
					items.add(item);
				}
				if (result.weibo() != null) {
					for (Weibo weibo : result.weibo()) {
						SearchResultItem item = new SearchResultItem();
						item.weibo_$eq(weibo);
						item.boZhu_$eq(null);
						item.hotTopics_$eq(null);
						items.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			result.items_$eq(items);
		}
	}

	/**
	 * Unknown categories and a null bar get CommonListAdapter with listType 5. "推荐企业" leaves the
	 * adapter null, and searchResultSuccess returns before it would bind that case.
	 */
	private void createAdapter(NavigationBar bar) {
		if(bar == null){
			adapter = new CommonListAdapter(getActivity());
			listType = 5;
			return;
		}
		String category = bar.category();
		if ("新闻搜索".equals(category)) {
			adapter = new NewsListAdapter(getActivity());
			listType = 5;
		} else if ("视频搜索".equals(category)) {
			adapter = new VideoListAdapter(getActivity());
			listType = 3;
		} else if ("百科知识".equals(category)) {
			adapter = new BaikeListAdapter(getActivity());
			listType = 3;
		} else if ("论坛搜索".equals(category)) {
			adapter = new ForumListAdapter(getActivity());
			AppConfig.getInstance();
			((ForumListAdapter) adapter).setShowImage(AppConfig.isLoadImage());
			listType = 3;
		} else if ("有问必答".equals(category)) {
			adapter = new QuestionListAdapter(getActivity());
			listType = 1;
		} else if ("相关人物".equals(category)) {
			adapter = new PersonListAdapter(getActivity());
			listType = 2;
		} else if ("历史事件".equals(category)) {
			adapter = new HistoryEventListAdapter(getActivity());
			listType = 0;
		} else if ("微博搜索".equals(category)) {
			adapter = new WeiboListAdapter(getActivity());
			AppConfig.getInstance();
			((WeiboListAdapter) adapter).setShowImage(AppConfig.isLoadImage());
			listType = 6;
		} else if ("图片导航".equals(category)) {
			adapter = new ImageNavigationAdapter(getActivity());
			listType = 8;
		} else if ("博客搜索".equals(category)) {
			adapter = new BlogListAdapter(getActivity());
			AppConfig.getInstance();
			((BlogListAdapter) adapter).setShowImage(AppConfig.isLoadImage());
			listType = 5;
		} else if ("网友原创".equals(category)) {
			adapter = new OriginalListAdapter(getActivity());
			AppConfig.getInstance();
			((OriginalListAdapter) adapter).setShowImage(AppConfig.isLoadImage());
			listType = 11;
		} else if ("名人名言".equals(category)) {
			adapter = new QuoteListAdapter(getActivity());
			listType = 0;
		} else if ("精华区".equals(category)) {
			adapter = new EssenceListAdapter(getActivity());
			AppConfig.getInstance();
			((EssenceListAdapter) adapter).setShowImage(AppConfig.isLoadImage());
			listType = 5;
		} else if ("推荐企业".equals(category)) {
			adapter = null;
			listType = 0;
		}else if ("网站订阅".equals(category)) {
			adapter = new SiteSubscriptionAdapter(getActivity());
			listType = 8;
		}
		else {
			adapter = new CommonListAdapter(getActivity());
			listType = 5;
		}
	}

	/**
	 * Needs a non-null adapter from createAdapter. Its setShowImage call with the argument flag
	 * comes after createAdapter's own calls based on AppConfig, and it registers this fragment for
	 * load-more.
	 */
	private void bindAdapter() {
		adapter.setShowImage(showImages);
		adapter.setLoadMoreListener(this);
		pullToRefreshList.setAdapter(adapter);
	}

	@Override
	public final void onRetry() {
		uiHandler.sendEmptyMessage(1);
		loadingHelper.showLoading();
		noQuestionView.setVisibility(View.GONE);

		if (navAdapter.getCount() == 0) {
			searchRequest.getSrpSearch(keyword, srpId, 0, Boolean.valueOf(true));
			return;
		}

		if("推荐企业".equals(currentNav.category())){
			listType = 0;
			searchRequest.getAdList(keyword, srpId, 0);
			return;
		}
		searchRequest.getListPage(currentNav.url(), 0, 10, UserManager.getInstance().getToken());
	}

	@Override
	public void onTabReselected(int position) {
		if (lastTabPosition != position) {
			noQuestionView.setVisibility(View.GONE);
		}
		// The soft keyboard is hidden on every tap, including one on the current tab.
		new ContextHelper(getActivity()).hideSoftInput();

		if (position == tabIndicator.getCurrentItem()) {// 和当前位置相同则不处理
			return;
		}
		currentNav = navAdapter.getNav(position);// 修改当前位置
		if(pullToRefreshList != null){
			pullToRefreshList.onRefreshComplete();
		}
		if ("聊天室".equals(currentNav.category())) {
			switchView(3, chatContainer);
			return;
		} else if("推荐企业".equals(currentNav.category())) {
			listType = 0;
			searchRequest.getAdList(keyword, srpId, 0);
			noSearchResultView.setVisibility(View.GONE);
			loadingHelper.showLoading();
			return;
		}
		if (!"图片搜索".equals(currentNav.category()) && !"web".equals(currentNav.category())
				&&!"网页订阅".equals(currentNav.category())) {
			uiHandler.sendEmptyMessage(1);// 关闭下拉刷新
		} else {
			loadUrlWithParams();
			switchView(0, webView);
			return;
		}
		noSearchResultView.setVisibility(View.GONE);
		if (null != adapter) {
			// Old rows are cleared at once so that the previous tab's data is not shown while the
			// new page loads.
			adapter.clearDatas();
			adapter.notifyDataSetChanged();
		}
		loadingHelper.showLoading();
		loadingHelper.layout.bringToFront();
		searchRequest.getListPage(currentNav.url(), 0, 10,
				UserManager.getInstance().getToken());
		lastTabPosition = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		Intent intent = new Intent();
		SearchResultBaseAdapter.ViewHolder tag = (SearchResultBaseAdapter.ViewHolder) v.getTag();
		SearchResultItem item = null;
		if (tag != null) {
			item = tag.item;
		}
		
		Activity activity = getActivity();
		switch (listType) {
		case 2:
			openSrp(item);
			break;
		case 3:
			intent = new Intent(activity, WebSrcViewActivity.class);
			if (item != null) {
				item.keyword_$eq(keyword);
				item.srpId_$eq(srpId);
				// Items with isOriginal 1 open ReadabilityActivity with the tab list and the
				// current tab title; other items open WebSrcViewActivity with the item alone.
				if (item.isOriginal() == 1) {
					Bundle bundle = new Bundle();
					intent.setClass(activity, ReadabilityActivity.class);
					if (navList instanceof LinkedList<?>) {
						bundle.putSerializable("navs",
								(LinkedList<NavigationBar>) navList);
					} else if (navList instanceof ArrayList<?>) {
						bundle.putSerializable("navs",
								(ArrayList<NavigationBar>) navList);
					}
					intent.putExtra("currentWidget", currentNav.title());
					bundle.putSerializable("searchResultItem", item);
					intent.putExtras(bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("searchResultItem", item);
					intent.putExtras(bundle);
				}
				startActivity(intent);
				activity.overridePendingTransition(R.anim.left_in,
						R.anim.left_out);
			}
			break;
		case 1:
			// 问题
			intent.setClass(activity, QADetailsActivity.class);
			if (item != null) {
				// Q&A items must carry a user, whose name and image are passed on.
				User user = item.user();
				intent.putExtra("md5", item.md5());
				intent.putExtra("id", item.id());
				intent.putExtra("kid", item.kid());
				intent.putExtra("sameaskcount", item.sameAskCount());
				intent.putExtra("answercount", item.answerCount());
				intent.putExtra("description", item.description());
				intent.putExtra("name", user.name());
				intent.putExtra("face", user.image());
				intent.putExtra("date", item.date());
				startActivity(intent);
				activity.overridePendingTransition(R.anim.left_in,
						R.anim.left_out);
			}
			break;
		case 4:
		case 5:
			Bundle bundle = new Bundle();
			ActivityLauncher.startDetailActivity(activity, item, 0);
			activity.overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
			break;
		case 6:
			// Weibo rows are read from the adapter at the list position minus one, not from the
			// tag.
			SearchResultItem sri = (SearchResultItem) adapter.getItem(position - 1);
			bundle = new Bundle();
			SearchResultItem searchResultItem = new SearchResultItem();
			searchResultItem.keyword_$eq(keyword);
			searchResultItem.srpId_$eq(srpId);
			searchResultItem.url_$eq(sri.weibo().url());
			String content = sri.weibo().content();
			// The title is the content cut to 50 characters: 80 characters give the first 50, and
			// 30 give all 30.
			searchResultItem.title_$eq(content.substring(0,content.length()>50?50:content.length()));
			searchResultItem.description_$eq(content);
			searchResultItem.date_$eq(sri.weibo().date());
			searchResultItem.source_$eq(sri.weibo().source());
			List<String> imgurl = new ArrayList<String>();
			if (sri.weibo().image() != null) {
				for(ImageUrlInfo iui : sri.weibo().image()){
					imgurl.add(iui.small());
				}
			}
			searchResultItem.image_$eq(imgurl);
			// Category 1 opens the readable view on zsUrl and expects a result for request 0, any
			// other non-zero category opens the web source view, and category 0 opens nothing.
			if (sri.weibo().category() == 1) {
				searchResultItem.url_$eq(sri.weibo().zsUrl());
				intent.setClass(getActivity(), ReadabilityActivity.class);
				if (navList instanceof LinkedList<?>) {
					bundle.putSerializable("navs", (LinkedList<NavigationBar>) navList);
				} else if (navList instanceof ArrayList<?>) {
					bundle.putSerializable("navs", (ArrayList<NavigationBar>) navList);
				}
				intent.putExtra("currentWidget", currentNav.title());
				bundle.putSerializable("searchResultItem", searchResultItem);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
				activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			} else if (sri.weibo().category() != 0) {
				Intent intent1 = new Intent(activity,WebSrcViewActivity.class);
				bundle.putSerializable("searchResultItem", searchResultItem);
				intent1.putExtras(bundle);
				startActivity(intent1);
				activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
			break;
		case 8:
			// Rows without a keyword open as a web page; rows with one open their SRP.
			if (item != null) {
				if (StringUtils.isEmpty(item.keyword()))
					openWebUrl(item.url());
				else {
					openSrp(item);
				}
			}
			break;
		case 9:
			if (item != null) {
				openWebUrl(item.url());
			}
		default:
			break;
		}

		// The same fixed colour is applied to the title and the summary of the tapped row.
		if (tag != null) {
			if (tag.item != null)
				tag.item.hasRead_$eq(true); // false的话代表该记录没有阅读过,true的话代表记录阅读过
			if (tag.titleView != null)
				tag.titleView.setTextColor(-7500403);
			if (tag.summaryView != null)
				tag.summaryView.setTextColor(-7500403);
			if (adapter instanceof HistoryEventListAdapter && tag.titleView != null) {
				tag.titleView.setTextColor(-7500403);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == 6) {
			int[] readPos = data.getIntArrayExtra("readPos");
			if (readPos != null && adapter != null) {
				List<SearchResultItem> items = adapter.getDatas();
				if (items != null && items.size() == readPos.length) {
					for (int i = 0; i < readPos.length; i++) {
						if (readPos[i] == 1)
							items.get(i).hasRead_$eq(true);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * A null item opens nothing.
	 */
	private void openSrp(SearchResultItem item) {
		if (item != null) {
			Intent intent = new Intent(getActivity(), SRPActivity.class);
			intent.putExtra("keyword", item.keyword());
			intent.putExtra("srpId", item.srpId());
			startActivityWithAnim(intent);
		}
	}

	private void openWebUrl(String url) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), WebSrcViewActivity.class);
		intent.putExtra("source_url", url);
		startActivityWithAnim(intent);
	}

	/**
	 * All launches here use the same left-in and left-out transition.
	 */
	private void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	@Override
	public final void loadMoreItems(final long date, final String noPhoto) {
		// Asks for 10 more items of the current tab, starting at date, passing noPhoto as text and
		// the user token.
		String requestUrl = currentNav.url();

		searchRequest.getListWithStart(requestUrl, Long.valueOf(date), 10,
				noPhoto, UserManager.getInstance().getToken(), 2);
	}

	/**
	 * Appends load-more results after the same weibo row rebuild, ignoring replies meant for
	 * another tab.
	 */
	public void searchResultToLoadMoreSuccess(SearchResult sr) {
		// 防抖
		if (!currentNav.title().toString().equals(sr.title())) {
			return;
		}
		buildMixedItems(sr);
		adapter.setHasMore(sr.hasMore());
		adapter.addMoreDatas(sr.items());
	}

	// 获取第一张带图片的图片(以优先抓取新闻搜索和百科的封面图)
	private String loadFirstImage() {
		// Scans the tabs in order for the first "新闻搜索" or "百科" tab with at least one image, shows
		// that url in an ImageView attached to no layout, and returns it. hasCoverImage turns true
		// as soon as either category is reached, even without an image: for tabs [video, news
		// without images, "百科" with an image], the flag is true and the url comes from the "百科"
		// tab.
		String firstImgUrl= null;
		hasCoverImage = false;
		if (navAdapter != null) {
			for (int i = 0; i < navAdapter.getCount(); i++) {
				NavigationBar temp = navAdapter.getNav(i);
				String category = temp.category();
				if ("新闻搜索".equals(category) || "百科".equals(category)) {
					hasCoverImage = true;
					if (temp.image() != null&&temp.image().size()>0) {
						firstImgUrl = temp.image().get(0);
						if(!TextUtils.isEmpty(firstImgUrl) && getActivity() != null){
							PhotoUtils.displayImage(PhotoUtils.UriType.HTTP,firstImgUrl, new ImageView(getActivity()), ImageOptions.DEFAULT_OPTIONS);
						}		
						break;
					}
				}
			}
		}
		if (getActivity() instanceof SearchHostCallback) {
			getActivity();
		}
		return firstImgUrl;
	}


	
	/**
	 * Both are set in onViewCreated from the argument item.
	 */
	String keyword;
	String srpId;

	@Override
	public void setImages(String imgs) {
		// The trimmed string is split on single spaces, so "a b  c" gives four entries, one of
		// them empty; Arrays.asList returns a fixed-size list.
		adImages = Arrays.asList(imgs.trim().split(" "));
	}

	@Override
	public final void handleJsClick(JSClick click) {
		try {
			if (click.isGoLogin()) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				intent.putExtra("Only_Login", true);
				startActivity(intent);
				// Set after launching, so that onResume reloads the page with the new user
				// parameters.
				loginPending = true;
			} else if (click.isPasePage()) {
				SearchResultItem item = new SearchResultItem();
				item.keyword_$eq(click.keyword());
				item.srpId_$eq(click.srpId());
				item.url_$eq(click.url());
				item.title_$eq(click.title());
				item.description_$eq(click.description());
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(getActivity(), ReadabilityActivity.class);
				if (navList instanceof LinkedList<?>) {
					bundle.putSerializable("navs",
							(LinkedList<NavigationBar>) navList);
				} else if (navList instanceof ArrayList<?>) {
					bundle.putSerializable("navs",
							(ArrayList<NavigationBar>) navList);
				}
				intent.putExtra("currentWidget", currentNav.title());
				bundle.putSerializable("searchResultItem", item);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			} else if (!click.isTel()) {
				if (click.isSrp()) {
					try {
						Intent intent = new Intent();
						intent.setClass(getActivity(), SRPActivity.class);
						intent.putExtra("keyword", click.keyword());
						intent.putExtra("srpId", click.srpId());
						intent.putExtra("md5", click.md5());
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.left_in,
								R.anim.left_out);
					} catch (Exception exception) {
					}
				} else if (click.isShowimage()) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), TouchGalleryActivity.class);
					Bundle bundle = new Bundle();
					TouchGallerySerializable touchGallery = new TouchGallerySerializable();
					touchGallery.setClickIndex(click.index());
					touchGallery.setItems(click.imgs());
					bundle.putSerializable("touchGalleryItems", touchGallery);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void wendaAskSuccess(RequestStatus requestStatus) {
		ToastHelper.makeText(getActivity(), R.string.askSuccess, Toast.LENGTH_SHORT);
		ToastHelper.show();
		((EditText) qaLayout.findViewById(R.id.et_myask)).setText("");
		// Makes the ask button clickable again; the click handler made it unclickable while the
		// post ran.
		qaLayout.findViewById(R.id.btn_send_ask).setClickable(true);
	}

	@Override
	public final void onRequestFailed(final String method,
			final RequestStatus requestStatus) {
		// A failed question post makes the button clickable again, and "groupKeywords" shows the
		// net error. Other failures are ignored for the "百科" and "图片搜索" tabs and whenever the
		// adapter already has rows, so the old list stays visible; a "searchResult" failure on an
		// empty or missing list shows the net error, hiding the tabs when none are bound yet.
		if ("wendaAsk".equals(method)) {
			ToastHelper.makeText(getActivity(), R.string.askFail, Toast.LENGTH_SHORT);
			ToastHelper.show();
			qaLayout.findViewById(R.id.btn_send_ask).setClickable(true);
		} else if ("groupKeywords".equals(method)) {
			uiHandler.sendEmptyMessage(1);
			loadingHelper.showNetError();
			loadingHelper.layout.bringToFront();
		} else {
			// 百科和图片搜索不显示失败
			if (currentNav != null && ("百科".equals(currentNav.category())
					|| "图片搜索".equals(currentNav.category()))) {
				return;
			}
			// Returns only when an adapter exists with at least one row: 0 rows go on to the error
			// view, and 5 rows return here.
			if (!(adapter == null || (adapter != null && adapter.getDataCount() == 0))) {
				return;
			}
			if ("searchResult".equals(method)) {
				pullToRefreshList.onRefreshComplete();
				loadingHelper.showNetError();
				loadingHelper.layout.bringToFront();
				if (navAdapter.getCount() == 0) {
					uiHandler.sendEmptyMessage(4);
				} else
					uiHandler.sendEmptyMessage(3);
				uiHandler.sendEmptyMessage(1);// 关闭下拉刷新
			}
		}
	}
}
