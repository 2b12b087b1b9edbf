/*
 * Runs a search screen that pairs a keyword box and a row of search-type tabs with a WebView that
 * shows result pages. Typing calls doSearch, which requests suggestions through NewsRequest;
 * tooltipSuccess fills the shared tooltips list, and ResultAdapter draws that list. Picking a
 * suggestion or pressing Enter records the keyword in the ToolTipDao history and the last-keyword
 * preference. It then loads a type-specific search URL into the WebView, starts a keyword-version
 * request whose ToolTip keywordVersionSuccess turns into a page, or opens SRPActivity.
 * setResultState switches between the loading row and the suggestion list, and the
 * searchOnTextChange flag lets one text edit made in code skip the suggestion request.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.OuterTabPageIndicator;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.http.ActivityHelper;
import com.http.util.CacheDirUtils;
import com.sina.weibo.sdk.a.a.a_2;
import com.veldania.fightvison.R;
import com.veldania.souyue.adapter.SearchTabAdapter;
import com.veldania.souyue.share.ShareContent2;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.db.ToolTipDao;
import com.veldania.souyue.popup.SharePopupWindow;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.ToolTip;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.share.QqShareManager;
import com.veldania.souyue.share.QzoneShareManager;
import com.veldania.souyue.share.RenrenShareManager;
import com.veldania.souyue.share.SinaWeiboShareManager;
import com.veldania.souyue.share.TencentWeiboShareManager;
import com.veldania.souyue.share.WeChatShareManager;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.indicator.TabPageIndicator;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.CustomWebViewClient;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.ClickHelper;
import com.veldania.souyue.utils.EncodeUtils;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own click, tab-reselect and WebView JavaScript listener, so the CustomWebView calls
 * back into handleJsClick, openSrpPage(String, String), setImages and openSelfCreateOrLogin here.
 */
