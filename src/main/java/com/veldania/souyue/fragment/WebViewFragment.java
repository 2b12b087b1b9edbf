/*
 * Shows one news article inside a ReadabilityActivity page: it turns a SearchResultItem into a
 * content-service address, asks NewsRequest for the HTML and loads that HTML into a CustomWebView.
 * Setup runs from the constructor, or from saved state, through initFromSearchResult. loadContent
 * then starts the requests, and the results come back through the *Success callbacks and
 * onRequestFailed, which update newsDetail, newsCount, the navigation tabs and the subscribe
 * state. Links clicked in the page and calls from page JavaScript are sent to the host activity,
 * an image gallery, SRP pages, ad downloads or login. The flags pageLoaded, needsRequest and
 * extractTriggered are shared between these callbacks and decide whether content is loaded again.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.OuterTabPageIndicator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.adapter.NavigationAdapter;
import com.veldania.souyue.activity.CommentaryActivity;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.ReadabilityActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.stats.EventTracker;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.im.ac.ContactsListActivity;
import com.veldania.souyue.module.ADInfo;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.NewsCount;
import com.veldania.souyue.module.NewsDetail;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.SharePointInfo;
import com.veldania.souyue.module.SubscribeBack;
import com.veldania.souyue.module.TouchGallerySerializable;
import com.veldania.souyue.db.LocalDbManager;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.platform.AppInfoHelper;
import com.veldania.souyue.platform.LoginUtils;
import com.veldania.souyue.platform.ResourceResolver;
import com.veldania.souyue.service.download.DownloadConfirmDialog;
import com.veldania.souyue.service.download.DownloadService;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.ui.indicator.TabPageIndicator;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.AppConfig;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.CacheCleaner;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lint rule is suppressed because of the two-argument constructor; when the system re-creates
 * the fragment it uses the no-arg constructor, and state then comes back through onAttach and
 * onActivityCreated.
 */
