/*
 * Shows a horizontally swipeable reader of web-view article pages built from a list of search
 * results, with a themed title bar and a bottom bar for up-voting, favoriting, commenting and
 * sharing. loadIntent reads the launch extras and the list handed over through ObjectCache,
 * setupViewPager turns the list into WebViewFragment pages, and loadCurrentResult copies the
 * visible page's item into activity fields that the click, share and favorite code then reads.
 * Each page change reloads those fields, refreshes the toolbar and subscribe state, and marks the
 * item read in an array returned to the caller with result code 6. The fragments report back
 * through the overridden callbacks, and network requests go through a NewsRequest rebuilt for the
 * current fragment before each use.
 */
package com.veldania.souyue.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.adapter.SrpPagerAdapter;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.share.ShareContent2;
import com.veldania.souyue.circle.model.ShareContent;
import com.veldania.souyue.circle.ui.CircleActionHelper;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.fragment.WebViewFragment;
import com.veldania.souyue.im.ac.IMShareActivity;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.module.HomeBallBean;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.NewsCount;
import com.veldania.souyue.module.NewsDetail;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.platform.AppInfoHelper;
import com.veldania.souyue.share.QqShareManager;
import com.veldania.souyue.share.QzoneShareManager;
import com.veldania.souyue.share.ShareMenuDialog;
import com.veldania.souyue.share.SinaWeiboShareManager;
import com.veldania.souyue.share.WeChatShareManager;
import com.veldania.souyue.stats.EventTracker;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.ViewPagerWithTips;
import com.veldania.souyue.uikit.ConfirmDialog;
import com.veldania.souyue.uikit.FavoriteDialog;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.CacheCleaner;
import com.veldania.souyue.utils.ClickHelper;
import com.veldania.souyue.utils.EncodeUtils;
import com.veldania.souyue.utils.Logger;
import com.veldania.souyue.utils.ObjectCache;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the bottom and title bars, the receiver of share-menu picks, the
 * host that the web fragments call back into, and the target of failed-request reports.
 */