public class VerticalSearchActivity extends BaseActivity implements View.OnClickListener,
		TabPageIndicator.OnTabReselectedListener, JavascriptInterface.OnJSClickListener,
		JavascriptInterface.OnGotoShareListener, JavascriptInterface.GotoSrpListener,
		JavascriptInterface.ImagesListener {

	private SearchTabAdapter tabAdapter;
	private OuterTabPageIndicator tabIndicator;

	private NewsRequest searchRequest;

	EditText searchEdit;
	private CustomWebView webView;

	/**
	 * Keyword taken from the intent or the last Enter submit; buildShareContent uses it in the
	 * share text, and it is kept across instance state.
	 */
	String searchKeyword = "";

	private ListView resultList;

	private LinearLayout loadingLayout;

	private View loadingView;

	/**
	 * Index shared by searchTypeCodes, searchTypeLabels and getSearchUrl. Enter, doSearch and
	 * buildShareContent turn SEARCH_TYPE_XIAOQI (7) back into SEARCH_TYPE_GENERAL (0) before they
	 * use it.
	 */
	int searchType;
	/**
	 * Type codes from R.array.search_type_en, indexed by searchType; they are sent with suggestion
	 * requests and matched in buildShareContent.
	 */
	private String[] searchTypeCodes;

	ProgressBar progressBar;

	private View backButton;
	private View forwardButton;

	private SharePopupWindow shareWindow;

	private RelativeLayout webViewParent;
	private a_2 ssoHandler;

	/**
	 * When false, the next onTextChanged skips doSearch and sets the flag back to true, so each
	 * reset suppresses exactly one text change.
	 */
	protected boolean searchOnTextChange = true;
	private ResultAdapter resultAdapter;
	/**
	 * Updated by the global layout listener and true while the visible window frame is shorter
	 * than the decor view; touchListener consumes touches only while it is set.
	 */
	protected boolean interceptTouch;
	private View noResultView;

	/**
	 * On each ACTION_DOWN it hides the soft keyboard. While interceptTouch is set, a touch on the
	 * WebView also collapses the suggestion panel and is consumed, while a touch on the list
	 * returns false so the list still handles it.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent e) {
			boolean handled = false;
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				// 隐藏键盘
				InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (input.isActive()) {
					input.hideSoftInputFromWindow(getWindow().getDecorView()
							.getApplicationWindowToken(), 0);
				}

				if (interceptTouch) {
					if (v == webView) {
						setResultState(RESULT_STATE_DEFAULT);
						handled = true;
					} else if (v == resultList) {
						handled = false;
					}
				}
			}
			return handled;
		}

	};

	/**
	 * Backing list for ResultAdapter, which also holds it as its tips field. It is only cleared
	 * and refilled in place, never replaced, so both references stay the same list; it must be
	 * created before the adapter is.
	 */
	ArrayList<ToolTip> tooltips;

	private ActivityHelper suggestionHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vertical_view);

		searchRequest = new NewsRequest(this);
		forwardButton = findViewById(R.id.vertical_forword);
		backButton = findViewById(R.id.vertical_back);

		// Starts disabled; updateNavButtons enables it once the WebView has forward history.
		forwardButton.setEnabled(false);

		Intent i = getIntent();
		if (i != null) {
			// searchType falls back to 0, the general tab, when the extra is absent.
			searchKeyword = i.getStringExtra("search_keyword");
			searchType = i.getIntExtra("search_type", 0);
		}

		findViewById(R.id.search_cancel_bt).setOnClickListener(this);

		tabIndicator = (OuterTabPageIndicator) findViewById(R.id.search_indicator);
		tabAdapter = new SearchTabAdapter(this);
		searchTypeCodes = getResources().getStringArray(R.array.search_type_en);
		// Display labels, indexed like searchTypeCodes; buildShareContent reads them for the share
		// message.
		searchTypeLabels = getResources().getStringArray(R.array.search_type);
		// 初始化tab控件
		tabIndicator.setOnTabReselectedListener(this);
		tabIndicator.setViewAdapter(tabAdapter);

		// 选中当前搜索类型
		tabAdapter.setSelectedPosition(searchType);
		// Adapter and indicator both receive searchType, so the tab for the incoming type is
		// highlighted on open.
		tabIndicator.setCurrentItem(searchType);
		tabIndicator.notifyDataSetChanged();

		resultList = (ListView) findViewById(R.id.search_result_list);

		searchEdit = (EditText) findViewById(R.id.search_edit);

		loadingView = findViewById(R.id.search_progress_loading);
		progressBar = (ProgressBar) findViewById(R.id.web_src_loadProgress);
		webViewParent = (RelativeLayout) findViewById(R.id.webView_parent);

		webView = (CustomWebView) findViewById(R.id.verticalwebView);
		webView.setOnJSClickListener(this);
		webView.setGotoShareListener(this);
		webView.setGotoSrpListener(this);
		webView.setImagesListener(this);
		// Downloads are not handled in the page; the URL goes to whatever app answers an
		// ACTION_VIEW intent.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
		});

		webView.setWebViewClient(new CustomWebViewClient(VerticalSearchActivity.this));
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Hides the progress bar at 100 percent, which can come before onPageFinished.
				if (newProgress == 100) {
					hideProgress();
				}
			}
		});

		// 显示关闭、后退、前进按钮
		findViewById(R.id.vertical_close).setVisibility(View.VISIBLE);
		findViewById(R.id.vertical_back).setVisibility(View.VISIBLE);
		findViewById(R.id.vertical_forword).setVisibility(View.VISIBLE);

		tooltips = new ArrayList<ToolTip>();
		suggestionHelper = new ActivityHelper(this);
		findViewById(R.id.search_clear_it).setOnClickListener(this);
		loadingLayout = (LinearLayout) findViewById(R.id.search_loading);
		// The viewMode argument is not used; the constructor always stores VIEW_MODE_RSS.
		resultAdapter = new ResultAdapter(this, VIEW_MODE_RSS);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// With an empty list the adapter shows a single no-result row at position 0 that
				// has no ToolTip behind it, so the check makes tapping that row do nothing.
				if (position < tooltips.size()) {
					ToolTip tip = tooltips.get(position);

					int len = tip.keyword().length();
					// searchOnTextChange is cleared first, so this replacement does not start
					// another doSearch through the TextWatcher.
					searchOnTextChange = false;
					searchEdit.getText().replace(0, searchEdit.getText().length(), tip.keyword());
					// Puts the caret at the end of the inserted keyword.
					searchEdit.setSelection(len);

					// 保存历史并打开结果
					saveLastKeyword(searchEdit.getText().toString());
					selectTooltip(tip);
				}
			}
		});

		resultList.setOnTouchListener(touchListener);
		webView.setOnTouchListener(touchListener);
		// Runs before the TextWatcher is added, so the initial keyword does not start a suggestion
		// request.
		searchEdit.setText(searchKeyword);

		searchEdit.setSelection(searchKeyword.length());
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (searchOnTextChange) {
					doSearch();
				} else {
					searchOnTextChange = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		setResultState(RESULT_STATE_DEFAULT);

		searchEdit.setOnClickListener(this);
		searchEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Both key-down and key-up are consumed, so Enter never reaches the EditText, but
				// only key-down submits.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						// Type 7 becomes general here, so handleSearchSubmit sees searchType 0 and
						// takes the keyword-version path.
						if(searchType == SEARCH_TYPE_XIAOQI) {
							searchType = SEARCH_TYPE_GENERAL;
						}
						hideKeyboard(v);
						String keyStr = searchEdit.getText().toString().trim();
						searchKeyword = keyStr;
						handleSearchSubmit(searchKeyword);
					}
					handled = true;
				}
				return handled;
			}

		});
		
		final View v = getWindow().getDecorView();
		v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// 根据可见区域判断软键盘是否弹出
				Rect rect = new Rect();
				v.getWindowVisibleDisplayFrame(rect);
				// For example, a decor height of 1920 with a visible frame bottom of 1100 means
				// the keyboard is open, so interceptTouch becomes true; when the bottom returns to
				// 1920 it becomes false.
				interceptTouch = rect.bottom < v.getHeight();
			}
		});

		// Loads the page for the initial keyword and type right away, without waiting for a
		// submit.
		loadCurrentSearch();
	}

	/**
	 * Hides the keyboard from v's window and also collapses the suggestion panel; the tab handler
	 * relies on both effects.
	 */
	protected final void hideKeyboard(View v) {
		InputMethodManager input = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
		if (input.isActive()) {
			input.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}

		// 隐藏tip
		setResultState(RESULT_STATE_DEFAULT);
	}

	/**
	 * Trims the box text and, if anything is left, shows the loading row and requests suggestions
	 * with the current type code. Text made only of spaces passes the first check, fails the
	 * second and changes nothing. Empty text hides the panel and saves the empty keyword, except
	 * while the loading row is visible.
	 */
	final void doSearch() {
		String t = searchEdit.getText().toString();
		if (StringUtils.isNotEmpty(t)) {
			t = t.trim();
			if (StringUtils.isNotEmpty(t)) {
				setResultState(RESULT_STATE_LOADING);
				if(searchType == SEARCH_TYPE_XIAOQI) {
					searchType = SEARCH_TYPE_GENERAL;
				}
				searchRequest.getTooltip(t, searchTypeCodes[searchType]);
			}
		} else {
			if (loadingLayout.getVisibility() != View.VISIBLE) {
				saveLastKeyword(t);
			}
			if (StringUtils.isEmpty(t)) {
				setResultState(RESULT_STATE_DEFAULT);
			}
		}
	}

	/**
	 * Replaces the list contents in place. If the box has been emptied in the meantime, the
	 * results are dropped so that empty text shows no suggestions. runOnUiThread runs the refresh
	 * at once on the UI thread and posts it from any other thread.
	 */
	public void tooltipSuccess(List<ToolTip> tips) {
		tooltips.clear();
		if (tips != null && tips.size() != 0) {
			tooltips.addAll(tips);
		}
		if (TextUtils.isEmpty(searchEdit.getText().toString())) {
			tooltips.clear();
		}
		// 在UI线程刷新列表
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				resultAdapter.notifyDataSetChanged();
			}
		});
		setResultState(RESULT_STATE_RESULT);
	}

	/**
	 * 设置联想词搜索结果显示状态
	 * 
	 * @param state
	 *            详见状态常量定义
	 */
	private void setResultState(int state) {
		// RESULT_STATE_SEARCH has the same effect as RESULT_STATE_DEFAULT, and any other value
		// leaves visibility unchanged.
		switch (state) {
		case RESULT_STATE_DEFAULT:
			loadingLayout.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
			break;
		case RESULT_STATE_LOADING:
			loadingLayout.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
			break;
		case RESULT_STATE_RESULT:
			loadingLayout.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
			break;
		case RESULT_STATE_SEARCH:
			resultList.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Caches the two child views of a list_item_search row; each row stores its holder as its tag.
	 */
	private final class ViewHolder {
		public TextView keywordView;
		public ImageView rssIcon;

	}

	/**
	 * Shows one row per tooltip, or a single no-result row that repeats the typed text when the
	 * list is empty.
	 */
	protected final class ResultAdapter extends BaseAdapter {
		List<ToolTip> tips;
		private LayoutInflater inflater;
		private int viewMode;
		private Context context;

		public ResultAdapter(Context context, int viewMode) {
			this.inflater = LayoutInflater.from(context);
			this.viewMode = VIEW_MODE_RSS;
			// Aliases the activity's tooltips list, so clearing or refilling it shows up here
			// after notifyDataSetChanged.
			this.tips = tooltips;
			this.context = context;
		}

		@Override
		public int getCount() {
			// Returns 1 for an empty list so that the no-result row is still drawn.
			if (tooltips != null && tooltips.size() != 0) {
				return tooltips.size();
			} else {
				return 1;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			// The type depends only on whether the list is empty, not on position.
			return tips.size() == 0 ? VIEW_TYPE_NO_RESULT
					: VIEW_TYPE_SEARCH_RESULT;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView;
			int type = getItemViewType(position);

			if ((tips.size() == 0 || type == VIEW_TYPE_NO_RESULT)
					&& viewMode == VIEW_MODE_RSS) {
				itemView = getNoResultView(parent);
			} else {
				ViewHolder holder;
				// The shared no-result view carries no ViewHolder tag, so when it is recycled a
				// fresh row is inflated. Calling getNoResultView for this comparison also rewrites
				// its text and, if the box is empty, collapses the panel.
				if (convertView == null
						|| convertView == getNoResultView(parent)) {
					convertView = inflater.inflate(
							R.layout.list_item_search, null);
					holder = new ViewHolder();
					holder.keywordView = (TextView) convertView
							.findViewById(R.id.tv_search_keyword);
					holder.rssIcon = (ImageView) convertView
							.findViewById(R.id.iv_search_rss);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				ToolTip tip = tips.get(position);
				// Example: keyword "java" with subtitle "lang" and description "x" gives "java
				// (lang)" in black followed by "x" in grey. Without a subtitle the keyword is
				// followed only by a trailing space.
				String keyword = StringUtils.nonNull(tip.keyword())
						+ " "
						+ (StringUtils.isNotEmpty(tip.getSubtitle()) ? " ("
								+ tip.getSubtitle() + ")" : "");
				String description = StringUtils.isNotEmpty(tip.getDescription()) ? tip
						.getDescription() : "";
				holder.keywordView.setText(Html.fromHtml("<font color=#ff000000>"
						+ keyword
						+ "</font> "
						+ "<font color=#888888>"
						+ description + "</font>"));

				// Only the "rss" category shows and loads the icon; INVISIBLE keeps the icon's
				// space in the layout on other rows.
				if ("rss".equals(tip.category())) {
					holder.rssIcon.setVisibility(View.VISIBLE);
					PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, tip.rssImage(), holder.rssIcon);
				} else {
					holder.rssIcon.setVisibility(View.INVISIBLE);
				}

				itemView = convertView;
			}

			return itemView;
		}
	}

	/**
	 * Inflates the no-result row once and returns that single view on every call. Each call writes
	 * the current box text into it and collapses the panel if that text is empty.
	 */
	private View getNoResultView(ViewGroup parent) {
		View noResults;
		if (noResultView == null) {
			noResults = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_item_search_no_res, parent, false);
			noResultView = noResults;
		}
		noResults = noResultView;
		TextView keywordView = (TextView) noResults
				.findViewById(R.id.search_sou_keyword);
		String keyword = searchEdit.getText().toString();
		if (TextUtils.isEmpty(keyword)) {
			setResultState(RESULT_STATE_DEFAULT);
		}
		keywordView.setText(keyword);
		return noResults;
	}

	/** 保存联想词到历史记录并按类型打开结果 */
	private void selectTooltip(ToolTip tip) {
		// A history entry with the same keyword is updated; otherwise the tip is inserted.
		ToolTipDao toolTipDao = new ToolTipDao();
		toolTipDao.open();
		boolean isInHistory = false;
		List<ToolTip> toolTips = toolTipDao.queryAll();

		if (toolTips != null) {
			for (int i = 0; i < toolTips.size(); i++) {
				if (toolTips.get(i).keyword().equals(tip.keyword())) {
					isInHistory = true;
					break;
				}
			}
		}
		if (isInHistory) {
			toolTipDao.update(tip);
		} else {
			toolTipDao.insert(tip);
		}
		// 历史记录最多保留30条
		if (toolTips != null && toolTips.size() > 30) {
			// toolTips was read before the insert, so the trim counts only the earlier entries.
			// With 32 stored entries, indexes 30 and 31 are deleted.
			for (int i = 30; i < toolTips.size(); i++) {
				toolTipDao.delete(toolTips.get(i));
			}
		}
		toolTipDao.close();

		// For the general type, hot tips that are neither rss nor srp go through the
		// keyword-version request, other plain tips load the general search URL, and rss or srp
		// tips open SRPActivity. Any other type loads that type's search URL with the tip keyword.
		if (searchType == SEARCH_TYPE_GENERAL) {
			if (!tip.isRss() && !tip.isSrp()) {
				if (tip.isHot()) {
					requestSearchData(tip);
				} else {
					loadKeywordUrl(tip.keyword());
				}
			} else {
				openSrpPage(tip);
			}
		} else {
			loadKeywordUrl(tip.keyword());
		}
	}

	/** 打开SRP界面 */
	private void openSrpPage(ToolTip tip) {
		// Passes the tip's url, keyword and srpId as extras and slides the new screen in from the
		// left.
		Intent intent = new Intent();
		intent.setClass(VerticalSearchActivity.this, SRPActivity.class);
		intent.putExtra("url", tip.url());
		intent.putExtra("keyword", tip.keyword());
		intent.putExtra("srpId", tip.srpId());
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * Saves the keyword as the last keyword even when it is empty, but records history and opens
	 * results only for a non-empty keyword.
	 */
	private void handleSearchSubmit(String keyword) {
		// 隐藏键盘
		InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		input.hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		saveLastKeyword(keyword);
		// 打开结果页
		if (StringUtils.isNotEmpty(keyword)) {
			ToolTip tip = new ToolTip();
			tip.keyword_$eq(keyword);
			ToolTipDao toolTipDao = new ToolTipDao();
			toolTipDao.open();
			boolean isInHistory = false;
			List<ToolTip> toolTips = toolTipDao.queryAll();

			if (toolTips != null) {
				for (int i = 0; i < toolTips.size(); i++) {
					ToolTip toolTip = toolTips.get(i);
					// An entry matches only when keyword, subtitle and description are all equal;
					// the new tip has only its keyword set.
					if (toolTip.keyword().equals(tip.keyword())
							&& toolTip.getSubtitle().equals(tip.getSubtitle())
							&& toolTip.getDescription().equals(tip.getDescription())) {
						isInHistory = true;
						// The stored entry, not the new tip, is passed to update.
						toolTipDao.update(toolTip);
						break;
					}
				}
			}
			if (!isInHistory) {
				toolTipDao.insert(tip);
			}
			toolTipDao.close();
			
			// Type 0 goes through requestSearchData; any other type reloads its search page with
			// the current box text.
			if(searchType == 0) {
				requestSearchData(tip);
			} else {
				loadCurrentSearch();
			}
		}
	}

	private void requestSearchData(ToolTip tip) {
		// Shows the full-screen loading view; in this class only the search_cancel click hides it
		// again.
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		// Sends the keyword to ApiRequests together with the activity's NewsRequest.
		ApiRequests.getInstance().getKeywordVersion(searchRequest, tip.keyword());
	}

	/**
	 * Null is stored as the string from StringUtils.nonNull, so the preference is never written as
	 * null.
	 */
	private static void saveLastKeyword(String keyword) {
		PreferenceUtils.putString(KEY_LAST_KEYWORD, StringUtils.nonNull(keyword));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the box runs the suggestion search again for the current text.
		case R.id.search_edit:
			doSearch();
			break;

		// Clearing the text fires the TextWatcher, so doSearch also runs with empty text and
		// leaves the panel collapsed.
		case R.id.search_clear_it:
			setResultState(RESULT_STATE_DEFAULT);
			if (StringUtils.isNotEmpty(searchEdit.getText())) {
				searchEdit.setText("");
				saveLastKeyword("");
			}
			break;
		case R.id.search_cancel:
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			break;
		case R.id.search_cancel_bt:
			// Ignores a second tap that comes in quick succession.
			if (!ClickHelper.isFastDoubleClick()) {
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The xiaoqi flag is checked before the version. Version "2.5" loads the general search page,
	 * and any other version opens SRPActivity with this tip. Both load paths use the box text
	 * rather than t.keyword() and leave searchType unchanged.
	 */
	public void keywordVersionSuccess(ToolTip t) {
		if (t.xiaoqi()) {
			loadTypeUrl(SEARCH_TYPE_XIAOQI);
		} else if (t.version().equals("2.5")) {
			loadTypeUrl(SEARCH_TYPE_GENERAL);
		} else {
			openSrpPage(t);
		}
	}

	/**
	 * Stops any current load, then passes the type prefix and box text together through
	 * EncodeUtils.encode. searchType is not updated, so callers set it themselves if needed.
	 */
	private void loadTypeUrl(int index) {
		if (webView != null) {
			webView.stopLoading();
			String url = EncodeUtils.encode(getSearchUrl(index)
					+ searchEdit.getText().toString());
			webView.loadUrl(url);
		}
	}

	/**
	 * Saves the keyword and type under "keyword" and "titleposition"; onRestoreInstanceState reads
	 * them back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			outState.putString("keyword", searchKeyword);
			outState.putInt("titleposition", searchType);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate has already loaded the first page, so restored values only
		// affect later searches and sharing.
		if (savedInstanceState != null) {
			searchKeyword = savedInstanceState.getString("keyword");
			searchType = savedInstanceState.getInt("titleposition");
		}
	}

	/**
	 * Stops a load in progress before starting the page for the current type and box text.
	 */
	final void loadCurrentSearch() {
		String url = EncodeUtils.encode(getSearchUrl(searchType)
				+ searchEdit.getText().toString());
		if (webView.isLoading()) {
			webView.stopLoading();
		}
		webView.loadUrl(url);
	}

	/**
	 * Unlike loadCurrentSearch, it takes the keyword from its argument and does not stop a running
	 * load first.
	 */
	private void loadKeywordUrl(String s) {
		String url = EncodeUtils.encode(getSearchUrl(searchType) + s);
		webView.loadUrl(url);
	}

	/**
	 * An index with no case returns an empty prefix, so the loaded URL is only the encoded
	 * keyword.
	 */
	private static String getSearchUrl(int position) {
		String url = "";
		switch (position) {
		case SEARCH_TYPE_GENERAL:
			url = UrlConfig.search2x;
			break;
		case SEARCH_TYPE_NEWS:
			url = UrlConfig.searchNews;
			break;
		case SEARCH_TYPE_VIDEO:
			url = UrlConfig.searchVideo;
			break;
		case SEARCH_TYPE_WEIBO:
			url = UrlConfig.searchWeibo;
			break;
		case SEARCH_TYPE_BBS:
			url = UrlConfig.searchBBS;
			break;
		case SEARCH_TYPE_PHOTO:
			url = UrlConfig.searchPhoto;
			break;
		case SEARCH_TYPE_APP:
			url = UrlConfig.searchApp;
			break;
		case SEARCH_TYPE_XIAOQI:
			url = UrlConfig.searchxq;
			break;
		}
		return url;
	}

	/**
	 * Refreshes the back and forward buttons and shows the progress bar while a page starts
	 * loading.
	 */
	public final void onPageStarted(WebView view,String url) {
		updateNavButtons(view);
		if (progressBar.getVisibility() == View.GONE) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	public final void onPageFinished(WebView view,String url) {
		updateNavButtons(view);
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Enables each navigation button only when the WebView has history in that direction.
	 */
	private void updateNavButtons(WebView webView) {
		backButton.setEnabled(webView.canGoBack());
		forwardButton.setEnabled(webView.canGoForward());
	}

	/**
	 * 隐藏加载进度条
	 */
	public final void hideProgress() {
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
	}

	public void onCloseClick(View view) {
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/**
	 * Reloads only when NewsRequest reports a connection; otherwise shows a short no-network
	 * toast.
	 */
	public void onReloadUrlClick(View view) {
		if (NewsRequest.isNetworkConnected()) {
			webView.reload();
		} else {
			ToastHelper.makeText(this.getApplicationContext(), getResources()
					.getString(R.string.nonetworkerror), Toast.LENGTH_SHORT);
			ToastHelper.show();
		}
	}

	/**
	 * Any running load is stopped first, even when there is no history to go back to.
	 */
	public void onBackwordUrlClick(View view) {
		webView.stopLoading();
		if (webView.canGoBack()) {
			webView.goBack();
		}
	}

	public void onForwordUrlClick(View view) {
		webView.stopLoading();
		if (webView.canGoForward()) {
			webView.goForward();
		}
	}

	/**
	 * The popup is created once with the first anchor and reused afterwards; it shows at the
	 * bottom, offset by v's measured height.
	 */
	public void onShareClick(View v) {
		if (shareWindow == null) {
			shareWindow = new SharePopupWindow(v);
			shareWindow.setItemClickListener(itemClickListener);
		}
		shareWindow.showAtLocation(v, Gravity.BOTTOM, 0,
				v.getMeasuredHeight());

	}
	
	/**
	 * Builds the content before dismissing the popup, then maps share types 1 to 7 to their share
	 * managers, and other types do nothing. Types 2 and 3 reach the same manager and differ only
	 * in the boolean flag. Type 1 keeps the returned handler for onActivityResult.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
			ShareContent2 content = buildShareContent();
			
			if (shareWindow != null) {
				shareWindow.dismiss();
			}
			switch (shareWindow.getShareType(position)) {
			case 1:
				ssoHandler = SinaWeiboShareManager.getInstance().shareToSinaWeibo(VerticalSearchActivity.this, content);
				break;

			case 2:
				WeChatShareManager.getInstance().shareToWeChat(content, false);
				break;

			case 3:
				WeChatShareManager.getInstance().shareToWeChat(content, true);
				break;

			case 4:
				QqShareManager.getInstance().shareToQq(VerticalSearchActivity.this, content);
				break;

			case 5:
				QzoneShareManager.getInstance().shareToQzone(VerticalSearchActivity.this, content);
				break;
				
			case 6:
				RenrenShareManager.getInstance().shareToRenren(VerticalSearchActivity.this, content);
				break;
				
			case 7:
				TencentWeiboShareManager.getInstance().shareToTencentWeibo(VerticalSearchActivity.this, content);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Turns type 7 back into general as a side effect. The message fills R.string.v_share with the
	 * keyword and the type label, with "内容" in place of "综合". The link is the prefix matched by
	 * the type code plus the encoded keyword; for example, code "news" and keyword k give
	 * UrlConfig.share_news followed by encode(k), and an unmatched code leaves only the encoded
	 * keyword.
	 */
	public final ShareContent2 buildShareContent() {
		String shareTemplate = getResources().getString(R.string.v_share);
		if(searchType == SEARCH_TYPE_XIAOQI) {
			searchType = SEARCH_TYPE_GENERAL;
		}
		String typeName = searchTypeLabels[searchType].equals("综合")?"内容":searchTypeLabels[searchType];
		
		String msg = String.format(shareTemplate, searchKeyword,typeName);
		int needComment = ShareContent2.DEFAULT_TYPE;
		String ques = searchTypeCodes[searchType].equals("srp") ? UrlConfig.share_complex
				: searchTypeCodes[searchType].equals("news") ? UrlConfig.share_news
						: searchTypeCodes[searchType].equals("video") ? UrlConfig.share_video
								: searchTypeCodes[searchType].equals("weibo") ? "http://search.example/search2x/weibo.groovy?w="
										: searchTypeCodes[searchType].equals("forum") ? UrlConfig.share_bbs
												: searchTypeCodes[searchType].equals("image") ? UrlConfig.share_image
														: searchTypeCodes[searchType].equals("app") ? UrlConfig.share_app
																: "";
		ques = ques + EncodeUtils.encode(searchKeyword);
		return new ShareContent2("", ques,
				null, msg, null);
	}
	
	@Override
	protected void onDestroy() {
		// Detaches the WebView from its parent before destroying it and clears the field;
		// afterwards only loadTypeUrl checks webView for null.
		super.onDestroy();
		webViewParent.removeView(webView);
		webView.setVisibility(View.GONE);
		webView.destroy();
		webView = null;
	}
	
	public List<String> images;
	private String[] searchTypeLabels;

	@Override
	public void setImages(String images) {
		// Trims the string and splits it on single spaces; for example, "a  b" yields three items,
		// with an empty string in the middle.
		this.images = Arrays.asList(images.trim().split(" "));
	}

	/**
	 * Called from the JavaScript bridge. Unlike the ToolTip version, it sends no url extra, and it
	 * does nothing unless both keyword and srpId are non-empty.
	 */
	@Override
	public final void openSrpPage(String keyword, String srpId) {
		if (!StringUtils.isEmpty(keyword) && !StringUtils.isEmpty(srpId)) {
			// keyword和srpId都不为空时跳转到SRP界面
			Intent intentLead = new Intent();
			intentLead.setClass(VerticalSearchActivity.this, SRPActivity.class);
			intentLead.putExtra("keyword", keyword);
			intentLead.putExtra("srpId", srpId);
			startActivity(intentLead);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}

	@Override
	public final void openSelfCreateOrLogin() {
		Intent intent = new Intent();
		// User type "1" goes to SelfCreateActivity; any other value, null included, goes to
		// LoginActivity.
		if ("1".equals(UserManager.getInstance().getUserType())) {
			intent.setClass(VerticalSearchActivity.this,
					SelfCreateActivity.class);
		} else {
			intent.setClass(VerticalSearchActivity.this, LoginActivity.class);
		}
		startActivity(intent);
	}

	@Override
	public final void handleJsClick(JSClick jsc) {
		// A tel click opens the dialer with the number filled in, without placing a call. A
		// browser click opens WebSrcViewActivity with the URL. Any exception is printed and
		// swallowed.
		try {
			if (jsc.isTel()) {
				String phone = jsc.phoneNumber();
				Intent intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + phone));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(intent);
			} else if (jsc.isBrowser()) {
				Intent intent = new Intent(this, WebSrcViewActivity.class);
				intent.putExtra("source_url", jsc.url());
				this.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the handler kept from share type 1, if one was set.
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

	
	@Override
	public void onTabReselected(int position) {
		tabAdapter.setSelectedPosition(position);
		tabIndicator.notifyDataSetChanged();
		switch (position) {
		case SEARCH_TYPE_GENERAL:
			saveLastKeyword(searchEdit.getText().toString());
			setResult(Activity.RESULT_OK);
			finish();
			break;
		default:
			loadTypeUrl(position);
			break;
		}
		searchType = position;
		hideKeyboard(tabIndicator);
	}
	
	/**
	 * Panel states for setResultState; the numbers only tell the cases apart.
	 */
	private static final int RESULT_STATE_DEFAULT = 1;
	private static final int RESULT_STATE_LOADING = 0;
	private static final int RESULT_STATE_RESULT = 3;
	private static final int RESULT_STATE_SEARCH = 2;

	/**
	 * Row types returned by ResultAdapter.getItemViewType.
	 */
	private static final int VIEW_TYPE_NO_RESULT = 2;
	private static final int VIEW_TYPE_SEARCH_RESULT = 1;

	private static final int VIEW_MODE_RSS = 3;

	/**
	 * Tab indexes: searchType indexes both string arrays directly, so the order of
	 * R.array.search_type_en and search_type must match these values.
	 */
	private static final int SEARCH_TYPE_GENERAL = 0;
	private static final int SEARCH_TYPE_NEWS = 1;
	private static final int SEARCH_TYPE_VIDEO = 2;
	private static final int SEARCH_TYPE_WEIBO = 3;
	private static final int SEARCH_TYPE_BBS = 4;
	private static final int SEARCH_TYPE_PHOTO = 5;
	private static final int SEARCH_TYPE_APP = 6;
	private static final int SEARCH_TYPE_XIAOQI = 7;

	/**
	 * Preference key that saveLastKeyword writes.
	 */
	private static final String KEY_LAST_KEYWORD = "last_search_keyword";
}
