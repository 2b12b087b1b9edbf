/*
 * Shows a circle post read from the "SearchResultItem" extra: its page loads in a WebView placed
 * as the header of the comment ListView, and its comments are requested twenty at a time. onCreate
 * reads the extra through initData before wiring any view, builds the manage popup with initMenu,
 * and only then calls loadData to start the page load and the first comment request. The public
 * methods ending in Success handle responses and update the shared comments list, commentPage,
 * hasMore and the count text. Helper listener classes in this package read its package-private
 * fields and call its static access$ methods.
 */
package com.veldania.souyue.circle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.circle.model.CommentsForCircleAndNews;
import com.veldania.souyue.circle.util.CircleRequest;
import com.veldania.souyue.circle.view.DetailBar;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.module.DetailItem;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.share.ShareContent2;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.BrightnessUtils;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The detail screen of a circle post (extra "SearchResultItem", a DetailItem): the post's page in
 * a web view, its comments, and the menu of the post's actions. Its listeners are the
 * named listeners and callbacks beside it; it holds no anonymous classes.
 */
public class DetailActivity0001 extends Activity {

	List<NavigationBar> navigationBars;
	int openMode;
	String keyword;
	String srpId;
	String srpUrl;
	CircleRequest circleRequest;
	/**
	 * initData points these four names and circleRequest at one and the same CircleRequest.
	 */
	CircleRequest postOperator;
	CircleRequest memberHelper;
	CircleRequest replyRequest;
	CircleRequest postRequest;
	Object requestKey;
	Object requestCallback;
	Dialog moreDialog;
	Dialog editDialog;
	Dialog managePopup;
	Dialog statusDialog;
	Dialog confirmDialog;
	Dialog operationDialog;
	/**
	 * postId and blogId hold the same post id, one as a long and one as its decimal string.
	 */
	long postId;
	String interestId;
	/**
	 * Set equal to interestId in initData.
	 */
	String circleId;
	String blogId;
	int editFlag;
	boolean canEdit;
	DetailItem postDetail;
	Object editSource;
	WebView webView;
	LoadingView loadingView;
	boolean needReload;
	ArrayAdapter<CommentsForCircleAndNews> commentAdapter;
	View emptyView;
	ListView listView;
	View footerView;
	TextView commentCountText;
	int lastVisibleIndex;
	/**
	 * Set from the "hasMore" field of each comment page response.
	 */
	boolean hasMore;
	DetailBar inputView;
	DetailBar bottomBar;
	String shareTitle;
	boolean loadSuccess;
	View contentLayout;
	View actionView;
	int pageMode = 1;
	List<String> imageUrls;
	boolean extractNoneLoaded;
	int savedScrollY;
	int memberState;
	String circleFlag = "";
	ImageView switchView;
	boolean isCommentPage;