@SuppressLint("ValidFragment")
public class WebViewFragment extends Fragment implements RequestCallback,
														JavascriptInterface.ButtonListener,
														JavascriptInterface.ImagesListener,
														JavascriptInterface.GotoSrpListener,
														JavascriptInterface.OpenAdListener,
														JavascriptInterface.OnJSClickListener
{
	
	/**
	 * Supplies url, keyword, srpId and pushId; newsDetailSuccess also writes url, srpId and title
	 * back into it.
	 */
	public SearchResultItem searchResultItem;
	CustomWebView webView;

	/**
	 * Built in initFromSearchResult with this fragment as its callback, so every request answers
	 * through the methods below.
	 */
	NewsRequest newsRequester;
	public NewsDetail newsDetail;
	public NewsCount newsCount;
	/**
	 * Set by markStale; once true, newsCountSuccess clears shareUrl instead of storing the new
	 * count.
	 */
	public boolean markedStale = false;
	public String shareUrl;
	/**
	 * The article's own address; when it is empty the article is found by pushId instead (see
	 * loadContent and onRetry).
	 */
	String url; 
	String keyword; 
	String srpId; 
	long pushId; 
	/**
	 * Address of the rendered content; fontSize and hasPic parameters are added to it only when
	 * the request is sent.
	 */
	public String toBeReadUrl;
	public String shortUrl; 
	/**
	 * Filled by setImages; the numbers in showimage links index into this list.
	 */
	public List<String> imageUrls; /** save parsed images url from web page **/
	/**
	 * The owning activity, cast on attach; it must implement HostCallback.
	 */
	HostCallback host;

	ReadabilityActivity readabilityActivity;
	public NavigationAdapter navigationAdapter;

	List<NavigationBar> navigations;
	/**
	 * True when StringUtils.getTitleStyle is non-zero; checkSubscribeState then sets bid locally
	 * and skips the server check.
	 */
	private boolean hasSubscribe;
	private SubscribeState subscribeState;
	public LoadingView loadingView;
	/**
	 * Set once load progress passes 70 and cleared on WebView errors or view teardown; it stops a
	 * second content load and hides later network errors.
	 */
	boolean pageLoaded;
	private View rootView;
	/**
	 * Makes sure the #extractnone fallback is handed to the host at most once per fragment.
	 */
	boolean extractTriggered; 
	private PreferenceUtils prefs = PreferenceUtils.getInstance();
	private OuterTabPageIndicator outerTabIndicator;
	private TabPageIndicator tabIndicator;
	/**
	 * Platform code sent with share-point reports in shareSuccess.
	 */
	private String platform = "9";
	/**
	 * Tells onActivityCreated to call loadContent; loadContent clears it once a content request is
	 * under way.
	 */
	private boolean needsRequest;
	private LinearLayout contentParent;
	private int savedPosition; // position restored from the saved instance state

	static public interface HostCallback
	{
		/**
		 * newsOnly is true for the #extractnone fallback and false for ordinary links followed
		 * from the page.
		 */
		public void loadUrl(String url, NewsCount newsCount, boolean newsOnly);

		public void onNewsCountChanged();

		public void onUpChanged();

		public void refreshToolbar();

		public void onMarkedStale();
	}

	/**
	 * The activity must be both a HostCallback and a ReadabilityActivity, or the casts throw
	 * ClassCastException.
	 */
	public WebViewFragment(SearchResultItem searchResultItem, Activity activity)
	{
		this.searchResultItem = searchResultItem;
		this.host = (HostCallback) activity;
		this.readabilityActivity = (ReadabilityActivity) activity;
		this.initFromSearchResult();
	}

	/**
	 * Re-creation path: there is no item yet, so loading is deferred to onActivityCreated by
	 * setting needsRequest.
	 */
	public WebViewFragment()
	{
		this.needsRequest = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (outState != null)
		{
			outState.putSerializable("searchResultItem", searchResultItem);
			outState.putSerializable("detail", newsDetail);
			outState.putSerializable("newsCount", newsCount);
			outState.putString("toBeReadUrl", toBeReadUrl);
			outState.putString("shareUrl", shareUrl);
			outState.putString("keyword", keyword);
			outState.putString("srpId", srpId);
			outState.putLong("pushId", pushId);
			// "pos" is the pager's current item, or the activity's position field when no pager
			// exists.
			if (readabilityActivity != null)
				outState.putInt("pos", readabilityActivity.viewPager != null ? readabilityActivity.viewPager
						.getCurrentItem() : readabilityActivity.position);
		}
	}

	/**
	 * Fields restored here are partly recomputed: initFromSearchResult rebuilds keyword, srpId
	 * and, when the item has a url, toBeReadUrl and shareUrl. It also creates a new requester and
	 * a new SubscribeState.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null)
		{
			searchResultItem = (SearchResultItem) savedInstanceState
					.getSerializable("searchResultItem");
			newsDetail = (NewsDetail) savedInstanceState
					.getSerializable("detail");
			newsCount = (NewsCount) savedInstanceState
					.getSerializable("newsCount");
			toBeReadUrl = savedInstanceState.getString("toBeReadUrl");
			shareUrl = savedInstanceState.getString("shareUrl");
			keyword = savedInstanceState.getString("keyword");
			srpId = savedInstanceState.getString("srpId");
			pushId = savedInstanceState.getLong("pushId");
			this.savedPosition = savedInstanceState.getInt("pos");
			initFromSearchResult();
		}

		if (needsRequest)
			loadContent();
	}
	
	/**
	 * Must run before any request, because it creates newsRequester and subscribeState; with a
	 * null item only those two are created.
	 */
	private void initFromSearchResult()
	{
		newsRequester = new NewsRequest(this);
		subscribeState = new SubscribeState();
		if (searchResultItem != null)
		{
			url = searchResultItem.url();
			keyword = searchResultItem.keyword();
			com.tencent.mm.sdk.platformtools.b_2.d("WebViewFragment", "searchResultItem.keyword="+keyword);
			srpId = searchResultItem.srpId();
			// Source is 2 for a keyword-only item and 3 when an srpId is present;
			// newsDetailSuccess also forces 3.
			subscribeState.source = TextUtils.isEmpty(srpId) ? 2 : 3;
			pushId = searchResultItem.pushId();
			if (!TextUtils.isEmpty(url))
			{
				// UGC pages are fetched directly with a client parameter added, while every other
				// page is wrapped by the content service.
				if (WebViewFragment.isUgcUrl(url))
				{
					toBeReadUrl = WebViewFragment.appendClientParam(url);
					shareUrl = url + AppInfoHelper.getUrlSuffix();
				}
				else
				{
					toBeReadUrl = buildContentUrl(url);
					shareUrl = buildShareUrl(url);
				}
			}
			hasSubscribe = StringUtils.getTitleStyle(keyword, srpId) != 0;
		}
	}

	private String buildContentUrl(String url)
	{
		try
		{
			if (!StringUtils.isEmpty(url))
			{
				url = UrlConfig.urlContent + "&keyword="+keyword+"&srpId="+srpId+"&url=" + URLEncoder.encode(url, "utf-8") + 
						"&userId=" + UserManager.getInstance().getUserId() + AppInfoHelper.getUrlSuffix();
			}
		} catch (UnsupportedEncodingException e)
		{
		}
		return url;
	}

	/**
	 * Same layout as buildContentUrl, but "client=souyue" is removed from urlContent, keyword is
	 * appended without a leading "&", and the user id is read from getUser().
	 */
	private String buildShareUrl(String url)
	{
		try
		{
			if (!StringUtils.isEmpty(url))
			{
				url = UrlConfig.urlContent.replace("client=souyue", "") + "keyword="+keyword+"&srpId="+srpId+"&url=" + URLEncoder.encode(url, "utf-8") +
						"&userId=" + UserManager.getInstance().getUser().userId() +AppInfoHelper.getUrlSuffix();
			}
		} catch (UnsupportedEncodingException e)
		{
		}

		return url;
	}
	
	private static String appendClientParam(String ugcUrl)
	{
		if (ugcUrl != null && ugcUrl.length() > 0)
		{
			return ugcUrl.replace("ugc.groovy?", "ugc.groovy?client=souyue&")+AppInfoHelper.getUrlSuffix();
		}
		else
			return ugcUrl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * toggleSubscribe deletes only when bid > 0 and subscribed is true; checkSubscribeState and
	 * the subscribe callbacks keep these fields up to date.
	 */
	final public class SubscribeState implements Serializable
	{
		public boolean subscribed;
		public long bid;
		public int source;
	}
	
	final public SubscribeState getSubscribeState()
	{
		return subscribeState;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout is inflated against the activity, not against the container.
		rootView = View.inflate(readabilityActivity,
				ResourceResolver.getLayout(R.layout.web_view), null);
		contentParent = (LinearLayout) rootView
				.findViewById(R.id.webview_parent);
		webView = (CustomWebView) rootView.findViewById(R.id.webView);
		// Software layering is used on API 12 and above.
		if (Build.VERSION.SDK_INT > 11)  
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.setButtonListener(this);
		webView.setImagesListener(this);
		webView.setGotoSrpListener(this);
		webView.setOpenAdListener(this);
		webView.setOnJSClickListener(this);
		WebSettings settings = webView.getSettings();
		settings.setAppCacheEnabled(true);
		// When offline, the WebView serves cached copies even if they are stale, instead of
		// failing.
		if (NewsRequest.isNetworkConnected())
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		else
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		CacheCleaner.clearCache(webView);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public final void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error)
			{
				// Cancelling stops the load of any page whose certificate fails.
				handler.cancel();
			}
			
			@Override
			public final void onPageStarted(WebView view, String url,
					Bitmap favicon)
			{
				
				// A page address ending in #extractnone means the content could not be extracted;
				// the load is stopped and the plain address, marker removed, is passed to the host
				// in news-only mode.
				if (url != null && url.endsWith("#extractnone"))
				{
					view.stopLoading();
					if (host != null && !extractTriggered)
					{
						extractTriggered=true;
						host.loadUrl(url.replaceAll("#extractnone", ""), newsCount, true);
					}
				}

			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Always returns true, so the WebView never navigates by itself; every link is
				// routed by the branches below.
				if (!TextUtils.isEmpty(url))
				{
					if (url.endsWith("#extractnone"))
					{
						if (!extractTriggered)
						{
							extractTriggered=true;
							// Unlike onPageStarted, the address is passed on here with the marker
							// still attached.
							host.loadUrl(url, newsCount, true);
						}
					}
					else if (url.toLowerCase().startsWith("showimage"))
					{
						try
						{
							int imagepos = Integer.parseInt(
									url.substring(url.lastIndexOf("//")+2, url.length()));

							if (imageUrls != null && imageUrls.size() > 0 && imagepos < imageUrls.size())
							{

								Intent intent = new Intent();
								intent.setClass(getActivity(), TouchGalleryActivity.class);
								TouchGallerySerializable tg = new TouchGallerySerializable();
								tg.setItems(imageUrls);
								tg.setClickIndex(imagepos);
								Bundle bundle = new Bundle();
								bundle.putSerializable("touchGalleryItems", tg);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
						catch (Exception e)
						{

						}

					}
					else if(WebViewFragment.isUgcUrl(toBeReadUrl))
					{
						Intent intent=new Intent();
						intent.setClass(getActivity(), WebSrcViewActivity.class);
						intent.putExtra("source_url", url);
						startActivity(intent);
					}
					else
					{
						host.loadUrl(url, newsCount, false);
					}
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				// Clearing pageLoaded lets a retry call loadContent again.
				loadingView.showNetError();
				pageLoaded = false;
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
		});
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);
				// Above 70 the page counts as loaded. The loading overlay is hidden only when the
				// network is up, so offline it stays visible.
				if (newProgress > 70)
				{
					pageLoaded = true;
					if (webView != null)
						webView.scrollTo(0, 1); 
					
					if (NewsRequest.isNetworkConnected())
						loadingView.hideLoading();
				}
			}
		});

		loadingView = new LoadingView(readabilityActivity,
				rootView.findViewById(R.id.ll_data_loading));
		loadingView.showLoading();
		loadingView.setLoadingListener(new LoadingView.LoadingListener()
		{
			@Override
			public final void onRetry()
			{
				// With no content address yet, the lookup is repeated (by pushId when url is
				// empty, otherwise by detail); otherwise the content is reloaded only when the
				// network is connected.
				if (TextUtils.isEmpty(toBeReadUrl)) 
				{
					if (TextUtils.isEmpty(url)) 
						newsRequester.pushNewsId(keyword, srpId, pushId);
					else
						newsRequester.getNewsDetail(url, keyword, srpId);
				} 
				else if (NewsRequest.isNetworkConnected())
				{
					loadContent();
				} 
			}
		});
		
		// Logged-in users get a TabPageIndicator and others an OuterTabPageIndicator bound to the
		// same view id. showNavigation picks the matching one with the same login check, so login
		// state must not change between the two calls.
		if (LoginUtils.isLoggedIn())
		{
			tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.hsv_widgets);

			navigationAdapter = new NavigationAdapter(readabilityActivity);
			tabIndicator.setViewAdapter(navigationAdapter);
			tabIndicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener()
			{

				@Override
				public final void onTabReselected(int position)

				{
					// The activity's current bars are preferred over the ones stored here;
					// position is assumed to be within the list.
					if (readabilityActivity.navigationBars != null)
					{
						navigations = readabilityActivity.navigationBars;
					}
					if (navigations != null)
					{
						NavigationBar navigationBar = navigations.get(position);
						readabilityActivity.openSrp(navigationBar.url(), navigationBar.title());
					}
				}
			});
		}
		else
		{
			outerTabIndicator = (OuterTabPageIndicator) rootView.findViewById(R.id.hsv_widgets);
			navigationAdapter = new NavigationAdapter(readabilityActivity);
			outerTabIndicator.setViewAdapter(navigationAdapter);
			outerTabIndicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener()
			{
				@Override
				public final void onTabReselected(int position)
				{
					if (readabilityActivity.navigationBars != null)
					{
						navigations = readabilityActivity.navigationBars;
					}
					if (navigations != null)
					{
						NavigationBar navigationBar = navigations.get(position);
						readabilityActivity.openSrp(navigationBar.url(), navigationBar.title());
					}
				}
			});
		}
		
		// If the activity already has bars they are shown now; otherwise newsDetailSuccess shows
		// the ones from the detail.
		if (readabilityActivity.navigationBars != null)
		{
			showNavigation(readabilityActivity.navigationBars);
		}

		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * A detail with interest_id > 0 hides the tab strip and the subscribe view. Otherwise the
	 * selected tab is the one whose title equals the activity's currentWidget, or 0 if none
	 * matches; for example, "B" with titles A, B, C selects 1.
	 */
	public final void showNavigation(List<NavigationBar> navs)
	{
		if (newsDetail != null && newsDetail.getInterest_id() > 0)
		{
			if (LoginUtils.isLoggedIn())
			{
				tabIndicator.setVisibility(View.GONE);

			}
			else
			{
				outerTabIndicator.setVisibility(View.GONE);
			}
			((ReadabilityActivity) getActivity()).hideSubscribeView();
		}
		else
		{
			String currentWidget = readabilityActivity.currentWidget;
			int curWidget = 0;

			if (!TextUtils.isEmpty(currentWidget))
			{
				for (int i = 0; i < navs.size(); i++)
				{
					NavigationBar nav2 = navs.get(i);
					if (currentWidget.equals(nav2.title()))
					{
						curWidget = i;
						break;
					}
				}
			}

			navigationAdapter.clear();
			navigationAdapter.setNavs(navs);
			if (LoginUtils.isLoggedIn())
			{
				tabIndicator.setCurrentItem(curWidget);
				// no tab is selected when opened from favorites, comments or push
				if ("favorite".equals(readabilityActivity.from)
						|| "mycomments".equals(readabilityActivity.from)
						|| "push".equals(readabilityActivity.from))
					tabIndicator.setCurrentItem(-1);

				tabIndicator.notifyDataSetChanged();

				// The strip is made visible only when there is at least one tab.
				if (navs.size() > 0)
					tabIndicator.setVisibility(View.VISIBLE);

			}
			else
			{
				outerTabIndicator.setCurrentItem(curWidget);
				// no tab is selected when opened from favorites, comments or push
				if ("favorite".equals(readabilityActivity.from) || "mycomments".equals(readabilityActivity.from)
						|| "push".equals(readabilityActivity.from))
					outerTabIndicator.setCurrentItem(-1);

				outerTabIndicator.notifyDataSetChanged();

				if (navs.size() > 0)
					outerTabIndicator.setVisibility(View.VISIBLE);
			}
		}
	}
	

	/**
	 * Answers a detail request. When no content address is known yet, it is built from
	 * detail.urlOrig, the content may be loaded at once, and a read event is tracked. The news
	 * count is requested in every case, and srpId and title are copied back into the item.
	 */
	public void newsDetailSuccess(NewsDetail detail)
	{
		newsDetail = detail;
		if (readabilityActivity.navigationBars == null )
		{
			navigations = detail.nav();
			showNavigation(navigations);
		}
			

		if (TextUtils.isEmpty(toBeReadUrl))
        {
			srpId = detail.srpId();
			if (WebViewFragment.isUgcUrl(detail.urlOrig()))
			{
				toBeReadUrl = WebViewFragment.appendClientParam(detail.urlOrig());
				this.searchResultItem.url_$eq(shareUrl=detail.urlOrig());
			}
	    	else
	    	{
	    		toBeReadUrl = buildContentUrl(detail.urlOrig());
	    		this.searchResultItem.url_$eq(shareUrl=detail.urlOrig());
	    	}
			this.subscribeState.source = 3;

			if (!TextUtils.isEmpty(url))
			{
				shareUrl = buildShareUrl(url);
			}
			else
				shareUrl = toBeReadUrl.replace("client=souyue&", "");

			// Only the fragment currently shown in the pager loads at once; the others wait for
			// loadContent.
			if (readabilityActivity.getCurrentFragment() == this && needsRequest)
			{
				// Auto load here
				if (!TextUtils.isEmpty(toBeReadUrl) && !pageLoaded)
				{
					needsRequest = false;
					AppConfig.getInstance();
					// Font size defaults to 2; hasPic is "1" when image loading is on, otherwise
					// "0".
					int fontSize = PreferenceUtils.getInt("fontSize", 2);
					AppConfig.getInstance();
					newsRequester.readNewsDetail(toBeReadUrl + "&fontSize=" + fontSize + "&hasPic="+ (AppConfig.isLoadImage() ? "1": "0"), isUgcUrl(toBeReadUrl));
				}
			}
			EventTracker.trackRead(MainApplication.getInstance(), "souyue", "", searchResultItem.keyword(), detail.srpId(), detail.title(), detail.urlOrig());
        }
		
		// Uses the item's url, which may have just been set from urlOrig above.
		newsRequester.updateNewsCount(UserManager.getInstance().getToken(), searchResultItem.url());

		// copy srpId and, if present, the title from the news detail to the search result item
		this.searchResultItem.srpId_$eq(detail.srpId());
		if (!StringUtils.isEmpty(detail.title()))
			this.searchResultItem.title_$eq(detail.title());
		host.refreshToolbar();
	}

	public void newsCountSuccess(NewsCount count)
	{
		if (markedStale)
			shareUrl = null;
		else
			newsCount = count;
		host.refreshToolbar();
	}

	/**
	 * The parameter holds the page HTML: its <title> fills an empty item title, and the HTML
	 * itself is loaded into the WebView.
	 */
	public void readNewsDetailSuccess(String url)
	{
		// The single-pass loop lets break skip title extraction when there is no item.
		do
		{
			if (searchResultItem == null)
				break;
			if (StringUtils.isEmpty(searchResultItem.title()))
			{
				// Matches only a title on one line; for example, "<title>News</title>" gives
				// "News".
				Pattern p = Pattern.compile("<title>(.+)</title>");
				Matcher m = p.matcher(url);
				if (m.find() && !StringUtils.isEmpty(m.group(1)))
					searchResultItem.title_$eq(m.group(1));
			}
		} 
		while (false);

		if (webView != null)
		{
			// HOST is the base URL, so relative links and resources in the HTML resolve against
			// it.
			webView.loadDataWithBaseURL(UrlConfig.HOST, url, "text/html", "utf-8", null);
			if (loadingView != null)
				loadingView.hideLoading();
		}
		// Every successful content load refreshes the subscribe state.
		checkSubscribeState();
	}

	public void shortURLSuccess(String url)
	{
		shortUrl = url;
	}

	/**
	 * With hasSubscribe, bid is set to 1 and no request is sent. Otherwise subscribed is reset and
	 * the server is asked, but only when keyword is non-empty; keyword category 4 uses type
	 * "special" instead of "srp".
	 */
	final public void checkSubscribeState()
	{
		if (hasSubscribe)
		{
			subscribeState.bid = 1;
		}
		else
		{
			com.tencent.mm.sdk.platformtools.b_2.d("WebViewFragment", "keyword="+keyword+",srpId="+srpId);
			subscribeState.subscribed = false;
			if (StringUtils.isNotEmpty(keyword))
			{
				String type = "srp";
				if (searchResultItem != null && searchResultItem.getKeywordCate() == 4)
				{
					type = "special";
				}
				newsRequester.checkSubscribe(UserManager.getInstance().getToken(), keyword, srpId, type);
			}
		}
	}

	/**
	 * Deletes only a known subscription; the subscribe view stays disabled until
	 * subscribeDeleteSuccess or onRequestFailed enables it again. Any other state triggers a fresh
	 * check.
	 */
	final public void toggleSubscribe()
	{
		com.tencent.mm.sdk.platformtools.b_2.a("", "subscribeState : " + subscribeState);
		if (subscribeState != null
				&& subscribeState.bid > 0
				&& subscribeState.subscribed)
		{
			String type = "srp";
			if (searchResultItem != null && searchResultItem.getKeywordCate() == 4)
			{
				type = "special";
			}
			newsRequester.deleteSubscribe(UserManager.getInstance().getToken(), subscribeState.bid, type);
			setSubscribeEnabled(false);
		}
		else
		{
			checkSubscribeState();
		}
	}

	
	/**
	 * Resetting bid to 0 makes the next toggle check again instead of deleting. The activity gets
	 * result 0, the "update" preference is raised, and other screens are notified by broadcast.
	 */
	public void subscribeDeleteSuccess(Long bid)
	{
		EventTracker.trackUnsubscribe(getActivity(), keyword,srpId);
		setSubscribeEnabled(true);
		subscribeState.subscribed = true;
		subscribeState.bid = 0;
		readabilityActivity.subscribeResult = 0;
		readabilityActivity.onSubscribeResult();
		
		ToastHelper.makeText(readabilityActivity,
				R.string.subscibe_cancel_success,
				Toast.LENGTH_SHORT);
		ToastHelper.show();
		PreferenceUtils.putBoolean("update", true);
		sendSubscribeChangedBroadcast();
	}
	
	 /**
	  * Sends an implicit broadcast with the action "subscribeState" through the activity.
	  */
	 final public void sendSubscribeChangedBroadcast() 
	{
	        Intent myIntent = new Intent();  
	        myIntent.setAction("subscribeState");  
	        readabilityActivity.sendBroadcast(myIntent);  
	}
	
	
	 /**
	  * Stores the server's bid so that toggleSubscribe can delete this subscription later.
	  */
	 public void subscribeCheckSuccess(Long bid)
	{
		setSubscribeEnabled(true);
		subscribeState.subscribed = true;
		subscribeState.bid = bid;
		readabilityActivity.updateSubscribeState();
	}
	 
	 
	/**
	 * Before the view exists it only records that a load is needed. Afterwards it requests content
	 * once, unless the page is already loaded, and fetches metadata when newsCount is missing.
	 */
	final public void loadContent()
	 {
		    if (webView == null)
		    	this.needsRequest = true;
		    else
		    {
				if (!TextUtils.isEmpty(toBeReadUrl) && !pageLoaded)
				{
					needsRequest = false;
					AppConfig.getInstance();
					int fontSize = PreferenceUtils.getInt("fontSize", 2);
					AppConfig.getInstance();
					newsRequester.readNewsDetail(toBeReadUrl + "&fontSize="
							+ fontSize + "&hasPic="+ (AppConfig.isLoadImage() ? "1": "0"), isUgcUrl(toBeReadUrl));
				}
				host.refreshToolbar();
				// No count yet: the article is looked up by pushId when url is empty, by full
				// detail when the activity has no navigation bars, and otherwise only its count is
				// fetched and the url recorded locally.
				if (newsCount == null)
				{
					if (TextUtils.isEmpty(url)) 
						newsRequester.pushNewsId(keyword, srpId, pushId);
					else 
					{
						if (readabilityActivity.navigationBars == null)
							newsRequester.getNewsDetail(url, keyword, srpId);
						else
						{
							needsRequest = false;  
							newsRequester.updateNewsCount(UserManager.getInstance().getToken(), url);
							LocalDbManager.getInstance();
							LocalDbManager.recordUrl(url);
						}
					}
				}
		    }
	 }
	

	 /**
	  * The WebView is stopped and removed from its parent before destroy; nulling it makes later
	  * callbacks skip it. Exceptions during teardown are ignored so that super.onDestroyView still
	  * runs.
	  */
	 @Override
	 public void onDestroyView()
	 {
		try {
			 if (webView != null)
			 {
				 webView.stopLoading();
				 pageLoaded = false;
				 webView.setVisibility(View.GONE);
				 if (contentParent != null)
					 contentParent.removeView(webView);
				 webView.destroy();
				 webView = null;
			 }
		} catch (Exception ex)
		{
			
		}
		super.onDestroyView();
		
	 }

	 
	@Override
	public void onAttach(Activity activity)
	{
		// host is null only on the no-arg constructor path, so the casts run just for re-created
		// fragments.
		if (host == null)
		{
			host = (HostCallback) activity;
			readabilityActivity = (ReadabilityActivity) activity;
			if (readabilityActivity.getLastPosition() == savedPosition)
				this.needsRequest=true;
			
		}
		super.onAttach(activity);
	}

	
	/**
	 * Assumes newsCount was already set by newsCountSuccess; it is updated locally and the host
	 * redraws.
	 */
	public void favoriteAddSuccess(Long newsId)
	{
		ToastHelper.makeText(readabilityActivity,
				R.string.favorite_add,
				Toast.LENGTH_SHORT);
		ToastHelper.show();
		newsCount.hasFavorited_$eq(true);
		newsCount.newsId_$eq(newsId);
		host.onNewsCountChanged();
	}
	
	public void favoriteDeleteSuccess(com.http.status.RequestStatus rs)
	{
		ToastHelper.makeText(readabilityActivity,
				R.string.favorite_del,
				Toast.LENGTH_SHORT);
		ToastHelper.show();
		newsCount.hasFavorited_$eq(false);
		host.onNewsCountChanged();
	}
	
	public  void upSuccess(Long newsId)
	{
		newsCount.hasUp_$eq(true);
		newsCount.newsId_$eq(newsId);
		// The count is incremented locally, for example 12 becomes 13, without fetching it again.
		newsCount.upCount_$eq(newsCount.upCount()+1);
		host.onUpChanged();
	}
	

	/**
	 * Share points are reported only when the activity's shareContent has a non-empty url.
	 */
	public void shareSuccess( Long newsId)
	{
		ToastHelper.makeText(readabilityActivity,
				R.string.share_success,
				Toast.LENGTH_SHORT);
		ToastHelper.show();
		newsCount.newsId_$eq(newsId);

		ReadabilityActivity readabilityactivity = (ReadabilityActivity) this
				.getActivity();
		if (readabilityactivity.shareContent != null
				&& !StringUtils.isEmpty(readabilityactivity.shareContent.getUrl()))
		{
			SharePointInfo sharePointInfo = new SharePointInfo();
			sharePointInfo
					.setUrl(readabilityactivity.shareContent.getUrl());
			sharePointInfo.setKeyWord(readabilityactivity.shareContent
					.getKeyword());
			sharePointInfo
					.setSrpId(readabilityactivity.shareContent.getSrpId());
			sharePointInfo.setPlatform(platform);
			this.newsRequester.userSharePoint(sharePointInfo);
		}
	}

	
	/**
	 * Content errors show the error view only while the page is not yet loaded. Subscribe failures
	 * re-enable the subscribe view, and every other method name, including "subscribeDelete"
	 * handled here, is not passed on; all remaining failures go to the activity.
	 */
	@Override
	public final void onRequestFailed(String method, com.http.status.RequestStatus rs)
	{
		if (this.loadingView != null && !this.pageLoaded) // once progress passed 70%, leave the page alone
		{
			if ("newsDetail".equals(method))
			{
				this.loadingView.showNetError();
			}
			else if ("".endsWith(method))
			{
				this.loadingView.showNetError();
			}
			else if ("readNewsDetail".equals(method))
			{
				this.loadingView.showNetError();
			}
		}
		if ("subscribeDelete".equals(method))
			setSubscribeEnabled(true);
		else if ("subscribeAddSrp".equals(method))
		{
			ToastHelper.makeText(getActivity(),
					R.string.subscribe_fail, Toast.LENGTH_SHORT);
			ToastHelper.show();
			setSubscribeEnabled(true);
		}
		else
			readabilityActivity.onRequestFailed(method, rs);
	}
	
	/**
	 * Does nothing when the activity or its subscribe view is missing.
	 */
	private void setSubscribeEnabled(boolean enabled)
	{
		if (readabilityActivity!=null && readabilityActivity.getSubscribeView()!= null) // in destroyed state
			readabilityActivity.getSubscribeView().setEnabled(enabled);
	}
	 
	 
	final public void setNeedRequest(boolean need)
	{
		this.needsRequest = need;
	}

	
	/**
	 * Also reported to the host, which can react to the stale state.
	 */
	@Override
	public final void markStale() 
	{
		markedStale=true;
		if (host != null)
			host.onMarkedStale();
	}

	/**
	 * Expects a space-separated list; for example, "a.jpg b.jpg" gives two entries at indexes 0
	 * and 1. The resulting list has a fixed size.
	 */
	@Override
	public void setImages(String imageStr)
	{
		if(imageStr != null)
		{
			
			imageUrls = Arrays.asList(imageStr.trim().split(" "));
			com.tencent.mm.sdk.platformtools.b_2.c("","imageUrls size: " + imageUrls.size());
			
		}
	}
	
	/**
	 * Opens the SRP page only when both keyword and srpId are non-empty.
	 */
	@Override
	public final void openSrpPage(String keyword, String srpId)
	{
		
		com.tencent.mm.sdk.platformtools.b_2.c("javascript", "keyword = " + keyword + 
				"srpId = " + srpId);
		if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(srpId))
		{
			Intent intent = new Intent();
			intent.setClass(readabilityActivity, SRPActivity.class);
			intent.putExtra("keyword", keyword);
			intent.putExtra("srpId", srpId);
			startActivity(intent);
			readabilityActivity.overridePendingTransition(R.anim.left_in, R.anim.left_out);

		}
	}
	
	/**
	 * Parses the ad JSON into ADInfo. Download ads start DownloadService, after a confirm dialog
	 * when not on Wi-Fi; other ads open in WebSrcViewActivity. Malformed JSON and ads without a
	 * url are ignored.
	 */
	@Override
	public final void handleAdJson(String json)
	{
		try
		{
			Gson gson = new Gson();
			final ADInfo adinfo = gson.fromJson(json, ADInfo.class);
			if (adinfo != null)
			{
				if (!StringUtils.isEmpty(adinfo.url()))
				{
					final Intent intent = new Intent();
					if(adinfo.download())
					{
						if(!NewsRequest.isWifiConnected(MainApplication.getInstance()))
						{
							new DownloadConfirmDialog(getActivity(), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									intent.setClass(MainApplication.getInstance(), DownloadService.class);
									intent.putExtra("url", adinfo.url());
									intent.putExtra("event", adinfo.event());
									MainApplication.getInstance().startService(intent);
								}
							}).show();
						}
						else
						{
							intent.setClass(MainApplication.getInstance(), DownloadService.class);
							intent.putExtra("url", adinfo.url());
							intent.putExtra("event", adinfo.event());
							MainApplication.getInstance().startService(intent);
						}
					}else{
						intent.setClass(getActivity(), WebSrcViewActivity.class);
						intent.putExtra("source_url", adinfo.url());
						startActivity(intent);
					}
					
				}
			}

		} catch (JsonParseException e)
		{

		}

	}

	/**
	 * A comment click opens CommentaryActivity for a result; recharge, ask-for and exchange clicks
	 * require userType "1" and otherwise send the user to login.
	 */
	@Override
	public final void handleJsClick(JSClick jsClick)
	{
		com.tencent.mm.sdk.platformtools.b_2.c("onJSClick", "onJSClick");
		if (jsClick.isComment()) // comment
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("searchResultItem",
					searchResultItem);
			intent.setClass(readabilityActivity, CommentaryActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1010);

		}
		else if (jsClick.isRecharge())
		{
			if (UserManager.getInstance().getUser()
					.userType().equals("1"))
			{
				EntUiHelper.openRecharge(getActivity(),
						1997);
			}
			else
			{
				startLoginActivity();
			}
		}

		else if (jsClick.isAskfor())
		{
			if (UserManager.getInstance().getUser()
					.userType().equals("1"))
			{
				ContactsListActivity.start(getActivity());
			}
			else
			{
				startLoginActivity();
			}
		}
		else if (jsClick.isExchange())
		{
			if (UserManager.getInstance().getUser()
					.userType().equals("1"))
			{
				Intent intent = new Intent(getActivity(),
						WebSrcViewActivity.class);
				intent.putExtra("source_url",
						UrlConfig.gift);
				intent.putExtra("page_type",
						"interactWeb");
				startActivityForResult(intent,
						1998);
				getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
			else
			{
				startLoginActivity();
			}
		}
	}

	/**
	 * The activity gets subscribeResult 1, and the "update" preference is raised.
	 */
	public void subscribeAddSrpSuccess(SubscribeBack subscribeBack)
	{
		setSubscribeEnabled(true);
		ToastHelper.makeText(readabilityActivity,
				R.string.subscribe__success, Toast.LENGTH_SHORT);
		ToastHelper.show();
		PreferenceUtils.putBoolean("update", true);
		readabilityActivity.subscribeResult = 1;
		readabilityActivity.onSubscribeResult();
		
	}
	
	 public static boolean isUgcUrl(String url)
	 {
			return (!TextUtils.isEmpty(url)) && ((url.toLowerCase().contains("ugc.groovy") || 
					url.toLowerCase().contains("interest.content.groovy")));
	 }
	 
	/**
	 * The Only_Login extra is passed as true.
	 */
	private void startLoginActivity()
	{
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		intent.putExtra("Only_Login", true);
		startActivity(intent);
	}
}
