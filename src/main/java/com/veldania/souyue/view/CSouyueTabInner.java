/*
 * Shows one home-page tab, either as a web page for the SPECIAL category or as a pull-to-refresh
 * news list for every other category. initViews looks up the views and installs the click,
 * refresh, scroll and animation listeners, and bind then sets the tab up for one ball. For list
 * tabs, bind reads a cached page from the local database in a background task, and the network
 * results come back through onSuccess and onError, keyed by request type: 1002 replaces the list,
 * 1003 refreshes from the top, 1004 appends a page at the bottom, and 1005 follows an uninterested
 * report. Each response is written back to the cache tables, and read flags are restored from
 * per-user rows. Shared flags such as isRefreshing, isRequesting, canLoadMore, hasNextPage,
 * requestPending and slideCount tie these paths together with the update banner's slide animation.
 */
package com.veldania.souyue.view;

import com.veldania.souyue.circle.activity.DetailActivity0001;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.fightvison.R;
import com.veldania.souyue.activity.SpecialTopicActivity;
import com.veldania.souyue.activity.YaoWenActivity;
import com.veldania.souyue.adapter.HomeListAdapter;
import com.veldania.souyue.circle.ui.CircleActionHelper;
import com.veldania.souyue.db.DatabaseHelper;
import com.veldania.souyue.db.homepage.HomeDaoMaster;
import com.veldania.souyue.db.homepage.HomeListItem;
import com.veldania.souyue.db.homepage.UserHomeItem;
import com.veldania.souyue.ent.bitmap.AsyncTask;
import com.veldania.souyue.fragment.SouyueTabFragment;
import com.veldania.souyue.module.DetailItem;
import com.veldania.souyue.module.HomeBallBean;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.request.ApiRequest;
import com.veldania.souyue.net.request.RequestManager;
import com.veldania.souyue.net.request.ResponseCallback;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.ui.pulltorefresh.CFootView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.ui.webview.CBaseWebView;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.CacheCleaner;
import com.veldania.souyue.utils.CommonUtils;
import com.veldania.souyue.utils.CookieUtils;
import com.veldania.souyue.utils.CountDownTrigger;
import com.veldania.souyue.utils.DeviceInfoUtils;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜言应用主界面的对应列表项的内容
 */