	/**
	 * The adapter is built over this very list, so clearing or adding to it and then calling
	 * notifyDataSetChanged is how the comment rows change.
	 */
	private final List<CommentsForCircleAndNews> comments = new ArrayList<CommentsForCircleAndNews>();
	private NewsRequest http;
	private EditText inputText;
	private Button likeButton;
	/**
	 * The next comment page to request; it starts at 1 and goes up by one after each page arrives.
	 */
	private int commentPage = 1;
	/**
	 * The comment picked by a long press; the delete confirmation and deleteCommentNewSuccess both
	 * read it later, and a second long press before the response replaces it.
	 */
	private CommentsForCircleAndNews pendingDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_detail);
		// Must come first, because the title text below reads shareTitle and the listeners and
		// loadData rely on postDetail and http.
		initData();
		webView = (WebView) findViewById(R.id.circle_detail_web);
		// applyFontSize works by loading a javascript: URL, which needs JavaScript on.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PostWebViewClient(this));
		contentLayout = findViewById(R.id.circle_detail_content);
		actionView = findViewById(R.id.circle_detail_menu);
		bottomBar = (DetailBar) findViewById(R.id.circle_detail_bottom);
		inputView = (DetailBar) findViewById(R.id.circle_detail_input);
		inputText = (EditText) findViewById(R.id.circle_detail_input_text);
		likeButton = (Button) findViewById(R.id.circle_detail_like);
		listView = (ListView) findViewById(R.id.circle_detail_comments);
		((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
		// contentLayout was detached from its layout parent just above, since a View can have only
		// one parent; passing false keeps the header from being selectable as a list item.
		listView.addHeaderView(contentLayout, null, false);
		emptyView = findViewById(R.id.circle_detail_comment_empty);
		commentCountText = (TextView) findViewById(R.id.circle_detail_comment_count);
		((TextView) findViewById(R.id.circle_detail_title)).setText(shareTitle);
		// simple_list_item_1 shows each comment through its toString.
		commentAdapter = new ArrayAdapter<CommentsForCircleAndNews>(this, android.R.layout.simple_list_item_1, comments);
		listView.setAdapter(commentAdapter);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		// A long press on a comment asks whether to delete it.
		listView.setOnItemLongClickListener(this::confirmDeleteComment);
		loadingView = new LoadingView(this, findViewById(R.id.circle_detail_loading));
		loadingView.setLoadingListener(new NetworkCheckRetryListener(this));
		findViewById(R.id.circle_detail_comment_refresh).setOnClickListener(v -> new LoadingRefreshListener(this).onRetry());
		findViewById(R.id.circle_detail_send).setOnClickListener(v -> sendComment());
		// Sends the like as an addBlogComment request built from the post's url and title;
		// commentUpSuccess is where the button is marked liked and disabled.
		likeButton.setOnClickListener(v -> http.addBlogComment(keyword, srpId, postDetail.url, UserManager.getInstance().getToken(), 3, 1, 0,
				postDetail.title, "", "", "", "", 0));
		actionView.setOnClickListener(v -> managePopup.show());
		initMenu();
		// A negative reading is skipped, so only a brightness of zero or more is passed back to
		// setBrightness.
		int brightness = BrightnessUtils.getBrightness(this);
		if (brightness >= 0) {
			BrightnessUtils.setBrightness(this, brightness);
		}
		// Runs last, because loadPage uses loadingView and resetComments uses commentAdapter, both
		// made above.
		loadData();
	}

	/** Reads the post from the extras and makes the helpers that send its requests. */
	void initData() {
		// Without this extra the cast yields null and the next line throws NullPointerException.
		postDetail = (DetailItem) getIntent().getSerializableExtra("SearchResultItem");
		keyword = postDetail.keyword;
		srpId = postDetail.srpId;
		shareTitle = postDetail.title;
		postId = postDetail.blogId;
		// For example a blogId of 42 gives "42".
		blogId = String.valueOf(postDetail.blogId);
		interestId = String.valueOf(postDetail.interestId);
		circleId = interestId;
		http = new NewsRequest(this);
		circleRequest = new CircleRequest(this, this, postDetail);
		// The four request names share one object, so any state the requests keep is shared too.
		postOperator = memberHelper = replyRequest = postRequest = circleRequest;
	}

	private void initMenu() {
		managePopup = new Dialog(this);
		managePopup.setContentView(R.layout.circle_detail_menu);
		managePopup.findViewById(R.id.circle_menu_font_big).setOnClickListener(new SaveBigFontListener(this));
		managePopup.findViewById(R.id.circle_menu_font_middle).setOnClickListener(new SaveMiddleFontListener(this));
		managePopup.findViewById(R.id.circle_menu_font_small).setOnClickListener(new SaveSmallFontListener(this));
		SeekBar seekBar = (SeekBar) managePopup.findViewById(R.id.circle_menu_brightness);
		// The bar starts at the current brightness, with a negative reading clamped to 0.
		seekBar.setProgress(Math.max(0, BrightnessUtils.getBrightness(this)));
		seekBar.setOnSeekBarChangeListener(new SystemBrightnessSeekListener(this));
		managePopup.findViewById(R.id.circle_menu_collect).setOnClickListener(new CollectListener(this));
		managePopup.findViewById(R.id.circle_menu_report).setOnClickListener(new ReportListener(this));
		managePopup.findViewById(R.id.circle_menu_share_friends).setOnClickListener(new ShareToFriendsListener(this));
		managePopup.findViewById(R.id.circle_menu_share_circle).setOnClickListener(v -> confirmShare(new ConfirmCircleShareListener(this)));
		managePopup.findViewById(R.id.circle_menu_share_web).setOnClickListener(
				v -> confirmShare(new ConfirmWebFriendShareListener(this, new ShareContent2(shareTitle, postDetail.url, null, shareTitle, ""))));
		managePopup.findViewById(R.id.circle_menu_top).setOnClickListener(new SetPostTopListener(this));
		managePopup.findViewById(R.id.circle_menu_prime).setOnClickListener(new SetPostEssenceListener(this));
		managePopup.findViewById(R.id.circle_menu_delete).setOnClickListener(new DeletePostListener(this));
		// The kept text size picks the marked button by comparison with 18: 20 marks big, 16 marks
		// small, and exactly 18 marks middle.
		float size = PreferenceUtils.getTextSize(this);
		if (size > 18f) {
			setFontBig();
		} else if (size < 18f) {
			setFontSmall();
		} else {
			setFontMiddle();
		}
	}

	private void confirmShare(android.content.DialogInterface.OnClickListener ok) {
		// The popup is closed first so the confirmation does not open on top of it.
		managePopup.dismiss();
		new AlertDialog.Builder(this).setMessage(R.string.circle_confirm_share).setPositiveButton(R.string.circle_ok, ok)
				.setNegativeButton(R.string.circle_cancel, new CancelShareListener(this)).show();
	}

	private boolean confirmDeleteComment(AdapterView<?> parent, View view, int position, long id) {
		pendingDelete = (CommentsForCircleAndNews) parent.getItemAtPosition(position);
		new AlertDialog.Builder(this).setMessage(R.string.circle_confirm_delete_comment)
				.setPositiveButton(R.string.circle_ok, (dialog, which) -> http.deleteCommentNew(UserManager.getInstance().getToken(),
						pendingDelete.comment_id, 3, keyword, srpId, 1))
				.setNegativeButton(R.string.circle_cancel, new CancelButtonListener(this)).show();
		// Returning true consumes the long press, so no ordinary item click follows.
		return true;
	}

	private void sendComment() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", UserManager.getInstance().getToken());
		params.put("blog_id", postId);
		params.put("content", inputText.getText().toString());
		params.put("srpid", srpId);
		// replyNewSuccess clears the input and reloads the comments from page one.
		ApiRequests.getInstance().replyNew(http, params);
	}

	@Override
	public void onBackPressed() {
		// Only unsent text in the input brings up the exit confirmation; with an empty input back
		// works as usual.
		if (inputText.getText().length() > 0) {
			new AlertDialog.Builder(this).setMessage(R.string.circle_confirm_exit)
					.setPositiveButton(R.string.circle_ok, new DiscardCommentExitListener(this))
					.setNegativeButton(R.string.circle_cancel, new CancelButtonListener(this)).show();
		} else {
			super.onBackPressed();
		}
	}

	void loadData() {
		loadPage(postDetail.url, false);
		// Emptying the list first means the old rows go at once, before the new page arrives.
		resetComments();
		loadComments(false);
	}

	void reload() {
		// Both flags are set before reloading so the page's load state starts fresh.
		needReload = false;
		loadSuccess = true;
		webView.reload();
	}

	void showLoading() {
		loadingView.showLoading();
	}

	void loadPage(String url, boolean extractNone) {
		loadingView.showLoading();
		loadSuccess = true;
		webView.loadUrl(url);
	}

	void loadNavigation(String url, String title, String md5) {
		loadPage(url, false);
	}

	static void openNavigationDetail(DetailActivity0001 a, String keyword, String srpId, String srpId2, String srpUrl, String title,
			String md5, int from) {
		ActivityLauncher.startSrpActivity(a, keyword, srpId, md5);
	}

	/** Links off the app's own server open in the source web view. */
	static boolean isSourceUrl(String url) {
		// Both http and https begin with "http"; a url that begins with UrlConfig.HOST returns
		// false, as does any other scheme such as javascript:. A null url throws
		// NullPointerException.
		return url.startsWith("http") && !url.startsWith(UrlConfig.HOST);
	}

	void setFontBig() {
		selectFont(R.id.circle_menu_font_big);
	}

	void setFontMiddle() {
		selectFont(R.id.circle_menu_font_middle);
	}

	void setFontSmall() {
		selectFont(R.id.circle_menu_font_small);
	}

	private void selectFont(int id) {
		// Exactly the button matching id is marked selected and the other two are cleared; an id
		// outside these three clears all three.
		for (int button : new int[] { R.id.circle_menu_font_big, R.id.circle_menu_font_middle, R.id.circle_menu_font_small }) {
			managePopup.findViewById(button).setSelected(button == id);
		}
	}

	/** Applies the kept font size to the page. */
	void applyFontSize() {
		// Calls a page function named changeFontSize with the kept size; the page must define it
		// for anything to change.
		webView.loadUrl("javascript:changeFontSize(" + com.veldania.souyue.net.ClientInfo.getFontSize() + ")");
	}

	void performManageAction() {
		bottomBar.setVisibility(View.GONE);
	}

	void resetMenu() {
		bottomBar.setVisibility(View.VISIBLE);
	}

	void onDialogConfirm() {
		finish();
	}

	void confirmExit() {
		finish();
	}

	void shareToCircle() {
		circleRequest.shareToCircle(postId, UserManager.getInstance().getToken());
	}

	/** Opens the web-friend share, as the article screen does. */
	void shareToWebFriend(ShareContent2 content) {
		// Only title, keyword and srpId are set on the item; the content's text and url travel as
		// separate extras.
		SearchResultItem item = new SearchResultItem();
		item.title_$eq(content.getTitle());
		item.keyword_$eq(keyword);
		item.srpId_$eq(srpId);
		startActivity(new Intent(this, ShareToSouyueFriendsDialog.class).putExtra("searchResultItem", item)
				.putExtra("content", content.getContent()).putExtra("shareUrl", content.getUrl()));
	}

	void shareContent(ShareContent2 content) {
		// The shared text is the title, a space and the url, so a title "News" with url U gives
		// "News U".
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
				content.getTitle() + " " + content.getUrl());
		startActivity(Intent.createChooser(intent, content.getTitle()));
	}

	void setCanLoadMore(boolean canLoadMore) {
		hasMore = canLoadMore;
	}

	void setCommentsShown(boolean shown) {
		isCommentPage = shown;
		listView.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	void resetComments() {
		// Restarting at page 1 makes the next comment response replace the list rather than append
		// to it.
		commentPage = 1;
		comments.clear();
		commentAdapter.notifyDataSetChanged();
	}

	void loadComments(boolean more) {
		// A fresh load always asks for page 1; a load-more uses commentPage, which the last
		// response already moved on.
		if (!more) {
			commentPage = 1;
		}
		http.getBlogCommentsNew(UserManager.getInstance().getToken(), postId, commentPage, 20, 3, keyword, srpId, 0);
	}

	public void getBlogCommentsNewSuccess(ApiResponse res) {
		JsonObject body = res.getBody().getAsJsonObject();
		// A page-1 response replaces the list, while any later page is appended.
		if (commentPage == 1) {
			comments.clear();
		}
		List<CommentsForCircleAndNews> page = new Gson().fromJson(body.get("comments"), new BlogCommentsTypeToken(this).getType());
		comments.addAll(page);
		// After page 1 arrives commentPage is 2, so the next load-more asks for page 2.
		commentPage++;
		commentAdapter.notifyDataSetChanged();
		// The count text shows the server's total, not the number of rows loaded.
		commentCountText.setText(String.valueOf(body.get("total").getAsInt()));
		setCanLoadMore(body.get("hasMore").getAsBoolean());
		emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
		setCommentsShown(true);
	}

	public void replyNewSuccess(ApiResponse res) {
		inputText.setText("");
		inputView.setEditing(false);
		resetComments();
		loadComments(false);
	}

	public void deleteCommentNewSuccess(ApiResponse res) {
		// Removes the comment by equals; CommentDeletedCallback then shows the empty view when no
		// rows are left and lowers the count text by one, turning "5" into "4".
		comments.remove(pendingDelete);
		commentAdapter.notifyDataSetChanged();
		new CommentDeletedCallback(this).onResult(res);
	}

	public void commentUpSuccess(ApiResponse res) {
		likeButton.setText(R.string.circle_detail_liked);
		likeButton.setEnabled(false);
	}

	public void newFavoriteAddSuccess(ApiResponse res) {
		done();
	}

	public void reportSuccess(RequestStatus status) {
		done();
	}

	public void getToTopSuccess(ApiResponse res) {
		done();
	}

	public void getPrimeSuccess(ApiResponse res) {
		done();
	}

	public void sharePostToDigistSuccess(ApiResponse res) {
		done();
	}

	public void shareSuccess(Long newsId) {
		done();
	}

	public void deletePostsSuccess(ApiResponse res) {
		done();
		// RESULT_OK tells the calling screen that the post was deleted before this screen closes.
		setResult(RESULT_OK);
		finish();
	}

	private void done() {
		Toast.makeText(this, R.string.circle_done, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Static entry points for the helper listener classes; each one forwards to the instance
	 * method or field of the same activity.
	 */
	static void access$1700(DetailActivity0001 a) {
		a.reload();
	}

	static void access$3200(DetailActivity0001 a) {
		a.initData();
	}

	static void access$3500(DetailActivity0001 a) {
		a.confirmExit();
	}

	static void access$4400(DetailActivity0001 a, ShareContent2 content) {
		a.shareToWebFriend(content);
	}

	static void access$4500(DetailActivity0001 a, boolean canLoadMore) {
		a.setCanLoadMore(canLoadMore);
	}

	static void access$5200(DetailActivity0001 a, boolean more) {
		a.loadComments(more);
	}

	static void access$5400(DetailActivity0001 a, ShareContent2 content) {
		a.shareContent(content);
	}

	static void access$5500(DetailActivity0001 a, boolean loaded) {
		a.extractNoneLoaded = loaded;
	}

	static void access$6400(DetailActivity0001 a) {
		a.applyFontSize();
	}

	static void access$7700(DetailActivity0001 a) {
		a.resetMenu();
	}
}