public class ReadabilityActivity extends BaseActivity implements View.OnClickListener,
        SharePositionListener, WebViewFragment.HostCallback, RequestCallback {
    /**
     * Assigned only in setupViewPager, so it stays null when the loaded list is null or empty.
     */
    public CustomViewPager viewPager;
    private ImageButton upButton;
    private ImageButton collectButton;
    private ImageButton shareButton;
    private View commentLayout;
    private View upLayout;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private ImageButton commentIcon;

    /**
     * Set true by refreshToolbar once counts exist, by onUpChanged and by a failed "up" request;
     * cleared on every page change and on each accepted up click, so only one up request is in
     * flight at a time.
     */
    private boolean canUp; // 允许uplayout改变图标状态
    private ShareMenuDialog shareHelper;
    private ImageButton subscribeButton;
    /**
     * Holds what the case 1 share returns and is handed every onActivityResult call while it is
     * not null.
     */
    private com.sina.weibo.sdk.a.a.a_2 weiboHandler;
    private com.http.ActivityHelper bitmapLoader;
    private RelativeLayout titleBg;
    public LinearLayout bottomBar;

    private boolean freeTrial;

    /**
     * Carries the readPos array back to the caller on each page change; it is also what
     * onSaveInstanceState stores under "intent", and onSubscribeResult reads its "fragmentPos"
     * extra, which defaults to 0 when absent.
     */
    Intent resultIntent = new Intent();
    /**
     * Sized to resultItems in loadIntent, so a repeated loadIntent starts it over with every slot
     * at 0.
     */
    private int[] readPositions; // 记录被阅读过的item

    View rightLayout;

    private boolean isCar;
    private int carPos;

    /**
     * In the default title style it wins over keyword as the title text whenever it is not empty.
     */
    private String srpTitle;
    private String isInterest;
    String keyword;// 关键字
    public String currentWidget;

    public String from;
    public ShareContent2 shareContent;

    /**
     * Either the list taken from ObjectCache or a new one-element list built from a
     * searchResultItem extra; setupViewPager reads it and PageChangeListener indexes into it.
     */
    private List<SearchResultItem> resultItems;
    public List<NavigationBar> navigationBars;
    /**
     * Can hold fewer pages than resultItems, since setupViewPager skips items and may cut the list
     * down to start at the selected one.
     */
    private ArrayList<WebViewFragment> fragments;
    private SrpPagerAdapter pagerAdapter;
    SearchResultItem currentResult;

    private TextView commentCountView;
    private TextView upCountView;

    ImageButton backButton;
    private TextView titleView;
    private ImageButton searchButton;
    TextView subscribeView;

    /**
     * Computed by StringUtils.getTitleStyle from keyword and srpId; 1 and 2 pick the two
     * alternative title skins in applyTitleStyle and the search targets in onClick, and any other
     * value uses the default look.
     */
    private int titleStyle;

    /**
     * Read only by onSubscribeResult, where a value above 0 counts as a successful subscription.
     */
    public int subscribeResult;
    /**
     * Read from "gotoSRP" only on the branch where a single searchResultItem may replace the list;
     * when true, onBackPressed opens SRPActivity after finishing.
     */
    private boolean gotoSrp;

    private Bitmap shareBitmap;
    private String title;
    private String description;
    private String date;
    private String source;
    private String url;
    String srpId;

    private String userFlag;
    private String channel;

    /**
     * First image of the current result, or "" when it has none; onShareSelected recomputes it
     * before each share.
     */
    private String imageUrl = null;

    /**
     * Index into resultItems from the intent, forced back to 0 when it is past the end;
     * PageChangeListener and onShareSelected have parameters of the same name that hide it.
     */
    public int position = 0; // 当前阅读详细信息的position
    /**
     * Stays -1 until openSrp stores the pager index just before finishing.
     */
    private int lastPosition = -1;
    private ImageLoader imageLoader;
    /**
     * 订阅信息变动广播接收器
     */
    public BroadcastReceiver subscribeReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // 收到订阅状态改变消息,重新取订阅状态
            getCurrentFragment().checkSubscribeState();
        }
    };
    /**
     * Space-separated URLs of every image of the current result, rebuilt by loadCurrentResult and
     * trimmed in addFavorite, so ["a","b"] becomes "a b " and is sent as "a b".
     */
    private StringBuffer imageUrls;

    /**
     * Stores resultIntent under "intent", puts the current list back into ObjectCache with the
     * saved flag set so a restore can reuse it, and stores the navigation bars wrapped in a
     * NewsDetail under "navs".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putParcelable("intent", resultIntent);
            ObjectCache.of(List.class).setValue(resultItems);
            ObjectCache.of(List.class).setSaved(true);
            if (navigationBars != null && navigationBars.size() > 0){
                NewsDetail savNavs = new NewsDetail();
                outState.putSerializable("navs", savNavs);
                savNavs.nav_$eq(navigationBars);
            }
        }
    }

    /**
     * Reruns loadIntent with the saved intent to rebuild the pager from the cached list, then
     * replaces navigationBars with the saved ones when a NewsDetail was stored.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            loadIntent((Intent) savedInstanceState.getParcelable("intent"));
            NewsDetail na = (NewsDetail) savedInstanceState.getSerializable("navs");
            if (na != null) navigationBars = na.nav();
        }
    }

    /**
     * Lets other code know which page was showing when openSrp left; -1 means openSrp has not run.
     */
    public final int getLastPosition() {
        return lastPosition;
    }

    /**
     * Views must be looked up before loadIntent, because applyTitleStyle and loadCurrentResult
     * write to them. All setup after the receiver is registered sits in a try whose catch is
     * empty, so an exception stops setup at that step and the activity stays open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(logTag, "savedInstanceState come");
        setContentView(R.layout.web_view_container);
        // 注册订阅状态改变的广播接收器
        IntentFilter filter = new IntentFilter();
        // Registered once here and unregistered in onDestroy.
        filter.addAction("subscribeState");
        registerReceiver(subscribeReceiver, filter);

        imageLoader = ImageLoader.getInstance();

        try {
            userFlag = UserManager.getInstance().getUserType();
            canUp = false;
            titleBg = (RelativeLayout) findViewById(R.id.read_title_bg);
            bottomBar = (LinearLayout) findViewById(R.id.ll_webview_bottom_bar);
            upButton = (ImageButton) findViewById(R.id.web_sre_up);
            commentIcon = (ImageButton) findViewById(R.id.comment_icon);
            collectButton = (ImageButton) findViewById(R.id.ib_read_collect);
            commentCountView = (TextView) findViewById(R.id.tv_read_commentcount);
            shareButton = (ImageButton) findViewById(R.id.ib_read_share);
            commentLayout = findViewById(R.id.comment_layout);
            upCountView = (TextView) findViewById(R.id.up_count);
            upLayout = findViewById(R.id.up_layout);
            upLayout.setOnClickListener(this);
            commentLayout.setOnClickListener(this);
            commentIcon.setOnClickListener(this);
            collectButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            subscribeButton = (ImageButton) findViewById(R.id.bt_add_subscribe);

            titleBg = (RelativeLayout) findViewById(R.id.read_title_bg);
            backButton = (ImageButton) findViewById(R.id.goBack);
            titleView = (TextView) findViewById(R.id.activity_bar_title);
            searchButton = (ImageButton) findViewById(R.id.ib_read_search);
            subscribeView = (TextView) findViewById(R.id.ib_title_bar_sub);
            subscribeView.setOnClickListener(this);
            subscribeView.setVisibility(View.INVISIBLE);

            rightLayout = findViewById(R.id.srp_title_right_layout);
            // Keeps contentWidth at the wider of the back button and the right layout. With back
            // 96 and right 200 it becomes 200 and is left alone while the right width stays 200;
            // with back 250 it becomes 250, which differs from the right width, so it is
            // recomputed on every layout pass.
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    if (contentWidth != rightLayout.getWidth()) {
                        contentWidth = Math.max(backButton.getWidth(), rightLayout.getWidth());
                    }
                }
            };
            titleBg.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

            Intent intent = getIntent();
            loadIntent(intent);
            // The first item is marked read here because later items are marked in onPageSelected;
            // the caller gets the array at once under result code 6.
            if (position == 0) {
                readPositions[position] = 1;
                if (intent != null) {
                    intent.putExtra("readPos", readPositions);
                    setResult(6, intent);
                }
            }
        } catch (Exception e) { }
    }

    /**
     * 读取Intent中的数据
     *
     * @param intent
     */
    private void loadIntent(Intent intent) {
        // A null intent leaves every field as it was.
        if (intent != null) {
            channel = intent.getStringExtra("channel");
            position = intent.getIntExtra("position", 0);
            from = intent.getStringExtra("from");
            carPos = intent.getIntExtra("carPos", 0);
            isCar = intent.getBooleanExtra("isCar", false); // 是版面过来的
            isFromPush = intent.getBooleanExtra("isfrompush", false); // 是否是推送过来的
            srpTitle = intent.getStringExtra("srp"); // srp标题
            isInterest = intent.getStringExtra("isInterest"); // 是否是from兴趣圈
            keyword = intent.getStringExtra("keyword");
            currentWidget = intent.getStringExtra("currentWidget");

            // The caller hands the full result list over through ObjectCache; clear() ends the
            // hand-over (the list stays shared) and drops the saved flag before isSaved() is read.
            resultItems = (List<SearchResultItem>) ObjectCache.of(List.class).getValue();
            ObjectCache.of(List.class).clear();
            navigationBars = (List<NavigationBar>) intent.getSerializableExtra("navs");
            // So a single searchResultItem extra, when there is one, replaces the list; the saved
            // intent of a restore has none, and the cached list stays.
            if (!ObjectCache.of(List.class).isSaved()) {
                SearchResultItem item = (SearchResultItem) intent.getSerializableExtra("searchResultItem");
                gotoSrp = intent.getBooleanExtra("gotoSRP", false);
                if (item != null) {
                    resultItems = new ArrayList<SearchResultItem>();
                    resultItems.add(item);
                }
            }

            // Example: with three items and position 5, position becomes 0 and the first item is
            // opened.
            if (resultItems != null) {
                if (position >= resultItems.size()) {
                    position = 0;
                }
                // An empty list builds no pager, so pagerAdapter stays null and getCurrentFragment
                // returns null, which onClick checks before doing anything.
                if (resultItems.size() > 0) {
                    readPositions = new int[resultItems.size()];
                    fragments = new ArrayList<WebViewFragment>();
                    currentResult = resultItems.get(position);
                    if (currentResult != null) {
                        imageUrl = firstImage(currentResult.image());
                    }
                    setupViewPager();
                    loadCurrentResult();
                }

                // Runs for any non-null list, even an empty one; srpId here is whatever
                // loadCurrentResult last stored.
                titleStyle = StringUtils.getTitleStyle(keyword, srpId);
                applyTitleStyle();
            }
        }
    }

    /**
     * Styles 1 and 2 swap in a title image, clear the title text and hide the subscribe text; the
     * default branch restores colours and text, preferring srpTitle over keyword, and shows the
     * image subscribe button, which is a different view from subscribeView.
     */
    private void applyTitleStyle() {
        switch (titleStyle) {
            case 1:
                titleBg.setBackgroundResource(R.drawable.all_title_bg_red);
                backButton.setImageResource(R.drawable.btn_super_share_goback);
                titleView.setBackgroundResource(R.drawable.title_super_image_detail);
                titleView.setText("");
                subscribeView.setVisibility(View.GONE);
                searchButton.setImageResource(R.drawable.btn_super_share_search);
                break;
            case 2:
                titleBg.setBackgroundResource(R.drawable.cm_all_title_bg_red);
                backButton.setImageResource(R.drawable.btn_super_cm_share_goback);
                titleView.setBackgroundResource(R.drawable.cm_title_super_image_detail);
                titleView.setText("");
                subscribeView.setVisibility(View.GONE);
                searchButton.setImageResource(R.drawable.btn_super_cm_share_search);
                break;
            default:
                titleBg.setBackgroundColor(getResources().getColor(R.color.all_titlebar_bg_color));
                backButton.setImageResource(R.drawable.goback_button_selector);
                titleView.setBackgroundDrawable(null);
                if (StringUtils.isNotEmpty(srpTitle)) {
                    titleView.setText(srpTitle);
                } else {
                    titleView.setText(keyword);
                }
                titleView.setTextColor(getResources().getColor(R.color.title_text_color));
                searchButton.setImageResource(R.drawable.search_btn_selector);
                subscribeButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns "" both for a null list and an empty one, so callers can test the result with
     * isEmpty alone; ["x","y"] gives "x".
     */
    private static String firstImage(List<String> imgs) {
        return imgs != null && imgs.size() > 0 ? imgs.get(0) : "";
    }

    /**
     * Set from "isfrompush" in loadIntent and only forwarded to SRPActivity by onBackPressed.
     */
    private boolean isFromPush;

    /**
     * 左右滑动
     */
    private final class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public final void onPageSelected(int position) {
            MainApplication.currentInfo = "";// 用于记录最后当前信息
            loadCurrentResult();
            imageUrl = firstImage(currentResult.image());
            if (currentResult != null) {
                EventTracker.trackOpen(ReadabilityActivity.this, "souyue",
                        channel, currentResult.keyword(),
                        currentResult.srpId(), currentResult.title(),
                        currentResult.url());
            }
            refreshToolbar();
            updateSubscribeState();
            getCurrentFragment().loadContent();
            // 记录详细信息阅读过position
            readPositions[resultItems.indexOf(currentResult)] = 1;
            // The whole array is re-sent on each change, so the caller always gets every page read
            // so far.
            resultIntent.putExtra("readPos", readPositions);
            setResult(6, resultIntent);

            // keyword and srpId now belong to the new page, so the title skin can change from page
            // to page.
            titleStyle = StringUtils.getTitleStyle(keyword, srpId);
            applyTitleStyle();
            canUp = false;
            ((SearchResultItem) ((List) ObjectCache.of(List.class).getValue()).get(position)).hasRead_$eq(true);
        }

        @Override
        public final void onPageScrollStateChanged(int arg0) { }

        @Override
        public final void onPageScrolled(int arg0, float arg1, int arg2) { }
    }

    /**
     * Builds one fragment per non-null item unless its category equals the fixed string checked
     * below. Such an item is skipped, except once the selected item's fragment exists, when the
     * pages are cut to start at the selected one and the loop stops. Example: items A, B, X, C
     * with X in that category and B selected gives A and B, then at X the list is cut to just B
     * with tempPos 0. With C selected, A and B are kept, X is skipped and C lands at tempPos 2.
     */
    private void setupViewPager() {
        // isNTERESTBAR turns true once the selected item's fragment has been added, which is what
        // allows the cut at a later category match.
        boolean isNTERESTBAR = false;
        int tempPos = position;
        SearchResultItem sriPos = resultItems.get(position);
        for (int i = 0; i < resultItems.size(); i++) {
            SearchResultItem sri = resultItems.get(i);
            if (sri != null) {
                if (!"\u5174\u8da3\u5708\u5708\u5427".equals(sri.category())) {
                    WebViewFragment fragment = new WebViewFragment(sri, this);
                    fragments.add(fragment);
                    // For "interest" launches each fragment's item takes the launch keyword, which
                    // loadCurrentResult then copies back into the keyword field.
                    if (isInterest != null && "interest".equals(isInterest)) {
                        fragment.searchResultItem.keyword_$eq(keyword);
                    }
                    if (sri == sriPos) {
                        // Only the selected page is told it needs a request up front; the others
                        // load through loadContent when onPageSelected reaches them.
                        fragment.setNeedRequest(true);
                        tempPos = fragments.size() - 1;
                        isNTERESTBAR = true;
                    }
                } else {
                    if (isNTERESTBAR) {
                        // subList is a view backed by the old list, so it is copied into a fresh
                        // ArrayList before fragments is replaced.
                        List<WebViewFragment> temp = fragments.subList(tempPos,
                                fragments.size());
                        tempPos = 0;
                        fragments = new ArrayList<WebViewFragment>();
                        fragments.addAll(temp);
                        break;
                    }
                }
            }
        }

        viewPager = (CustomViewPager) findViewById(R.id.viewpages);
        viewPager.setBackSlideDistance(150.0F);
        // A back gesture on the pager goes through onBackPressClick with a null view.
        viewPager.setOnBackPressListener(new ViewPagerWithTips.OnBackPressListener() {
            @Override
            public final void onBack() {
                onBackPressClick(null);
            }
        });
        pagerAdapter = new SrpPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        // Only a starting page at index 0 is tracked here, and only when its srpId and url are
        // both non-empty; onPageSelected tracks the pages selected afterwards.
        if (tempPos == 0 && StringUtils.isNotEmpty(currentResult.srpId()) && StringUtils.isNotEmpty(currentResult.url()) ) {
            EventTracker.trackOpen(ReadabilityActivity.this, "souyue",
                    channel, currentResult.keyword(),
                    currentResult.srpId(), currentResult.title(),
                    currentResult.url());
        }
        viewPager.setCurrentItem(tempPos);// 设置选中的Item, 从0开始
    }

    /**
     * Unregistering must stay paired with the single registerReceiver call in onCreate.
     */
    @Override
    protected void onDestroy() {
        MainApplication.currentInfo = "";
        unregisterReceiver(subscribeReceiver);
        super.onDestroy();
    }

    /**
     * Copies the visible page's item into the title, description, date, source, url, keyword and
     * srpId fields that clicks, shares and favorites send; the title text changes only in the
     * default style, and imageUrls is rebuilt from scratch each call.
     */
    private void loadCurrentResult() {
        currentResult = getCurrentFragment().searchResultItem;
        if (currentResult != null) {
            title = currentResult.title();
            description = currentResult.description();
            date = currentResult.date();
            source = currentResult.source();
            url = currentResult.url();
            keyword = currentResult.keyword();
            if (titleStyle == 0 ) {
                if (StringUtils.isNotEmpty(srpTitle)) {
                    titleView.setText(srpTitle);
                } else if (StringUtils.isNotEmpty(keyword)) {
                    titleView.setText(keyword);
                }
            }
            srpId = currentResult.srpId();
            imageUrls = new StringBuffer();
            if (currentResult.image().size() > 0) {
                for(String url : currentResult.image()) {
                    imageUrls.append(url).append(" ");
                }
            }
        }
    }

    /**
     * The SRPActivity opened after finishing gets the keyword and srpId of the last loaded page.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        if (gotoSrp) {
            Intent srpPageIntent = new Intent(this, SRPActivity.class);
            srpPageIntent.putExtra("keyword", keyword);
            srpPageIntent.putExtra("srpId", srpId);
            srpPageIntent.putExtra("isfrompush", isFromPush);
            startActivity(srpPageIntent);
        }
    }

    /**
     * 跳转到原文页面
     *
     * @param close  是否直接关闭当前的Activity
     */
    @Override
    public final void loadUrl(String url,  NewsCount newsCount,
                        boolean close) {
        Intent intent = new Intent(this, WebSrcViewActivity.class);
        Bundle bundle = new Bundle();
        currentResult.url_$eq(url);
        bundle.putSerializable("searchResultItem", currentResult);
        intent.putExtra("newsCount", newsCount);
        intent.putExtras(bundle);
        startActivityForResult(intent, 18);
        if (close) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    /**
     * lastPosition is saved before finish so getLastPosition can report the page that was showing.
     */
    public final void openSrp(String url, String title) {
        Intent intent = new Intent(this, SRPActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("srpId", srpId);
        intent.putExtra("currentTitle", title);
        lastPosition = viewPager.getCurrentItem();
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Parses the date field as a number of type long; a null or non-numeric value such as "abc"
     * gives 0, while "12345" gives 12345.
     */
    private long getPubDate() {
        long pubDate = 0;
        try {
            pubDate = Long.parseLong(date);
        } catch (Exception e) { }
        return pubDate;
    }

    /**
     * Kept up to date by the global layout listener set in onCreate.
     */
    int contentWidth = 0;
    /**
     * Rebuilt for the current fragment by onClick, refreshToolbar and onShareSelected; addFavorite
     * and the dialog callbacks use whichever instance was built last.
     */
    NewsRequest requestManager;

    /**
     * 收藏、赞、分享 执行操作
     */
    @Override
    public void onClick(View v) {
        if (getCurrentFragment() == null) {
            return;
        }
        loadCurrentResult();
        requestManager = new NewsRequest(getCurrentFragment());
        long id = 0;
        if (getCurrentFragment().newsCount != null) {
            id = getCurrentFragment().newsCount.newsId();
        }
        userFlag = UserManager.getInstance().getUserType();

        if (v == shareButton) {
            // Ignores a second tap that comes too soon after the first, so only one share menu
            // opens.
            if (ClickHelper.isFastDoubleClick()) {
                return;
            }
            // Starts fetching a short URL early when none is known yet, so onShareSelected can use
            // it; until then it falls back to an encoded long URL.
            if (getCurrentFragment().shortUrl == null && !StringUtils.isEmpty(getCurrentFragment().shareUrl)) {
                requestManager.getShortUrl(getCurrentFragment().shareUrl);
            }

            // The menu variant depends on the keyword: one for an empty keyword, one when the
            // keyword alone gives a non-default title style, and one otherwise.
            if (StringUtils.isEmpty(keyword)) {
                shareHelper = new ShareMenuDialog(this, this, "11");
            } else if (StringUtils.getTitleStyle(keyword, null)!=0) { //超级舆情
                shareHelper = new ShareMenuDialog(this, this, "10");
            } else {
                shareHelper = new ShareMenuDialog(this, this, "9");
            }
            shareHelper.show();

        }

        switch (v.getId()) {
            // 搜索
            case R.id.ib_read_search:
                Intent i = new Intent();
                // Styles 1 and 2 open their fixed UrlConfig pages in WebSrcViewActivity; any other
                // style opens the search screen.
                switch (titleStyle) { // 超级舆情
                    case 1:
                        i = new Intent(this, WebSrcViewActivity.class);
                        i.putExtra("source_url", UrlConfig.sup);
                        startActivity(i);
                        break;
                    case 2:
                        i = new Intent(this, WebSrcViewActivity.class);
                        i.putExtra("source_url", UrlConfig.cm);
                        startActivity(i);
                        break;
                    default:
                        ActivityLauncher.showSearch(this);
                        break;
                }
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.ib_title_bar_sub:
                if (subscribeView != null) {
                    // Without a network the view is re-enabled, a toast is shown and nothing is
                    // sent.
                    if (!NewsRequest.isNetworkConnected()) {
                        subscribeView.setEnabled(true);
                        ToastHelper.makeText(this,R.string.nonetworkerror,0);
                        ToastHelper.show();
                        break;
                    }
                    // The tag is the subscribe id Long set by updateSubscribeState; while it is
                    // unset the state is unknown and the click is ignored. A value above 0 means
                    // already subscribed and toggles; 0 asks for confirmation and then subscribes.
                    if (v.getTag() == null) {
                        break;
                    }
                    if ((Long) v.getTag() > 0) {
                        getCurrentFragment().toggleSubscribe();
                    } else {
                        loadCurrentResult();

                        // On confirm, a null or blank keyword only shows a failure toast;
                        // otherwise the widget id is "srp", or HomeBallBean.SPECIAL when the
                        // item's keyword category is 4, and the view is disabled while the
                        // subscribe request runs.
                        new ConfirmDialog(this, new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (keyword == null || keyword.trim().equals("")) {
                                            ToastHelper.makeText(getApplicationContext(), R.string.subscribe_fail, Toast.LENGTH_SHORT);
                                            ToastHelper.show();
                                            return;
                                        }
                                        String subscribeWidgetId = "srp";
                                        if (currentResult.getKeywordCate() == 4) {
                                            subscribeWidgetId = HomeBallBean.SPECIAL;
                                        }
                                        requestManager.modifySubscribeKeyword(UserManager.getInstance().getToken(), keyword, srpId,
                                                Integer.valueOf(-1), "", subscribeWidgetId);
                                        subscribeView.setEnabled(false);
                                    }
                                }
                        ).show();
                    }
                }
                break;
            case R.id.comment_layout:
                // Routes through onClick again with the comment icon, which repeats the result
                // reload and NewsRequest creation before opening comments.
                onClick(findViewById(R.id.comment_icon));
                break;
            // Request code 1010 makes onActivityResult add the returned comment count to the one
            // on screen.
            case R.id.comment_icon: // 评论
                if (!ClickHelper.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("searchResultItem", currentResult);
                    intent.setClass(this, CommentaryActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1010);
                }
                break;
            case R.id.up_layout: // 赞
                // The layout is disabled and canUp cleared before sending, so repeated taps send
                // nothing until onUpChanged or a failed "up" request turns it back on. With a news
                // id the up goes by id; otherwise the page's full record with its first image is
                // saved.
                if (canUp) {
                    upLayout.setEnabled(false);
                    canUp = false;
                    if (id > 0) {
                        ApiRequests.getInstance().upNews(requestManager, UserManager.getInstance().getToken(), id);
                    } else {
                        requestManager.saveNewsRecordWithSrp(UserManager.getInstance().getToken(),
                                url, title,
                                imageUrl,
                                description,
                                getPubDate(), source, keyword, srpId);
                    }
                }
                break;
            case R.id.ib_read_collect: // 收藏
                // Nothing happens until the fragment has counts. An item already favorited sends
                // getBlogInfo with the page URL and disables the button until a callback
                // re-enables it; otherwise a dialog asks first.
                if (getCurrentFragment().newsCount != null) {
                    if (getCurrentFragment().newsCount.hasFavorited()) {
                        requestManager.getBlogInfo(UserManager.getInstance().getToken(), url, 0, 0L);
                        collectButton.setEnabled(false);
                    } else {
                        // id is reassigned above, so the anonymous listener needs this final copy.
                        final long tempId = id;
                        new FavoriteDialog(this, new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        EventTracker.trackFavorite(ReadabilityActivity.this,
                                                channel, keyword, srpId, title, url);
                                        if (tempId > 0) {
                                            ApiRequests.getInstance().addFavoriteById(requestManager,
                                                    UserManager.getInstance().getToken(), tempId);
                                        } else {
                                            requestManager.saveNewsRecord(UserManager.getInstance().getToken(),
                                                    url, title,
                                                    imageUrl,
                                                    description,
                                                    getPubDate(), source, keyword, srpId);
                                        }
                                        collectButton.setEnabled(false);// 防止重复点击
                                    }
                                }
                        ).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Null until setupViewPager has built the adapter; otherwise the fragment at the pager's
     * current index.
     */
    public final WebViewFragment getCurrentFragment() {
        return (pagerAdapter == null) ? null
                : (WebViewFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
    }

    /**
     * 收藏
     */
    @Override
    public final void onNewsCountChanged() {
        // 设置收藏按钮样式
        if (getCurrentFragment().newsCount.hasFavorited()) {
            collectButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_collect_unnormal));
        } else {
            collectButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_collect_normal));
        }
        collectButton.setEnabled(true);
    }

    /**
     * 赞
     */
    @Override
    public final void onUpChanged() {
        // An upped page gets the filled icon, the new count and a disabled layout while canUp is
        // set true; otherwise the layout is enabled again with the plain icon.
        if (getCurrentFragment().newsCount.hasUp()) {
            EventTracker.trackUp(this, channel, keyword, srpId, title, url);
            upLayout.setEnabled(false);
            upButton.setImageDrawable(this.getResources().getDrawable(
                    R.drawable.circle_up_unnormal));
            upCountView.setText("" + getCurrentFragment().newsCount.upCount());
            canUp = true;
        } else {
            upLayout.setEnabled(true);
            upButton.setImageDrawable(this.getResources().getDrawable(
                    R.drawable.circle_up_normal));
        }
    }

    /**
     * Passes the current item along with the share text and URL, so shareContent must already be
     * built by onShareSelected.
     */
    private void openSouyueFriendsShare(ShareContent2 content) {
        Bundle b = new Bundle();
        Intent i = new Intent();
        b.putSerializable("searchResultItem", currentResult);
        i.setClass(this, ShareToSouyueFriendsDialog.class);
        i.putExtras(b);
        i.putExtra("content", content.getContent());
        i.putExtra("shareUrl", content.getUrl());
        startActivity(i);
    }

    private void confirmShareToFriends() {
        // A null userFlag or "1" skips the confirm dialog; any other type must confirm with
        // AppInfoHelper.shareConfirmText first.
        if (userFlag != null && !userFlag.equals("1")) {
            new ConfirmDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    openSouyueFriendsShare(shareContent);
                }
            }, AppInfoHelper.shareConfirmText, 1).show();
        } else {
            openSouyueFriendsShare(shareContent);
        }
    }

    /**
     * 刷新底部栏（赞、收藏、评论）的状态
     */
    @Override
    public final void refreshToolbar() {
        try {
            WebViewFragment currentFragment = getCurrentFragment();
            com.tencent.mm.sdk.platformtools.b_2.b("", "url : --->" + currentFragment.shareUrl);

            requestManager = new NewsRequest(currentFragment);
            if (currentFragment.shortUrl == null && !TextUtils.isEmpty(currentFragment.shareUrl)) {
                requestManager.getShortUrl(currentFragment.shareUrl);

            }
            NewsDetail detail = currentFragment.newsDetail;
            NewsCount newsCount = currentFragment.newsCount;

            // Navigation is shown only when the detail has bars and the launch did not come from
            // "interest".
            if (detail != null && detail.nav().size() > 0
                    && (from == null || !from.equals("interest"))) {
                currentFragment.showNavigation(detail.nav());
            }
            // 设置是否可用
            shareButton.setEnabled(!TextUtils.isEmpty(currentFragment.shareUrl));
            // 设置赞按钮是否可用
            upLayout.setEnabled(newsCount == null || !newsCount.hasUp());
            collectButton.setEnabled(newsCount != null);
            commentLayout.setEnabled( !currentFragment.markedStale);
            commentIcon.setEnabled( !currentFragment.markedStale);
            // 设置赞按钮的样式
            if (newsCount != null && newsCount.hasUp()) {
                upButton.setImageDrawable(getResources()
                        .getDrawable(R.drawable.circle_up_unnormal));
            } else {
                upButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_up_normal));
            }
            // 设置收藏按钮的样式
            if (newsCount != null && newsCount.hasFavorited()) {
                collectButton.setImageDrawable(getResources()
                        .getDrawable(R.drawable.circle_collect_unnormal));
            } else {
                collectButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_collect_normal));
            }
            // 设置评论数的显示值
            if (newsCount != null) {
                commentCountView.setText("" + newsCount.commentsCount());
                upCountView.setText("" + newsCount.upCount());
                canUp = true;
            } else {
                commentCountView.setText("0");
                upCountView.setText("0");
            }
            commentIcon.setVisibility(View.VISIBLE);

        } catch (Exception e) { }
    }

    @Override
    public final void onRequestFailed(String op, com.http.status.RequestStatus as) {
        if ("favoriteDelete".equals(op)) {
            ToastHelper.makeText(ReadabilityActivity.this,R.string.favorite_del_fail,0);
            ToastHelper.show();
            collectButton.setEnabled(true);
        } else if ("favoriteAdd".equals(op)) {
            collectButton.setEnabled(true);
            ToastHelper.makeText(ReadabilityActivity.this,R.string.favorite_add_fail,0);
            ToastHelper.show();
        } else if ("share".equals(op)) {
            ToastHelper.makeText(this,R.string.share_fail,0);
            ToastHelper.show();
        } else if ("up".equals(op)) {
            upButton.setEnabled(true);
            upLayout.setEnabled(true);
            canUp = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (weiboHandler != null) {
            weiboHandler.a(requestCode, resultCode, data);
        }
        // A result without data is only passed to weiboHandler, which runs before this check.
        if (data == null) {
            return;
        }
        // On result code 0 the returned flags overwrite the page's counts. The up count is read
        // from the text on screen and raised by one when hasUp is true, so "7" becomes 8, while
        // the comment count is replaced by the returned value.
        if (resultCode == 0) {
            boolean hasFavorited = data.getBooleanExtra("hasFavorited", false);
            boolean hasUp = data.getBooleanExtra("hasUp", false);
            int upCounts = Integer.parseInt(upCountView.getText().toString());
            int comment_count = data.getIntExtra("comment_count", 0);

            if (hasUp) {
                upCounts++;
            }

            NewsCount newsCount = getCurrentFragment().newsCount;
            if (newsCount != null) {
                newsCount.hasFavorited_$eq(hasFavorited);
                newsCount.hasUp_$eq(hasUp);
                newsCount.upCount_$eq(upCounts);
                newsCount.commentsCount_$eq(comment_count);
            }

            refreshToolbar(); // 设置赞、收藏、评论的样式
        }
        // Adds the returned count to the one on screen, so "3" plus 2 shows 5; a sum of 0 or less
        // leaves the text unchanged.
        if (requestCode == 1010) {
            int count = data.getExtras().getInt("comment_count");
            int local = count + Integer.parseInt(commentCountView.getText().toString());
            if (local > 0 && commentCountView != null) {
                commentCountView.setText(String.valueOf(local));
            }
        }
    }

    @Override
    public final void onShareSelected(int position) {
        if (currentResult != null) {
            imageUrl = ReadabilityActivity.firstImage(currentResult.image());
        }

        if (!CacheCleaner.hasSdCard()) {
            Toast.makeText(MainApplication.getInstance(),
                    getString(R.string.sdcard_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NewsRequest.isNetworkConnected()) {
            ToastHelper.makeText(this, getString(R.string.nonetworkerror), Toast.LENGTH_SHORT);
            ToastHelper.show();
            return;
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            bitmapLoader = new com.http.ActivityHelper(this);
            shareBitmap = bitmapLoader.getBitmap(imageUrl);
            String path;
            if (shareBitmap == null) {
                path = imageLoader.getDiscCache().get(imageUrl).getAbsolutePath();
                shareBitmap = BitmapFactory.decodeFile(path);
            }
        } else {
            shareBitmap = null;
        }
        String shortUrl = getCurrentFragment().shortUrl;
        if (StringUtils.isEmpty(shortUrl )) {
            shortUrl = EncodeUtils.encode(
                    StringUtils.normalizeUrl(getCurrentFragment().shareUrl));
        }
        ShareContent2 newContent = new ShareContent2(
                StringUtils.firstNotEmpty(title, description),
                shortUrl,
                shareBitmap,
                StringUtils.firstNotEmpty(title, description),
                imageUrl
        );
        newContent.setUrl(url != null ? url : "");
        newContent.setKeyword(keyword);
        newContent.setSrpId(srpId);
        shareContent = newContent;
        requestManager = new NewsRequest(getCurrentFragment());
        switch (position) {
            case 1: // 新浪微博
                EventTracker.trackShare(this, channel, keyword, srpId, title, url, "sina_wb");
                weiboHandler = SinaWeiboShareManager.getInstance().shareToSinaWeibo(this, shareContent);
                break;
            case 2: // 微信
                EventTracker.trackShare(this, channel, keyword, srpId, title, url, "wx");
                WeChatShareManager.getInstance().shareToWeChat(shareContent, false);
                break;
            case 3: // 微信好友
                // 微信好友分享url = 微信好友分享url + 关键字 + srp_id
                String wxFriendUrl = shareContent.getUrl();
                if (wxFriendUrl != null && wxFriendUrl.contains("urlContent.groovy?")) {
                    wxFriendUrl = wxFriendUrl.replace("urlContent.groovy?",
                            "urlContent.groovy?keyword="
                                    + StringUtils.urlEncode(keyword) + "&srpId=" + srpId + "&");
                }
                shareContent.setUrl(wxFriendUrl);
                EventTracker.trackShare(this, channel, keyword, srpId, title, url, "friend");
                WeChatShareManager.getInstance().shareToWeChat(shareContent, true);
                break;
            // Returns instead of breaking; for user types other than "1" the share happens only
            // after the confirm dialog.
            case 0:
                if (userFlag != null && !userFlag.equals("1")) {
                    new ConfirmDialog(this, new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    EventTracker.trackShare(ReadabilityActivity.this,
                                            channel, keyword, srpId, title, url, "jhq");
                                    addFavorite();
                                }
                            }, AppInfoHelper.shareConfirmText, 0).show();
                    return;
                } else {
                    EventTracker.trackShare(this, channel, keyword, srpId, title, url, "jhq");
                    addFavorite();
                    return;
                }
            case 8: // 搜友好友
                // Free-trial users must agree to a notice before the friends share continues
                // through confirmShareToFriends.
                freeTrial = UserManager.getInstance().getUser().freeTrial();
                if (freeTrial) {

                    new AlertDialog.Builder(this).setMessage(getString(R.string.share_mianshen))
                            .setPositiveButton(getString(R.string.alert_assent),
                                    new DialogInterface.OnClickListener() {
                                        public final void onClick(DialogInterface dialog,
                                                                  int which) {
                                            EventTracker.trackShare(ReadabilityActivity.this,
                                                    channel, keyword, srpId, title, url, "sy_webfriend");
                                            confirmShareToFriends();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.alert_cancel),
                                    new DialogInterface.OnClickListener() {
                                        public final void onClick(DialogInterface dialog,
                                                                  int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();

                } else {
                    EventTracker.trackShare(this, channel, keyword, srpId, title, url, "sy_webfriend");
                    confirmShareToFriends();
                }
                break;
            case 9: //搜友好友
                // Only user type "1" can share through IM; anyone else is sent to LoginActivity
                // with "Only_Login" set.
                if (UserManager.getInstance().getUser().userType().equals("1")) {
                    EventTracker.trackShare(this, channel, keyword, srpId, title, url, "sy_friend");
                    ImShareNews imsharenews = new ImShareNews(
                            shareContent.getKeyword(),
                            shareContent.getSrpId(),
                            shareContent.getImageUrl(),
                            shareContent.getUrl(),
                            shareContent.getTitle()
                    );
                    IMShareActivity.startShare(this, imsharenews);
                } else {
                    // 跳转到登录界面
                    Intent intent1 = new Intent();
                    intent1.setClass(this, LoginActivity.class);
                    intent1.putExtra("Only_Login", true);
                    startActivity(intent1);
                }
                break;
            case 10:
                // After confirmation, builds a circle share: when the encoded toBeReadUrl is a UGC
                // URL it becomes the news URL with text type 2, otherwise the item URL is used
                // with type 1; the interest id is 0 without a detail.
                new ConfirmDialog(this, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                ShareContent content = new ShareContent();
                                content.setTitle(title);
                                content.setImages(currentResult.image());
                                content.setKeyword(keyword);
                                content.setSrpId(srpId);
                                content.setChannel(channel);
                                content.setBrief(currentResult.description());
                                String beRead = EncodeUtils.encode(
                                        StringUtils.normalizeUrl(getCurrentFragment().toBeReadUrl));
                                if (WebViewFragment.isUgcUrl(beRead)) {
                                    content.setTextType(2);
                                    content.setNewsUrl(beRead);
                                } else {
                                    content.setTextType(1);
                                    content.setNewsUrl(url);
                                }
                                NewsDetail detail = getCurrentFragment().newsDetail;
                                CircleActionHelper.shareToCircle(ReadabilityActivity.this,
                                        content, detail != null ? detail.getInterest_id() : 0L);
                            }
                        }, AppInfoHelper.shareConfirmText, 0).show();
                break;
            case 11: //qq
                EventTracker.trackShare(this, channel, keyword, srpId, title, url, "qfriend");
                // A non-empty description replaces the share text for this target.
                if (!StringUtils.isEmpty(description)) {
                    shareContent.setContent(description);
                }
                QqShareManager.getInstance().shareToQq(this, shareContent);
                break;
            case 12: // qq空间
                EventTracker.trackShare(this, channel, keyword, srpId, title, url, "qzone");
                // A non-empty description replaces the share text for this target as well.
                if (!StringUtils.isEmpty(description)) {
                    shareContent.setContent(description);
                }
                QzoneShareManager.getInstance().shareToQzone(this, shareContent);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the requestManager last built, which onShareSelected makes for the current page. With a
     * news id the share goes by id; otherwise the full record is saved with the title falling back
     * to the description, the trimmed image list and the date as text.
     */
    public final void addFavorite() {
        long id = 0;
        if (getCurrentFragment().newsCount != null) {
            id = getCurrentFragment().newsCount.newsId();
        }
        if (id > 0) {
            requestManager.shareNews(UserManager.getInstance().getToken(), Long.valueOf(id));
        } else {
            requestManager.saveNewsRecordByText(UserManager.getInstance().getToken(),
                    url, StringUtils.firstNotEmpty(title, description),
                    imageUrls == null ? "" : imageUrls.toString().trim(),
                    description,"" + getPubDate(),
                    source,
                    keyword,
                    srpId);
        }
    }

    /** 根据订阅状态更新订阅按钮 */
    public final void updateSubscribeState() {
        WebViewFragment currentFragment = getCurrentFragment();
        WebViewFragment.SubscribeState subScribeState = currentFragment.getSubscribeState();
        if (!subScribeState.subscribed) {
            subscribeView.setVisibility(View.GONE);
        } else {
            subscribeView.setVisibility(titleStyle == 0 && (from == null || !from.equals("interest")) ? View.VISIBLE : View.GONE );
            if (subScribeState.bid > 0) {
                subscribeView.setBackgroundResource(R.drawable.srp_no_subscribe_selector);
                subscribeView.setTag(Long.valueOf(subScribeState.bid));
            } else if (subScribeState.bid == 0) {
                subscribeView.setBackgroundResource(R.drawable.srp_subscribe_selector);
                subscribeView.setTag(Long.valueOf(subScribeState.bid));
            } else if ( subScribeState.bid == -1) {
                currentFragment.checkSubscribeState();
            }
        }
    }

    /**
     * Works on the fragment at resultIntent's "fragmentPos". Success resets bid to -1 so the next
     * update triggers a fresh check, marks it subscribed and broadcasts the change; then either
     * the view is updated or, when another page is visible, that page re-checks.
     */
    public final void onSubscribeResult() {
        WebViewFragment tmpFragment = fragments.get(resultIntent.getIntExtra("fragmentPos", 0));
        WebViewFragment.SubscribeState subScribeState = tmpFragment.getSubscribeState();
        if (subscribeResult > 0) {
            // 订阅成功：当前fragment的state 需要重置,并发送订阅状态改变消息
            subScribeState.bid = -1;
            subScribeState.subscribed = true;
            getCurrentFragment().sendSubscribeChangedBroadcast();
            EventTracker.trackSubscribe(this, keyword, srpId);
        }
        if (tmpFragment == getCurrentFragment()) {
            updateSubscribeState();
        } else {
            getCurrentFragment().checkSubscribeState();
        }
    }

    public final TextView getSubscribeView() {
        return subscribeView;
    }

    /**
     * Posting to the view's queue lets callers on any thread hide it; the change runs later on the
     * UI thread.
     */
    public final void hideSubscribeView() {
        subscribeView.post(new Runnable() {
            @Override
            public void run() {
                subscribeView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public final void onMarkedStale() {
        if (buttonHandler != null) {
            buttonHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * building the activity; every message disables the five bottom controls, and refreshToolbar
     * sets them again from state later.
     */
    private Handler buttonHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (upButton != null) {
                upButton.setEnabled(false);
            }
            if (collectButton != null) {
                collectButton.setEnabled(false);
            }
            if (shareButton != null) {
                shareButton.setEnabled(false);
            }
            if (commentLayout != null) {
                commentLayout.setEnabled(false);
            }
            if (commentIcon != null) {
                commentIcon.setEnabled(false);
            }
        }
    };

    private String logTag = "ReadabilityActivity";

    /**
     * Opens MySubscribeListActivity; the view argument is not read.
     */
    public void onSubcibeClick(View view) {
        ActivityLauncher.start(this, MySubscribeListActivity.class);
    }

}