@SuppressLint("NewApi")
public class CSouyueTabInner extends AFragmentBaseView implements
        OnScrollListener, ResponseCallback, LoadingView.LoadingListener {

    /**
     * Category of the bound ball. It selects the list type, the paging and caching behaviour, and
     * the refresh banner text, and it is compared with each response's "type" parameter so that
     * replies meant for an earlier binding are dropped.
     */
    String category;
    /**
     * Id of the bound ball. It forms part of every cache key and is compared with each response's
     * "id" parameter to drop stale replies.
     */
    long channelId;

    private SouyueTabFragment tabFragment;
    HomeBallBean ball;
    /**
     * The ball URL with hasPic and wifi query parameters appended; only SPECIAL tabs use it.
     */
    private String fullUrl;

    protected ImageLoader imageLoader;

    protected Animation slideOutAnimation;
    protected TextView recommendText;

    /**
     * Set when a bottom load (1004) falls back to the cache. While it is true, later 1004 loads
     * skip the network and keep reading the cache. A 1003 request, or a 1002/1003 reply that
     * reports more pages, clears it.
     */
    private boolean requestPending;
    /**
     * True from the start of the cached-page load in bind until its callback runs.
     */
    protected boolean isInitialLoading;
    /**
     * Guards pull-to-refresh against overlap. onRefresh sets it, and the refresh-finish listener,
     * reset() and stale responses clear it.
     */
    boolean isRequesting;
    /**
     * True while a refresh triggered by refresh(), the pull gesture or the trigger is running. It
     * blocks refresh() and uninterest popups, and a refresh reply only shows the update banner
     * while it is still true.
     */
    boolean isRefreshing;

    private Animation slideInAnimation;

    /**
     * 是否有下一页
     */
    boolean hasNextPage;
    /**
     * Gate for bottom paging. onScrollStateChanged clears it before sending a 1004 request, and it
     * is set again by any matching reply, by an error, or when the cache fallback finishes, so
     * only one page load is outstanding at a time.
     */
    boolean canLoadMore;

    /**
     * Adapter position just past the last visible row, written by onScroll. onScrollStateChanged
     * compares it with adapter.getCount() to detect that the list has reached the bottom.
     */
    int lastVisibleIndex = 0;

    protected LoadingView loadingView;
    PullToRefreshListView listView;
    /**
     * 0 for headline and recommend, 2 for interest, 1 for every other category; the same value is
     * passed to the adapter.
     */
    int listType;
    HomeListAdapter adapter;

    /**
     * Count of update-banner slides in progress. It goes up when the banner slides in after a
     * refresh and down when the slide-out ends. While it is above zero, the refresh-finish
     * listener leaves pull mode disabled, and resetState sets it back to zero.
     */
    protected int slideCount;

    protected Animation rightOutAnimation;

    /**
     * Created in bind with a count of 2. The cached-page callback counts it down once, and
     * refresh() counts it down when the trigger has not fired yet. For SRP and special-topic tabs
     * the count is set to 0, because those tabs skip the cache.
     */
    protected CountDownTrigger pullLoader;

    RequestManager requestManager;

    DatabaseHelper cacheDb;

    private CBaseWebView webView;

    /**
     * Footer state: 0 while loading, 1 at the end of the list, 2 after an error. A tap on the
     * footer only re-runs refresh when the state is 1.
     */
    int footState;

    private CFootView footView;

    protected boolean destroyed;

    /**
     * The ball's srpId, or its numeric id as a string when srpId is null; sent with every list
     * request.
     */
    private String cacheKey;

    private PreferenceUtils netUtils = PreferenceUtils.getInstance();
    /**
     * "1" when image loading is enabled and "0" otherwise. Like wifiParam, it is computed once in
     * the constructor, so later changes to the setting or the network are not reflected in
     * fullUrl.
     */
    private String hasPicParam ;
    private String wifiParam;

    /**
     * Set when an uninterest popup opens (API levels above 11 only) and cleared on dismiss, so a
     * second popup cannot open over the first.
     */
    boolean popupShowing;

    /**
     * Each constructor computes the hasPic and wifi flags once at creation time.
     */
    public CSouyueTabInner(Context context) {
        super(context);
        hasPicParam = PreferenceUtils.getInstance().isLoadImageEnabled(getContext())?"1":"0";
        wifiParam = NewsRequest.isWifiConnected(getContext())?"1":"0";
    }

    public CSouyueTabInner(Context context, AttributeSet attrs) {
        super(context, attrs);
        hasPicParam = PreferenceUtils.getInstance().isLoadImageEnabled(getContext())?"1":"0";
        wifiParam = NewsRequest.isWifiConnected(getContext())?"1":"0";
    }

    public CSouyueTabInner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hasPicParam = PreferenceUtils.getInstance().isLoadImageEnabled(getContext())?"1":"0";
        wifiParam = NewsRequest.isWifiConnected(getContext())?"1":"0";
    }

    @Override
    public final void initViews() {
        imageLoader = ImageLoader.getInstance();
        rootView = this;
        requestManager = RequestManager.getInstance();
        cacheDb = DatabaseHelper.getInstance();
        webView = (CBaseWebView) findViewById(R.id.cover_webview);
        listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list);
        loadingView = new LoadingView(activity,
                findViewById(R.id.ll_data_loading));
        loadingView.setLoadingListener(this);

        recommendText = (TextView) findViewById(R.id.homepage_recommend);

        // The banner slides between 35 dp above its place and its place. The same 35 dp is used as
        // the list top offset in onSuccess, so the banner and the list move by the same distance.
        slideInAnimation = new TranslateAnimation(0, 0,
                -DeviceInfoUtils.dip2px(context, 35), 0);

        slideOutAnimation = new TranslateAnimation(0, 0, 0,
                -DeviceInfoUtils.dip2px(context, 35));
        slideOutAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recommendText.clearAnimation();
                // The decrement and resetState run in a posted Runnable, which keeps them out of
                // the animation's own end callback.
                recommendText.post(new Runnable() {
                    @Override
                    public void run() {
                        slideCount--;
                        resetState();
                    }
                });
            }
        });
        slideOutAnimation.setDuration(500);
        slideInAnimation.setDuration(500);
        slideInAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recommendText.clearAnimation();
            }
        });

        // One animation instance is shared by every row removal, and removeItemWithAnimation
        // replaces its listener on each call.
        rightOutAnimation = AnimationUtils.loadAnimation(context, R.anim.right_out);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header, so the items start at 1. With 10
                // items, positions 1 to 10 are items and position 11 is the footer, which passes
                // the next check.
                if (position == 0) {
                    return;
                }
                // 点击列表底部的加载项
                if (position > adapter.getCount()) {
                    if (footState == 1) {
                        refresh(true);
                    }
                    return;
                }
                SearchResultItem item = (SearchResultItem) parent.getItemAtPosition(position);
                // Layout type 4 is the marker row that onSuccess appends to a recommend refresh.
                // Tapping it removes the marker and starts a pull refresh instead of opening
                // anything.
                if (item.newsLayoutType() == 4) {
                    adapter.removeItem(item);
                    adapter.notifyDataSetChanged();
                    listView.setRefreshing();
                    return;
                }
                item.hasRead_$eq(true);
                adapter.notifyDataSetChanged();
                // The ball's channel is stamped on the item before the item is marked read and
                // passed on to the opened screen.
                if (StringUtils.isNotEmpty(ball.getSy_channel())) {
                    item.setChannel(ball.getSy_channel());
                }
                markItemRead(item);
                // Routing is by item category. News search opens detail with request code 10001,
                // or the headline screen for top headlines. Circle posts open DetailActivity0001.
                // Topics open the SRP page. Items with an srpid open SpecialTopicActivity, and the
                // rest open detail with request code 1002.
                if ("新闻搜索".equals(item.category())) {
                    if (!item.isHeadlineTop()) {
                        ActivityLauncher.startDetailActivity(activity, item, 10001);
                    } else {
                        ActivityLauncher.startHeadlineActivity(context);
                    }
                } else if ("兴趣圈圈吧".equals(item.category())) {
                    Intent intent = new Intent(activity, DetailActivity0001.class);
                    intent.putExtra("SearchResultItem", DetailItem.SearchResultToDetailItem(item));
                    activity.startActivityForResult(intent, 1002);
                    activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else if ("专题".equals(item.category())) {
                    ActivityLauncher.startSrpActivity(activity, item.keyword(), item.srpId(), "");
                } else if (!TextUtils.isEmpty(item.srpid)) {
                    Intent intent = new Intent(activity, SpecialTopicActivity.class);
                    intent.putExtra("title", item.keyword());
                    intent.putExtra("url", item.url());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    ActivityLauncher.startDetailActivity(activity, item, 1002);
                }
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The adapter is null until bind has run for a list tab, so a pull before that
                // does nothing.
                if (adapter != null) {
                    lastVisibleIndex = 0;
                    isRefreshing = true;
                    if (!requestManager.isNetworkAvailable(context)) {
                        CircleActionHelper.showToast(context,
                                R.string.cricle_manage_networkerror);
                        isRefreshing = false;
                        listView.onRefreshComplete();
                        return;
                    }
                    // When a request is already running, the pull is ignored. Otherwise pulling
                    // stays disabled until the refresh-finish listener re-enables it.
                    if (!isRequesting) {
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        return;
                    }
                    isRequesting = true;
                    String index = adapter.getIndexId();
                    // Interest tabs page with their own index id rather than the general one.
                    if (category.equals(HomeBallBean.INTEREST)) {
                        index = adapter.getInterestIndexId();
                    }
                    requestData(1003, "0",
                            index, true);
                }
            }
        });
        footView = (CFootView) activity.getLayoutInflater()
                .inflate(R.layout.list_refresh_footer, null);
        footView.init();
        // At this point the footer has not been added yet, so this call only sets footState to 1
        // and does not change the footer view.
        showFooterEnd();
        ((ListView) listView.getRefreshableView()).addFooterView(footView);
        listView.setOnScrollListener((OnScrollListener) this);
        listView.setOnRefreshTimeListener(new PullToRefreshBase.OnRefreshTimeListener() {
            @Override
            public void onUpdateRefreshTime() {
                if (adapter != null && adapter.getRefreshTime() != null) {
                    String time = StringUtils.formatTime(adapter.getRefreshTime());
                    listView.setLastUpdatedLabel(time);
                }
            }
        });

        listView.setOnRefreshFinishListener(new PullToRefreshBase.OnRefreshFinishListener() {
            @Override
            public void onComplete() {
                // Pulling is only re-enabled when no banner slide is pending; otherwise resetState
                // re-enables it after the slide-out ends.
                if (slideCount <= 0) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                }
                isRequesting = false;
            }
        });
    }

    @Override
    public final void bind(final Object ballObject, SouyueTabFragment fragment) {
        HomeBallBean ball = (HomeBallBean) ballObject;

        tabFragment = fragment;
        this.ball = ball;
        // The key falls back to the ball id when there is no srpId; for example, id 7 gives "7".
        cacheKey = this.ball.getSrpId() == null ? (ball.getId() + "") : ball
                .getSrpId();
        channelId = this.ball.getId();
        category = this.ball.getCategory();

        destroyed = false;

        listView.scrollTo(0, 0);
        slideCount = 0;
        resetState();

        // A SPECIAL ball only loads about:blank here; refresh() and onRetry() load the real
        // fullUrl.
        if (ball.getCategory().equals(HomeBallBean.SPECIAL)) {
            listView.setVisibility(View.GONE);
            webView.setmProcess(loadingView);
            webView.setVisibility(View.GONE);
            clearWebData();

            fullUrl = ball.getUrl() + "&hasPic=" + hasPicParam + "&wifi="+wifiParam;
            CookieUtils.syncCookies(getContext(), fullUrl);
            webView.loadUrl("about:blank");
            loadingView.showLoading();
            webView.setDestory(false);
        } else {
            loadingView.showLoading();
            // When the trigger fires and the list is empty, a full 1003 request is sent with the
            // loading view shown. Otherwise the pull animation starts, which drives onRefresh.
            pullLoader = new CountDownTrigger(2, new CountDownTrigger.OnTriggerListener() {
                @Override
                public void onTrigger() {

                    CSouyueTabInner.this.getClass().getName();
                    if (listView == null || adapter.getCount() <= 0) {
                        CSouyueTabInner.this.getClass().getName();
                        loadingView.showLoading();
                        isRefreshing = true;
                        requestData(1003, "0",
                                adapter.getIndexId(), true);
                    } else {
                        CSouyueTabInner.this.getClass().getName();
                        loadingView.hideLoading();
                        listView.setRefreshing();
                    }
                }
            });

            webView.setVisibility(View.GONE);
            webView.setDestory(true);
            listView.setVisibility(View.VISIBLE);

            // A new adapter is created on every bind, so items from a previous ball are not
            // carried over.
            adapter = new HomeListAdapter(context);
            if (ball.getCategory().equals(HomeBallBean.HEADLINE)
                    || ball.getCategory().equals(HomeBallBean.RECOMMEND)) {
                adapter.setListType(0);
                listType = 0;
            } else if (ball.getCategory().equals(HomeBallBean.INTEREST)) {
                listType = 2;
                adapter.setListType(2);
            } else {
                listType = 1;
                adapter.setListType(1);
            }

            adapter.setOnSourceClickListener(new HomeListAdapter.OnSourceClickListener() {
                @Override
                public void onClick(final SearchResultItem item) {
                    // A tap on the source of a circle post opens the circle. Any other source
                    // opens the SRP page when the item has no channel id, and the channel screen
                    // when it has one.
                    if ("兴趣圈圈吧".equals(item.category())) {
                        CircleActionHelper.openCircle(activity, item.srpId(),
                                item.keyword(),item.interestName() ,item.getInterestLogo());
                    } else {
                        item.isHeadlineTop();
                        String channelId = item.getChannelId();
                        if (channelId == null || channelId.equals("")) {
                            ActivityLauncher
                                    .startSrpActivity(context, item.keyword(),
                                            item.srpId(), "");
                        } else {
                            Intent intent = new Intent(context,
                                    YaoWenActivity.class);
                            intent.putExtra("interest_name", item.getChannelName());
                            context.startActivity(intent);
                        }
                    }
                }
            });

            adapter.setOnUninterestClickListener(new HomeListAdapter.OnUninterestClickListener() {
                @Override
                public void onUninterestClick(final View view, final int positionIndex, final SearchResultItem item) {
                    // No popup opens during a refresh or while another popup is already shown.
                    if (isRefreshing || popupShowing) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT > 11) {
                        popupShowing = true;
                    }

                    popupView = LayoutInflater.from(context).inflate(
                            R.layout.popup_window_unintersting, null);
                    final PopupWindow mPopView = new PopupWindow(popupView,
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    mPopView.setBackgroundDrawable(context.getResources()
                            .getDrawable(
                                    R.drawable.homepage_popup_bg));
                    mPopView.setFocusable(true);
                    mPopView.setOutsideTouchable(true);

                    ListView listView2 = (ListView) listView.getRefreshableView();

                    // positionIndex is the adapter position. Adding 1 for the header and
                    // subtracting the first visible position gives the child index; for example,
                    // item 5 with first visible position 3 gives child 3.
                    final View view1 = listView2.getChildAt(positionIndex
                            - listView2.getFirstVisiblePosition() + 1);

                    if (view1 != null && Build.VERSION.SDK_INT > 11) {
                        view1.setAlpha((float) 0.5);
                    }

                    int[] location = new int[2];
                    view.getLocationInWindow(location);

                    mPopView.setAnimationStyle(R.style.home_page_pop_style);
                    // The popup is placed just to the right of the tapped view, aligned with its
                    // top edge.
                    mPopView.showAtLocation(rootView, Gravity.LEFT | Gravity.TOP,
                            location[0] + view.getWidth(), location[1]);

                    mPopView.update();
                    mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            popupShowing = false;
                            resetAlpha(view1);
                        }
                    });

                    // The item object is sent along with the report so that the 1005 success
                    // branch can delete its cache row.
                    popupView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPopView.dismiss();
                            resetAlpha(view1);
                            removeItemWithAnimation(item, positionIndex);

                            requestManager.reportUninterested(
                                    1005,
                                    UserManager.getInstance().getToken(),
                                    item.url(),
                                    item.getBlog_id() + "",
                                    item.getInterest_id()
                                            + "", CSouyueTabInner.this, item);
                        }
                    });
                }
            });

            isInitialLoading = true;

            // SRP and special-topic tabs are not cached. They zero the trigger and fetch page 1002
            // from the network at once.
            if (category.equals(HomeBallBean.SRP) || category.equals(HomeBallBean.SPECIAL_TOPIE)) {
                pullLoader.setCount(0);
                requestData(1002, "0", "0",
                        false);
                canLoadMore = true;
                requestPending = false;

                hasNextPage = true;
                showFooterEnd();
            } else {
                // The largest long value, as text, is passed as the lastId bound for the first
                // cached page.
                String value = Long.MAX_VALUE + "";

                loadCachedList(value, new ResultCallback<List<SearchResultItem>>() {
                    @Override
                    public void onResult(List<SearchResultItem> items) {
                        // A null list, which can come from a failed database query, is handled the
                        // same way as an empty one.
                        int size = items == null ? 0 : items.size();
                        if (size == 0) {
                            if (loadingView != null) {
                                loadingView.showLoading();
                            }
                        } else {
                            showFooterEnd();
                            hasNextPage = true;
                            canLoadMore = true;
                            if (loadingView != null) {
                                loadingView.hideLoading();
                            }
                            adapter.setItems(items);
                        }
                        // The trigger is counted down whether or not the cache returned any rows.
                        pullLoader.countDown();
                        isInitialLoading = false;
                    }
                });
            }

            listView.setRefreshTime(adapter.getRefreshTime());
            listView.setAdapter(adapter);
        }
        listView.setVisibility(VISIBLE);
        // Special-topic lists are drawn without dividers; every other list gets the standard
        // divider.
        if (ball.getCategory().equals(HomeBallBean.SPECIAL_TOPIE)) {
            ((ListView)listView.getRefreshableView()).setDivider(null);
        } else {
            ((ListView)listView.getRefreshableView()).setDivider(getResources().getDrawable(R.drawable.listview_divider));
        }
    }

    @Override
    public final void reset() {
        webView.clearHistory();
        webView.loadUrl("about:blank");
        isRequesting = false;
        if (ball.getCategory().equals(HomeBallBean.SPECIAL)) {
            listView.setVisibility(View.INVISIBLE);
            loadingView.showLoading();
        }
        resetState();
    }

    /**
     * 根据Android版本来设置背景透明度
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected static void resetAlpha(final View v) {
        if (v != null) {
            if (Build.VERSION.SDK_INT > 11) {
                v.setAlpha(1);
            }
        }
    }

    private void clearWebData() {
        webView.clearFormData();
        webView.clearHistory();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final void onDestroy(boolean forever) {

        destroyed = true;

        webView.clearHistory();
        webView.loadUrl("about:blank");
        loadingView.showLoading();
        listView.setVisibility(View.INVISIBLE);
        resetState();
    }

    protected final void removeItemWithAnimation(final SearchResultItem item,
                                                 final int positionIndex) {
        final ListView listView = (ListView) this.listView.getRefreshableView();
        final View view = listView.getChildAt(positionIndex
                - listView.getFirstVisiblePosition() + 1);
        if (view != null) {
            final ViewGroup itemView = (ViewGroup) view;
            final SearchResultItem resultItem = item;
            itemView.setVisibility(View.INVISIBLE);
            rightOutAnimation
                    .setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        // The children are hidden so the row stays blank while its height shrinks.
                        public void onAnimationEnd(Animation animation) {
                            removeWidthAnimaiton(itemView, resultItem);
                            for (int i = 0; i < itemView.getChildCount(); i++) {
                                View child = itemView.getChildAt(i);
                                child.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
            itemView.clearAnimation();
            itemView.startAnimation(rightOutAnimation);
        }
    }

    /**
     * The row height falls linearly to zero over 300 ms; for a 200 px row, the height at
     * interpolatedTime 0.25 is 200 - 50 = 150.
     */
    private void removeWidthAnimaiton(final ViewGroup view, final SearchResultItem item) {
        final int totalHeight = view.getMeasuredHeight();

        Animation anim = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = totalHeight - (int) (totalHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // The row and its children are made visible again before the item is removed, so the
            // recycled row view shows the next item that is bound to it.
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
                for (int i = 0; i < view.getChildCount(); i++) {
                    View child = view.getChildAt(i);
                    child.setVisibility(View.VISIBLE);
                }
                adapter.removeItem(item);
                adapter.notifyDataSetChanged();
            }
        });
        anim.setDuration(300);

        view.clearAnimation();
        view.startAnimation(anim);
    }

    final void requestData(int _pullType, String lastID,
                           String indexId, boolean isFullText) {
        switch (_pullType) {
            case 1002:
                requestManager.loadHomeList(_pullType, category, channelId,
                        ball.getKeyword(), cacheKey, "0",
                        adapter.getIndexId(), isFullText, this);
                break;
            case 1003:
                requestPending = false;
                requestManager.loadHomeList(_pullType, category, channelId,
                        ball.getKeyword(), cacheKey, lastID,
                        indexId, isFullText, this);
                break;
            case 1004:
                if (RequestManager.isNetworkAvailable(context) && !requestPending) {
                    showFooterLoading();
                    requestManager.loadHomeList(_pullType, category, channelId,
                            ball.getKeyword(), cacheKey, lastID,
                            indexId, isFullText, this);
                } else if (category.equals(HomeBallBean.SRP) || category.equals(HomeBallBean.SPECIAL_TOPIE)) {
                    canLoadMore = true;
                    showFooterError();
                } else {
                    requestPending = true;
                    showFooterLoading();
                    // Offline paging reads the cache for rows after lastID and appends them; an
                    // empty result ends the list.
                    loadCachedList(lastID, new ResultCallback<List<SearchResultItem>>() {
                        @Override
                        public void onResult(List<SearchResultItem> items) {
                            int size = items == null ? 0 : items.size();
                            if (size == 0) {
                                showFooterEnd();
                            } else {
                                adapter.appendItems(items);
                            }
                            canLoadMore = true;
                        }
                    });
                }
                break;

        }

    }

    private void showFooterLoading() {
        // Adds the footer back if the list has none, so the loading state is always visible.
        footState = 0;
        if (listView != null) {
            footView.showLoading();
            footView.setVisibility(View.VISIBLE);
            ListView lv = (ListView) listView.getRefreshableView();
            if (lv.getFooterViewsCount() == 0) {
                lv.addFooterView(footView);
            }
        }
    }

    final void showFooterEnd() {
        // Only the state changes when the footer has not been added yet; the same holds for
        // showFooterError.
        footState = 1;
        if (listView != null && ((ListView) listView.getRefreshableView())
                .getFooterViewsCount() > 0) {
            footView.setVisibility(View.VISIBLE);
            footView.showEnd();
        }
    }

    private void showFooterError() {
        footState = 2;
        if (listView != null && ((ListView) listView.getRefreshableView())
                .getFooterViewsCount() > 0) {
            footView.setVisibility(View.VISIBLE);
            footView.showError();
        }
    }

    private void loadCachedList(String _lastId,
                                ResultCallback callBack) {
        new CachedListTask(callBack).execute(_lastId);
    }

    public interface ResultCallback<T> {
        void onResult(T t);
    }

    /**
     * Runs the cache query in doInBackground and passes the result to the callback in
     * onPostExecute, so callers handle the items where they update the adapter.
     */
    final class CachedListTask extends AsyncTask<String, Void, List<SearchResultItem>> {
        ResultCallback<List<SearchResultItem>> callback;

        public CachedListTask(ResultCallback<List<SearchResultItem>> callBack) {
            this.callback = callBack;
        }

        @Override
        protected List<SearchResultItem> doInBackground(String... params) {
            return loadFromDb(params);
        }

        @Override
        protected void onPostExecute(List<SearchResultItem> items) {
            super.onPostExecute(items);
            callback.onResult(items);
        }

        private List<SearchResultItem> loadFromDb(String... params) {
            // With no user id the query is skipped and an empty list is returned. A query
            // exception returns null, which both callbacks treat as empty. Each page holds at most
            // 20 rows, selected by category, channel and the lastId in params[0].
            String userid = UserManager.getInstance().getUserId();
            if (userid == null) {
                Log.e(getClass().getName(), "userid is null");
                return new ArrayList<SearchResultItem>();
            }
            List<SearchResultItem> items = null;
            try {
                items = cacheDb.queryHomeList(userid,
                        ball.getCategory(), channelId + "",
                        params[0], 20);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return items;
        }
    }

    private void markItemRead(SearchResultItem item) {
        // The read flag is written on a new thread, so the database write does not hold up the
        // click.
        final String date = dateId(item);
        final String userid = UserManager.getInstance().getUserId();
        if (userid == null) {
            CacheCleaner.showToast(getContext(), "userid 为 null 了，请查证！");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheDb.markAsRead(userid, channelId + "", category, date);
            }
        }).start();
    }

    /** The part of an item's cache row key after channel and category. */
    private String dateId(SearchResultItem item) {
        // 推荐、头条、要闻 直接用id代替date
        if (category.equals(HomeBallBean.RECOMMEND)
                || category.equals(HomeBallBean.HEADLINE)
                || category.equals(HomeBallBean.YAOWEN)) {
            // The id is used instead of the date here.
            return item.id();
        }
        return item.date();
    }

    private void saveItemsToDb(JsonArray _items,
                               List<SearchResultItem> _sers) {
        int l = _items.size();
        final List<HomeListItem> items = new ArrayList<HomeListItem>(l);
        String dateid;
        for (int i = 0; i < l; i++) {
            dateid = dateId(_sers.get(i));
            String data = _items.get(i).toString();
            _sers.get(i).setAllDataString(data);
            String id_type_time = channelId + "_" + ball.getCategory() + "_" + dateid;
            HomeListItem item = new HomeListItem(id_type_time, channelId + "",
                    ball.getCategory(), dateid, data);
            items.add(item);
        }
        final String userid = UserManager.getInstance().getUserId();
        if (userid == null) {
            CacheCleaner.showToast(getContext(), "userid 为 null 了，请查证！");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Per-user rows use the key userid + list key and start with read flag "0";
                    // insertOrReplace replaces any rows that already have the same key.
                    List<UserHomeItem> userItems = new ArrayList<UserHomeItem>(items.size());
                    for (HomeListItem listItem : items) {
                        userItems.add(new UserHomeItem(userid + listItem.getId(), userid,
                                listItem.getId(), "0"));
                    }
                    SQLiteDatabase userDb = cacheDb.getWritableDatabase();
                    new HomeDaoMaster(userDb).newSession().getUserHomeItemDao()
                            .insertOrReplaceInTx(userItems);
                    SQLiteDatabase listDb = cacheDb.getWritableDatabase();
                    new HomeDaoMaster(listDb).newSession().getHomeListItemDao()
                            .insertOrReplaceInTx(items);
                }
            }).start();
        }
    }

    @Override
    public final void refresh(boolean isBottom) {
        if (!HomeBallBean.isEnable(ball.getCategory())) {
            tabFragment.updateBallAlpha(0);
        }
        if (!ball.getCategory().equals(HomeBallBean.SPECIAL)) {
            String categoryId = ball.getCategory() + "_" + ball.getId();
            // When not at the bottom, special-topic tabs refresh when the update state is not 1,
            // and other tabs refresh when needRefresh reports the key category_id as due and no
            // refresh is running. At the bottom, the only condition is that no refresh is running.
            if (!isBottom
                    ? HomeBallBean.SPECIAL_TOPIE.equals(ball.getCategory())
                            ? requestManager.getUpdateState(HomeBallBean.SPECIAL_TOPIE) != 1
                            : CommonUtils.needRefresh(categoryId) && !isRefreshing
                    : !isRefreshing) {
                isRefreshing = true;
                // Once the trigger has fired and the list has items, the pull animation is
                // started. Otherwise the call is counted down, which together with the cached-page
                // load reaches the trigger's count of 2.
                if (pullLoader.isTriggered() && listView != null && adapter.getCount() > 0) {
                    listView.setRefreshing();
                } else {
                    pullLoader.countDown();
                }
            }
        } else {
            webView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            webView.setmProcess(loadingView);
            loadingView.showLoading();
            clearWebData();
            webView.setVisibility(View.GONE);
            fullUrl = ball.getUrl() + "&hasPic=" + hasPicParam + "&wifi="+wifiParam;
            this.getClass().getName();
            CookieUtils.syncCookies(getContext(), fullUrl);
            webView.loadUrl(fullUrl);
        }
    }

    /**
     * Clears the refresh flag, re-enables pulling, scrolls to the top, hides the banner, stops
     * both animations and zeroes slideCount.
     */
    public final void resetState() {
        isRefreshing = false;
        listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView.scrollTo(0, 0);
        recommendText.setVisibility(View.GONE);
        recommendText.clearAnimation();
        rootView.clearAnimation();
        slideCount = 0;
    }

    @Override
    public final void refreshView() {
        getClass().getName();
        if (ball.getCategory().equals(HomeBallBean.SPECIAL)) {
            webView.updateWebViewFont();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onRetry() {
        if (category.equals(HomeBallBean.SPECIAL)) {
            loadingView.showLoading();
            webView.setVisibility(View.GONE);
            CookieUtils.syncCookies(getContext(), ball.getUrl());
            fullUrl = ball.getUrl() + "&hasPic=" + hasPicParam + "&wifi=" + wifiParam;
            webView.loadUrl(fullUrl);
        } else {
            requestData(1002, "0", "0", true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Image loading is paused while the list moves and resumed when it stops. The ball
                // is half transparent during scrolling and fully shown when idle, but only for
                // categories where it is enabled; otherwise its alpha stays 0.
                imageLoader.resume();
                if (HomeBallBean.isEnable(category)) {
                    tabFragment.setBallAlpha(1);
                } else {
                    tabFragment.setBallAlpha(0);
                }
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                imageLoader.pause();
                if (HomeBallBean.isEnable(category)) {
                    tabFragment.setBallAlpha(.5f);
                } else {
                    tabFragment.setBallAlpha(0);
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                imageLoader.pause();
                if (HomeBallBean.isEnable(category)) {
                    tabFragment.setBallAlpha(.5f);
                } else {
                    tabFragment.setBallAlpha(0);
                }
                break;
        }

        if (adapter != null) {
            int itemsLastIndex = adapter.getCount();
            // Bottom detection: with 20 items, a first visible index of 14 and 7 visible rows give
            // 21, which is at least 20. The load then fires only when the scroll is idle and
            // canLoadMore is set.
            if (itemsLastIndex >= 0
                    && scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    && lastVisibleIndex >= itemsLastIndex && canLoadMore) {
                String last_id = adapter.getLastId();
                // A next page sends a 1004 request; interest tabs use their own last id. SRP and
                // special-topic tabs ask the network even without a next page. Other tabs show the
                // end footer when they have items.
                if (hasNextPage) {
                    if (category.equals(HomeBallBean.INTEREST)) {
                        last_id = adapter.getInterestLastId();
                    }
                    canLoadMore = false;
                    requestData(1004,
                            last_id, "0", true);
                } else if (category.equals(HomeBallBean.SRP) || category.equals(HomeBallBean.SPECIAL_TOPIE)) {
                    canLoadMore = false;
                    showFooterLoading();
                    requestData(1004,
                            last_id, "0", true);
                } else {
                    if (adapter.getCount() != 0) {
                        showFooterEnd();
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            this.getClass().getName();
            // The receiver removes items whose time matches the "time" extra, but only on
            // recommend and headline tabs.
            listDeleteReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    CSouyueTabInner.this.getClass().getName();
                    String time = intent.getStringExtra("time");
                    if (adapter != null && (category.equals(HomeBallBean.RECOMMEND) || category.equals(HomeBallBean.HEADLINE))) {
                        adapter.removeItemByTime(time);
                        adapter.notifyDataSetChanged();
                    }
                }
            };
            context.registerReceiver(listDeleteReceiver, new IntentFilter("HOME_LIST_DELETE"));
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.getClass().getName();
        try {
            // The receiver is nulled after unregistering, so a second detach does not unregister
            // it again.
            if (listDeleteReceiver != null) {
                context.unregisterReceiver(listDeleteReceiver);
                listDeleteReceiver = null;
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    private BroadcastReceiver listDeleteReceiver;

    @Override
    public void onScroll(AbsListView view, int _firstVisibleItem,
                         int _visibleItemCount, int _totalItemCount) {
        // Both arguments come from the list and count its header, so the sum is one past the last
        // visible adapter position.
        lastVisibleIndex = _firstVisibleItem + _visibleItemCount ;
    }

    @Override
    public final void onSuccess(ApiRequest request) {
        if (destroyed) {
            listView.onRefreshComplete();
            return;
        }
        int type = request.getRequestType();
        switch (type) {
            case 1002:
            case 1003:
            case 1004:
                long thisid = (Long) request
                        .getParam("id");
                Object thisType =  request
                        .getParam("type");
                if ((thisid != channelId || !category.equals(thisType))) {
                    isRequesting = false;
                    return;
                }
                List<Object> result = (List<Object>) request
                        .getResponse();
                // The response list holds the parsed SearchResult at index 0, the raw JsonArray at
                // 1 and a Boolean at 2 that says whether more pages follow.
                JsonArray items = (JsonArray) result.get(1);
                SearchResult searchResult = (SearchResult) result
                        .get(0);
                List<SearchResultItem> newitems = searchResult
                        .items();
                if (!category.equals(HomeBallBean.SRP) && !category.equals(HomeBallBean.SPECIAL_TOPIE)) {
                    this.getClass().getName();
                    saveItemsToDb(items, newitems);
                }
                canLoadMore = true;
                String listKey = category + "_" + channelId;
                // Read flags are applied before the items reach the adapter.
                markReadStatus(newitems);
                switch (type) {
                    case 1002:
                        adapter.setItems(newitems);
                        if (adapter.getCount() == 0) {
                            loadingView.showEmpty();
                        } else {
                            CommonUtils.saveRefreshTime(listKey);
                            loadingView.hideLoading();
                        }
                        // When more pages are reported, paging is re-enabled. Otherwise the footer
                        // shows the end state.
                        if ((Boolean) result.get(2)) {
                            canLoadMore = true;
                            requestPending = false;
                            hasNextPage = true;
                        } else {
                            showFooterEnd();
                        }
                        isRefreshing = false;
                        break;
                    case 1003:
                        listView.onRefreshComplete();
                        boolean hasMore = (Boolean) result.get(2);
                        showFooterEnd();
                        int newCount = newitems.size();
                        // When more pages follow, the refresh replaces the whole list. Otherwise
                        // SRP and special-topic tabs replace it too, and other tabs prepend the
                        // new items. Recommend tabs first remove the old marker and then append a
                        // new type-4 marker row after a non-empty batch.
                        if (hasMore) {
                            adapter.setItems(newitems);
                            canLoadMore = true;
                            requestPending = false;
                            hasNextPage = true;
                        } else if (category.equals(HomeBallBean.SRP) || category.equals(HomeBallBean.SPECIAL_TOPIE)) {
                            adapter.setItems(newitems);
                        } else {

                            if (category.equals(HomeBallBean.RECOMMEND)) {
                                adapter.removeRefreshMarker();
                                if (newitems.size() != 0) {
                                    SearchResultItem item = new SearchResultItem();
                                    item.newsLayoutType_$eq(4);
                                    newitems.add(item);
                                }
                                adapter.prependItems(newitems);
                            } else {
                                adapter.prependItems(newitems);
                            }
                        }

                        if (!category.equals(HomeBallBean.SRP) && !category.equals(HomeBallBean.SPECIAL_TOPIE)) {
                            String categoryName = category;

                            if (newCount > 0) {
                                // 推荐小球
                                if (categoryName
                                        .equals(HomeBallBean.RECOMMEND)) {
                                    recommendText
                                            .setText(context.getString(
                                                    R.string.homepage_recommend,
                                                    newCount));
                                } else {
                                    recommendText.setText(context.getString(
                                            R.string.homepage_update, newCount));
                                }

                                // The banner only slides in while this refresh is still marked as
                                // running, and only when no slide is pending or the view is on
                                // screen.
                                if ((slideCount <= 0 || isShown()) && isRefreshing) {
                                    listView.setListTopOffset(-DeviceInfoUtils.dip2px(context, 35));
                                    slideCount++;
                                    recommendText.setVisibility(View.VISIBLE);
                                    recommendText.startAnimation(slideInAnimation);
                                    // After 2000 ms the banner slides out, unless the tab was
                                    // destroyed in the meantime, in which case its state is reset
                                    // directly.
                                    recommendText.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (destroyed) {
                                                slideCount--;
                                                resetState();
                                            } else {
                                                if (slideCount > 0) {
                                                    rootView.startAnimation(slideOutAnimation);
                                                }
                                            }
                                        }
                                    }, 2000);
                                }
                            } else {
                                listView.setListTopOffset(0);
                                isRefreshing = false;
                            }
                        } else {
                            isRefreshing = false;
                        }

                        if (adapter.getCount() == 0) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.hideLoading();
                            CommonUtils.saveRefreshTime(listKey);
                        }
                        break;
                    case 1004:
                        // The next-page flag is taken from the reply. An empty page without a next
                        // page ends the list.
                        hasNextPage = (Boolean) result.get(2);
                        if (newitems.size() > 0) {
                            adapter.appendItems(newitems);
                        } else if (!hasNextPage) {
                            showFooterEnd();
                        }
                        break;
                }
                adapter.notifyDataSetChanged();
                break;
            // A successful uninterested report deletes the item from the user's cache by its key.
            case 1005:
                SearchResultItem item = (SearchResultItem) request
                        .getParam("SEARCH_ITEM");
                cacheDb.deleteHomeItem(UserManager.getInstance().getUserId(),
                        dateId(item));
                break;
        }

    }

    private void markReadStatus(List<SearchResultItem> newitems) {
        // Runs the user-row query on the calling thread. A row whose read flag is "1" marks its
        // item read; a missing row or any other value marks it unread.
        String userid = UserManager.getInstance().getUserId();
        if (userid == null) {
            Log.e(getClass().getName(), "userid is null");
        } else {
            List<SearchResultItem> items = newitems;
            String id_type_time;
            HashMap<String, UserHomeItem> lists = cacheDb.queryUserHomeItems(userid);
            for (SearchResultItem i : items) {
                // Built the same way as the cache key in saveItemsToDb.
                id_type_time = channelId + "_" + ball.getCategory() + "_" + dateId(i);
                UserHomeItem lis = lists.get(id_type_time);
                if (lis == null || lis.getRead() == null) {
                    i.hasRead_$eq(false);
                } else if (lis.getRead().equals("1")) {
                    i.hasRead_$eq(true);
                } else {
                    i.hasRead_$eq(false);
                }
            }
        }
    }

    @Override
    public final void onError(ApiRequest request) {
        if (destroyed) {
            listView.onRefreshComplete();
            return;
        }
        int type = request.getRequestType();
        if (type == 1002
                || type == 1004
                || type == 1003) {
            long thisid = (Long) request.getParam("id");
            Object thisType =  request
                    .getParam("type");
            if (thisid != channelId || !category.equals(thisType)) {
                isRequesting = false;
                return;
            }
        }
        canLoadMore = true;
        switch (type) {
            case 1002:
                if (adapter.getCount() == 0) {
                    loadingView.showNetError();
                } else {
                    loadingView.hideLoading();
                }
                isRefreshing = false;
                break;
            case 1003:
                if (adapter.getCount() == 0) {
                    loadingView.showNetError();
                }
                isRefreshing = false;
                listView.onRefreshComplete();
                break;
            case 1004:
                CircleActionHelper.showToast(context, R.string.cricle_manage_networkerror);
                showFooterError();
                break;
            default:
                CircleActionHelper.showToast(context, R.string.cricle_manage_networkerror);
                break;
        }

    }

    /**
     * Layout of the most recently opened uninterest popup.
     */
    View popupView;

}
