/*
 * Shows one search-result page inside a swipeable pager and drives its title bar, subscription
 * toggle and sharing. onCreate copies the page's intent extras into a SearchResultItem, wraps it
 * in a single SrpWebViewFragment and hands that fragment to the pager, so later actions reach the
 * page through currentFragment(). Subscription state is held by the fragment: a "subscribeState"
 * broadcast or refreshSubscribeState makes it reload or re-read that state, and
 * updateSubscribeButton turns it into the button's look and tag, which onClick reads back. Sharing
 * runs from showShareDialog to onShareSelected, which resolves a thumbnail bitmap, builds
 * shareContent through getShareContent and dispatches on the chosen item; login and comment
 * results come back through onActivityResult.
 */
package com.veldania.souyue.platform.ac;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.http.ActivityHelper;
import com.http.status.RequestStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.MySubscribeListActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.SharePositionListener;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.share.ShareContent2;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.stats.EventTracker;
import com.veldania.souyue.circle.model.ShareContent;
import com.veldania.souyue.circle.ui.CircleActionHelper;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.fragment.WebViewFragment;
import com.veldania.souyue.im.ac.IMShareActivity;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.module.HomeBallBean;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.platform.AppInfoHelper;
import com.veldania.souyue.platform.LoginUtils;
import com.veldania.souyue.adapter.SrpPagerAdapter;
import com.veldania.souyue.platform.fragment.SrpWebViewFragment;
import com.veldania.souyue.share.QqShareManager;
import com.veldania.souyue.share.QzoneShareManager;
import com.veldania.souyue.share.ShareMenuDialog;
import com.veldania.souyue.share.SinaWeiboShareManager;
import com.veldania.souyue.share.WeChatShareManager;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.ViewPagerWithTips;
import com.veldania.souyue.uikit.ConfirmDialog;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.CacheCleaner;
import com.veldania.souyue.utils.EncodeUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class SrpWebviewDetailActivity extends BaseActivity implements View.OnClickListener, SharePositionListener, RequestCallback
{
    /**
     * Static and shared by every instance: images loaded with these options skip EXIF orientation
     * handling and are kept in the memory cache.
     */
    public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().considerExifParams(false).cacheInMemory(true).build();
    public CustomViewPager viewPager;
    private SrpPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    /**
     * Recreated in onClick and onShareSelected around the current fragment, so each request made
     * after those points uses the fragment rather than this activity.
     */
    NewsRequest netClient;
    private ImageButton addSubscribeButton;
    public int loadState;
    ImageButton backButton;
    private TextView titleText;
    private ImageButton searchButton;
    TextView subscribeButton;
    /**
     * While above zero, refreshSubscribeState resets the fragment's subscribe state to unknown and
     * makes the fragment react to the change.
     */
    public int pendingSubscribeCount;
    /**
     * Set only by the Sina Weibo branch of onShareSelected; once set, onActivityResult passes
     * every later activity result to it as well.
     */
    private com.sina.weibo.sdk.a.a.a_2 weiboHandler;
    private String imageUrl = null;
    String keyword;
    String srpId;
    private String pubDateText;
    private String displayTitle;
    private String summary;
    public int startPosition = 0;
    private boolean returnToSrp;
    private RelativeLayout titleBar;
    public List<NavigationBar> navigationBars;
    /**
     * Only read by favoriteNews, which sends its trimmed text as the saved record body, or an
     * empty string while it is null.
     */
    private StringBuffer contentBuffer;
    private int sourceType;
    SearchResultItem searchResult;
    private long pushId;
    private String author;
    private String url;
    private Bitmap bitmap;
    private ActivityHelper bitmapHelper;
    private View translucentView;
    /**
     * Stays -1 until openSrpWithTitle stores the pager index that was showing when the screen was
     * left.
     */
    private int savedPosition = -1;
    private String userType;
    private boolean freeTrial;
    public ShareContent2 shareContent;
    private ImageLoader imageLoader;
    private String md5;
    private String title;
    /**
     * Kept by the global layout listener as the wider of the back button and the right-hand title
     * area.
     */
    int titleWidth = 0;
    View rightLayout;
    private ImageView imageView = null;
    /**
     * Carries no extras here, so refreshSubscribeState's lookup of "fragmentPos" falls back to
     * index 0.
     */
    Intent pageIntent = new Intent();
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Kept so the image-loading callbacks in loadShareImage can report to whichever share menu is
     * open.
     */
    ShareMenuDialog shareMenu;

    @Override
    protected void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
        // The receiver is registered before the try block, so onDestroy's unregister always has a
        // matching registration even when the rest of setup throws.
        setContentView(R.layout.srp_web_view_container);
        IntentFilter filter = new IntentFilter();
        filter.addAction("subscribeState");
        registerReceiver(subscribeReceiver, filter);
        imageLoader = ImageLoader.getInstance();
        netClient = new NewsRequest(this);
        try
        {
            userType = UserManager.getInstance().getUserType();
            titleBar = (RelativeLayout) findViewById(R.id.read_title_bg);
            translucentView = findViewById(R.id.view_translucent);
            // An alpha of 100 out of 255 leaves the overlay's background about 39 percent opaque.
            translucentView.getBackground().setAlpha(100);
            addSubscribeButton = (ImageButton) findViewById(R.id.bt_add_subscribe);
            titleBar = (RelativeLayout) findViewById(R.id.read_title_bg);
            backButton = (ImageButton) findViewById(R.id.goBack);
            titleText = (TextView) findViewById(R.id.activity_bar_title);
            searchButton = (ImageButton) findViewById(R.id.ib_read_search);
            subscribeButton = (TextView) findViewById(R.id.ib_title_bar_sub);
            subscribeButton.setOnClickListener(this);
            rightLayout = findViewById(R.id.srp_title_right_layout);
            // Fires on every layout pass of the title bar but only recomputes titleWidth when the
            // right area's width has changed; for example, a 48 px back button and a 120 px right
            // area give 120.
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public final void onGlobalLayout()
                {
                    if (titleWidth != rightLayout.getWidth())
                    {
                        titleWidth = Math.max(backButton.getWidth(), rightLayout.getWidth());
                    }
                }
            };
            titleBar.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            Intent intent = getIntent();
            if (intent != null)
            {
                // Assigns the public field declared below onCreate; updateSubscribeButton compares
                // it with "interest" to decide whether the subscribe button may show.
                type = intent.getStringExtra("type");
                startPosition = intent.getIntExtra("position", 0);
                keyword = intent.getStringExtra("keyword");
                srpId = intent.getStringExtra("srpId");
                url = intent.getStringExtra("url");
                // Missing extras leave keyword, srpId, url, title, imageUrl, md5 and type null,
                // the position 0 and the push id 0.
                pushId = intent.getLongExtra("pushId", 0l);
                title = intent.getStringExtra("title");
                imageUrl = intent.getStringExtra("imageUrl");
                md5 = intent.getStringExtra("md5");
                // The style number decides the title bar look here, the search button's target in
                // onClick and the subscribe button's visibility in updateSubscribeButton.
                sourceType = StringUtils.getTitleStyle(keyword, srpId);
                EventTracker.trackPageView(this, "souyue", "", keyword, srpId, title, url);
                // Style 0 gets the standard back icon, a plain title showing displayTitle when
                // that is set and the keyword otherwise, the standard search icon and a visible
                // add-subscribe button; other styles keep the layout's defaults.
                if (sourceType == 0)
                {
                    backButton.setImageResource(R.drawable.goback_button_selector);
                    titleText.setBackgroundDrawable(null);
                    if (StringUtils.isNotEmpty(displayTitle))
                        titleText.setText(displayTitle);
                    else
                        titleText.setText(keyword);
                    titleText.setTextColor(getResources().getColor(R.color.title_text_color));
                    searchButton.setImageResource(R.drawable.search_btn_selector);
                    addSubscribeButton.setVisibility(View.VISIBLE);
                }
                int initPosition = startPosition;
                searchResult = new SearchResultItem();
                searchResult.srpId_$eq(srpId);
                searchResult.keyword_$eq(keyword);
                searchResult.url_$eq(url);
                searchResult.pushId_$eq(pushId);
                searchResult.title_$eq(title);
                searchResult.md5_$eq(md5);
                // The image list always holds exactly one entry, which is null when the intent
                // carried no imageUrl.
                List<String> imgList = new ArrayList<String>();
                imgList.add(imageUrl);
                searchResult.image_$eq(imgList);
                searchResult.setType(type);
                fragments = new ArrayList<Fragment>();
                // The pager only ever holds this one fragment, so currentFragment() always
                // resolves to it once the adapter exists.
                SrpWebViewFragment srpWebViewFragment = new SrpWebViewFragment(searchResult, this);
                fragments.add(srpWebViewFragment);
                viewPager = (CustomViewPager) findViewById(R.id.viewpages);
                viewPager.setBackSlideDistance(150.0f);
                // A back swipe longer than the distance set above is handled like a back press
                // through onBackPressClick.
                viewPager.setOnBackPressListener(new ViewPagerWithTips.OnBackPressListener()
                {
                    @Override
                    public final void onBack()
                    {
                        onBackPressClick(null);
                    }
                });
                pagerAdapter = new SrpPagerAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(initPosition);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public String type;

    public BroadcastReceiver subscribeReceiver = new BroadcastReceiver()
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Only the action registered in onCreate is acted on; it makes the current fragment
            // fetch its subscribe state again.
            if (intent.getAction().equals("subscribeState"))
            {
                currentFragment().loadSubscribeState();
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        // Clears the application-wide current info string before the receiver registered in
        // onCreate is removed.
        MainApplication.currentInfo = "";
        unregisterReceiver(subscribeReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // The screen finishes before the slide animation is set and, when returnToSrp is true,
        // before the SRP screen for the same keyword and srpId is started.
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        if (returnToSrp)
        {
            Intent srp = new Intent(this, SRPActivity.class);
            srp.putExtra("keyword", keyword);
            srp.putExtra("srpId", srpId);
            startActivity(srp);
        }
    }

    /**
     * Saves the current pager index, closes this screen and opens the SRP screen for the same
     * keyword and srpId with the given title; the url argument is not read.
     */
    public final void openSrpWithTitle(String url, String currentTitle)
    {
        Intent srp = new Intent(this, SRPActivity.class);
        srp.putExtra("keyword", keyword);
        srp.putExtra("srpId", srpId);
        srp.putExtra("currentTitle", currentTitle);
        savedPosition = viewPager.getCurrentItem();
        finish();
        startActivity(srp);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Turns pubDateText into epoch-style digits for the saved record; text such as "1700" gives
     * 1700, while null or non-numeric text makes parseLong throw and the method returns 0.
     */
    private long parsePubDate()
    {
        long pubDate = 0l;
        try
        {
            pubDate = Long.parseLong(pubDateText);
        }
        catch (Exception e)
        {
        }
        return pubDate;
    }

    @Override
    public void onClick(View v)
    {
        // Nothing is handled before the pager adapter exists, because both branches below depend
        // on the current fragment.
        if (currentFragment() == null)
            return;
        netClient = new NewsRequest(currentFragment());
        Intent intent = null;
        userType = UserManager.getInstance().getUserType();
        switch (v.getId())
        {
            case R.id.ib_title_bar_sub:
                if (subscribeButton != null)
                {
                    if (NewsRequest.isNetworkConnected())
                    {
                        // The tag set by updateSubscribeButton is the subscribe id: a tag of 25
                        // means subscribed and leads to unsubscribe, while 0 or no tag opens the
                        // confirm dialog to subscribe.
                        Object tag = v.getTag();
                        boolean isSubscribe = tag != null && (Long) tag > 0;
                        if (isSubscribe)
                        {
                            currentFragment().unsubscribe();
                        }
                        else
                        {
                            new ConfirmDialog(this, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which)
                                    {
                                        // A blank or whitespace-only keyword cannot be subscribed
                                        // and only shows the failure toast.
                                        if (keyword != null && !keyword.trim().equals(""))
                                        {
                                            // A keyword category of 4 is sent with
                                            // HomeBallBean.SPECIAL as the subscription type; every
                                            // other category is sent as "srp".
                                            String type = searchResult.getKeywordCate() == 4 ? HomeBallBean.SPECIAL : "srp";
                                            netClient.modifySubscribeKeyword(UserManager.getInstance().getToken(), keyword, srpId, Integer.valueOf(-1), "", type);
                                            // The button stays disabled from here; only the
                                            // offline branch below re-enables it in the code
                                            // shown.
                                            subscribeButton.setEnabled(false);
                                        }
                                        else
                                        {
                                            ToastHelper.makeText(getApplicationContext(), R.string.subscribe_fail, Toast.LENGTH_SHORT);
                                            ToastHelper.show();
                                        }
                                    }
                                }).show();
                        }
                    }
                    else
                    {
                        subscribeButton.setEnabled(true);
                        ToastHelper.makeText(this, R.string.nonetworkerror, Toast.LENGTH_SHORT);
                        ToastHelper.show();
                    }
                }
                break;
            case R.id.ib_read_search:
                intent = new Intent();
                // Style 1 opens the web source screen on UrlConfig.sup, style 2 opens it on
                // UrlConfig.cm, and any other style opens the app's search screen.
                switch (this.sourceType)
                {
                    case 1:
                        intent = new Intent(this, WebSrcViewActivity.class);
                        intent.putExtra("source_url", UrlConfig.sup);
                        this.startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(this, WebSrcViewActivity.class);
                        intent.putExtra("source_url", UrlConfig.cm);
                        this.startActivity(intent);
                        break;
                    default:
                        ActivityLauncher.showSearch(this);
                }
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
        }
    }

    /**
     * The menu code passed on depends on the keyword: "11" when it is empty, "10" when its title
     * style is not 0 and "9" otherwise; the activity serves as both arguments of the dialog.
     */
    public final void showShareDialog(SrpWebviewDetailActivity context, SearchResultItem searchResult)
    {
        if (StringUtils.isEmpty(searchResult.keyword()))
        {
            shareMenu = new ShareMenuDialog(context, context, "11");
        }
        else
        {
            if (StringUtils.getTitleStyle(searchResult.keyword(), null) != 0)
            {
                shareMenu = new ShareMenuDialog(context, context, "10");
            }
            else
            {
                shareMenu = new ShareMenuDialog(context, context, "9");
            }
        }
        // The dialog is stored before it is shown so loadShareImage's callbacks can update it
        // while it is open.
        shareMenu.show();
    }

    /**
     * Returns null until onCreate has built the adapter; after that it casts the item at the
     * pager's current index, which is the single SrpWebViewFragment.
     */
    public final SrpWebViewFragment currentFragment()
    {
        return pagerAdapter == null ? null : (SrpWebViewFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
    }

    @Override
    public final void onRequestFailed(String methodName, RequestStatus requestStatus)
    {
        // Only failures of the "share" request produce a toast; failures of any other request are
        // ignored here.
        if ("share".equals(methodName))
        {
            ToastHelper.makeText(this, R.string.share_fail, Toast.LENGTH_SHORT);
            ToastHelper.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 0 is the login screen started by share item 9, so a successful login is
        // passed on to the current fragment.
        if (requestCode == 0 && resultCode == RESULT_OK)
        {
            currentFragment().onLoginSuccess();
        }
        if (weiboHandler != null)
        {
            weiboHandler.a(requestCode, resultCode, data);
        }
        // Request code 1010 carries a "comment_count" and a "jsCallback" extra; only a count above
        // zero is pushed to the fragment, so 0 leaves the page unchanged.
        if (data != null && requestCode == 1010)
        {
            int count = data.getExtras().getInt("comment_count");
            String callback = data.getExtras().getString("jsCallback");
            if (count > 0)
                currentFragment().updateCommentCount(count, callback);
        }
    }

    private void shareToSouyueFriends(ShareContent2 shareContent2)
    {
        // The whole search result travels as a serializable extra, alongside the share text and
        // share url taken from the given content.
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putSerializable("searchResultItem", searchResult);
        intent.setClass(this, ShareToSouyueFriendsDialog.class);
        intent.putExtras(bundle);
        intent.putExtra("content", shareContent2.getContent());
        intent.putExtra("shareUrl", shareContent2.getShareUrl());
        startActivity(intent);
    }

    /**
     * A known news id above zero only needs the id sent; without one, the page is saved by its
     * url, title or else summary, body text, summary, publish time, author, keyword and srpId.
     */
    public final void favoriteNews()
    {
        long newsId = 0;
        if (currentFragment().newsDetail != null)
            newsId = currentFragment().newsDetail.newsId();
        if (newsId > 0)
            netClient.newsStatus(UserManager.getInstance().getToken(), newsId);
        else
            netClient.saveNewsRecordByText(UserManager.getInstance().getToken(), url, StringUtils.firstNotEmpty(title, summary), contentBuffer == null ? "" : contentBuffer.toString().trim(), summary, parsePubDate() + "", author, keyword, srpId);
    }

    /**
     * Turns the fragment's subscribe state into the title bar button: hidden when the state is not
     * visible, otherwise shown only for title style 0 with a type other than "interest".
     */
    public final void updateSubscribeButton()
    {
        SrpWebViewFragment fragment = currentFragment();
        SrpWebViewFragment.SubscribeState subscribe = fragment.getSubscribeState();
        if (!subscribe.visible)
            getSubscribeButton().setVisibility(View.GONE);
        else
        {
            int isServerAppear = View.GONE;
            isServerAppear = (sourceType == 0 && !(type != null && type.equals("interest"))) ? View.VISIBLE : View.GONE;
            getSubscribeButton().setVisibility(isServerAppear);
            // subscribeId: > 0 subscribed, 0 not subscribed, -1 not loaded yet
            if (subscribe.subscribeId > 0)
            {
                getSubscribeButton().setBackgroundResource(R.drawable.srp_no_subscribe_selector);
                getSubscribeButton().setTag(subscribe.subscribeId);
            }
            else
                if (subscribe.subscribeId == 0)
                {
                    getSubscribeButton().setBackgroundResource(R.drawable.srp_subscribe_selector);
                    getSubscribeButton().setTag(subscribe.subscribeId);
                }
                else
                    if (subscribe.subscribeId == -1)
                        fragment.loadSubscribeState();
        }
    }

    /**
     * Re-reads the state of the fragment at the "fragmentPos" index, which resolves to 0 here.
     */
    public final void refreshSubscribeState()
    {
        Fragment fragment = fragments.get(pageIntent.getIntExtra("fragmentPos", 0));
        SrpWebViewFragment.SubscribeState subscribe = null;
        if (fragment != null && fragment instanceof SrpWebViewFragment)
        {
            subscribe = ((SrpWebViewFragment) fragment).getSubscribeState();
        }
        // A pending subscribe change resets the state to unknown and visible, so the following
        // updateSubscribeButton call asks the fragment to load it again instead of showing the old
        // value.
        if (pendingSubscribeCount > 0)
        {
            subscribe.subscribeId = -1;
            subscribe.visible = true;
            currentFragment().onSubscribeChanged();
            EventTracker.trackSubscribe(this, keyword, srpId);
        }
        // The fragment read above is compared with the current one; only when they match is the
        // button refreshed directly, otherwise the current fragment loads its own state.
        if (fragment == currentFragment())
            updateSubscribeButton();
        else
            currentFragment().loadSubscribeState();
    }

    public final TextView getSubscribeButton()
    {
        return subscribeButton;
    }

    /**
     * The change is posted to the button's queue, so it runs on the UI thread even when called
     * from another thread.
     */
    public final void hideSubscribeButton()
    {
        subscribeButton.post(new Runnable()
        {
            @Override
            public final void run()
            {
                subscribeButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Prefers the fragment's share url; when that is empty it encodes the normalized page url,
     * with "&appname=" and the IGID string appended outside the main platform.
     */
    private ShareContent2 getShareContent()
    {
        String shareUrl = currentFragment().shareUrl;
        if (StringUtils.isEmpty(shareUrl))
        {
            String pageUrl = currentFragment().pageUrl;
            shareUrl = EncodeUtils.encode(StringUtils.normalizeUrl(!LoginUtils.isMainPlatform()
                    ? pageUrl + "&appname=" + MainApplication.getInstance().getResources().getString(R.string.IGID) : pageUrl));
        }
        // The computed address goes into the constructor, while setShareUrl then takes the
        // activity's url extra, or an empty string when that is null.
        ShareContent2 shareContent2 = new ShareContent2(StringUtils.firstNotEmpty(searchResult.title(), summary), shareUrl, bitmap, StringUtils.formatDescription(searchResult.description()), this.imageUrl);
        shareContent2.setShareUrl(url != null ? url : "");
        shareContent2.setKeyword(keyword);
        shareContent2.setSrpId(srpId);
        return shareContent2;
    }

    private void shareToWebFriends()
    {
        // A user type of "1", or no user type at all, shares straight away; any other type first
        // has to confirm the shareConfirmText dialog.
        if (userType != null && !userType.equals("1"))
        {
            new ConfirmDialog(this, new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        shareToSouyueFriends(shareContent);
                    }
                }, AppInfoHelper.shareConfirmText, 1).show();
        }
        else
            shareToSouyueFriends(shareContent);
    }

    public void onSubcibeClick(View v)
    {
        // Opens the subscription list screen with an empty array of extra bundles.
        ActivityLauncher.start(this, MySubscribeListActivity.class, new Bundle[0]);
    }

    @Override
    public final void onShareSelected(int item)
    {
        // Sharing is refused without an SD card or a network connection, before any bitmap or
        // share content is built.
        if (!CacheCleaner.hasSdCard())
        {
            Toast.makeText(MainApplication.getInstance(), getString(R.string.sdcard_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NewsRequest.isNetworkConnected())
        {
            ToastHelper.makeText(this, getString(R.string.nonetworkerror), Toast.LENGTH_SHORT);
            ToastHelper.show();
            return;
        }
        SearchResultItem searchResultItem;

        // A bitmap already held is reused; otherwise the helper is asked for it and, failing that,
        // the file in the image loader's disc cache is decoded. An empty image url clears the
        // bitmap so no stale thumbnail is shared.
        if (!TextUtils.isEmpty(imageUrl))
        {
            bitmapHelper = new ActivityHelper(this);
            if (bitmap == null)
            {
                bitmap = bitmapHelper.getBitmap(imageUrl);
            }
            if (bitmap == null)
            {
                bitmap = BitmapFactory.decodeFile(imageLoader.getDiscCache().get(imageUrl).getAbsolutePath());
            }
        }
        else
        {
            bitmap = null;
        }
        // The share content is rebuilt on every selection, so url changes made by one branch below
        // do not carry into the next share.
        shareContent = getShareContent();
        netClient = new NewsRequest(currentFragment());

        searchResultItem = currentFragment().searchResultItem;
        switch (item)
        {
            // Item 0 tracks the share and then saves or marks the page through favoriteNews; a
            // user type other than "1" needs the confirm dialog first.
            case 0:
                if (searchResultItem != null)
                {
                    shareContent.setShareUrl(searchResultItem.url());
                }
                if (null != userType && !userType.equals("1"))
                {
                    new ConfirmDialog(this, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public final void onClick(DialogInterface dialog, int which)
                        {
                            EventTracker.trackShare(SrpWebviewDetailActivity.this, "", SrpWebviewDetailActivity.this.keyword, SrpWebviewDetailActivity.this.srpId, SrpWebviewDetailActivity.this.title, SrpWebviewDetailActivity.this.url, "jhq");
                            favoriteNews();
                        }
                    }, AppInfoHelper.shareConfirmText, 0).show();
                    break;
                }
                EventTracker.trackShare(this, "", keyword, srpId, title, url, "jhq");
                favoriteNews();
                break;
            case 1:
                EventTracker.trackShare(this, "", keyword, srpId, title, url, "sina_wb");
                // The returned handler is kept so onActivityResult can forward later results to
                // it.
                weiboHandler = SinaWeiboShareManager.getInstance().shareToSinaWeibo(this, shareContent);
                break;
            case 2:
                EventTracker.trackShare(this, "", keyword, srpId, title, url, "wx");
                WeChatShareManager.getInstance().shareToWeChat(shareContent, false);
                break;
            // For example, a url ending in "urlContent.groovy?id=5" with srpId 7 becomes
            // "urlContent.groovy?keyword=" plus the encoded keyword, then "&srpId=7&id=5"; urls
            // without that marker are left as they are.
            case 3:
                String timeLineUrl = shareContent.getUrl();
                if (timeLineUrl != null && timeLineUrl.contains("urlContent.groovy?"))
                {
                    timeLineUrl = timeLineUrl.replace("urlContent.groovy?", "urlContent.groovy?keyword=" + StringUtils.urlEncode(keyword) + "&srpId=" + srpId + "&");
                }
                shareContent.setUrl(timeLineUrl);
                EventTracker.trackShare(this, "", keyword, srpId, title, url, "friend");
                WeChatShareManager.getInstance().shareToWeChat(shareContent, true);
                break;
            case 8:
                if (searchResultItem != null)
                {
                    shareContent.setShareUrl(searchResultItem.url());
                }
                // Free-trial users must accept an alert before the share goes on, and the cancel
                // button only closes it.
                freeTrial = UserManager.getInstance().getUser().freeTrial();
                if (freeTrial)
                {
                    new AlertDialog.Builder(SrpWebviewDetailActivity.this).setMessage(getString(R.string.share_mianshen)).setPositiveButton(getString(R.string.alert_assent), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public final void onClick(DialogInterface dialog, int which)
                        {
                            EventTracker.trackShare(SrpWebviewDetailActivity.this, "", keyword, srpId, title, url, "sy_webfriend");
                            shareToWebFriends();
                        }
                    }).setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public final void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
                else
                {
                    EventTracker.trackShare(this, "", keyword, srpId, title, url, "sy_webfriend");
                    shareToWebFriends();
                }
                break;
            case 9:
                // Only a user whose type equals "1" reaches the IM share; anyone else is sent to
                // login with request code 0, whose successful result goes to the fragment in
                // onActivityResult.
                boolean islogin = UserManager.getInstance().getUser().userType().equals("1");
                if (searchResultItem != null)
                {
                    shareContent.setShareUrl(searchResultItem.url());
                }
                if (islogin)
                {
                    EventTracker.trackShare(this, "", keyword, srpId, title, url, "sy_friend");
                    ImShareNews imNews = new ImShareNews(shareContent.getKeyword(), shareContent.getSrpId(), shareContent.getImageUrl(), shareContent.getShareUrl(), shareContent.getTitle());
                    IMShareActivity.startShare(this, imNews);
                }
                else
                {
                    Intent toLogin = new Intent();
                    toLogin.setClass(this, LoginActivity.class);
                    toLogin.putExtra("Only_Login", true);
                    startActivityForResult(toLogin, 0);
                }
                break;

            case 10:
                if (searchResultItem != null)
                {
                    shareContent.setShareUrl(searchResultItem.url());
                }
                // After confirmation a circle ShareContent is built from the page; a UGC content
                // url is sent as text type 2 with that url, and anything else as type 1 with the
                // search result url.
                new ConfirmDialog(this, new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        ShareContent content = new ShareContent();
                        content.setTitle(title);
                        content.setImages(searchResult.image());
                        content.setKeyword(keyword);
                        content.setSrpId(srpId);
                        content.setBrief(searchResult.description());
                        String wanbaoContentUrl = EncodeUtils.encode(StringUtils.normalizeUrl(currentFragment().contentUrl));
                        if (WebViewFragment.isUgcUrl(wanbaoContentUrl))
                        {
                            content.setTextType(2);
                            content.setNewsUrl(wanbaoContentUrl);
                        }
                        else
                        {
                            content.setTextType(1);
                            content.setNewsUrl(searchResult.url());
                        }

                        CircleActionHelper.shareToCircle(SrpWebviewDetailActivity.this, content);
                    }
                }, AppInfoHelper.shareConfirmText, 0).show();
                break;

            case 11:
                EventTracker.trackShare(this, "", keyword, srpId, title, url, "qfriend");
                // A non-empty description from the fragment's search result replaces the share
                // text before handing it to the QQ share manager; item 12 does the same for Qzone.
                if (!StringUtils.isEmpty(searchResultItem.description()))
                {
                    shareContent.setContent(searchResultItem.description());
                }
                QqShareManager.getInstance().shareToQq(this, shareContent);
                break;
            case 12:
                EventTracker.trackShare(this, "", keyword, srpId, title, url, "qzone");
                if (!StringUtils.isEmpty(searchResultItem.description()))
                {
                    shareContent.setContent(searchResultItem.description());
                }
                QzoneShareManager.getInstance().shareToQzone(this, shareContent);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the first image of the current fragment's search result as imageUrl, or an empty
     * string when the list is null or empty, and prepares a bitmap for sharing.
     */
    public final void loadShareImage()
    {
        if (imageView == null)
            imageView = new ImageView(this);
        if (searchResult != null) {
            List<String> imagList = currentFragment().searchResultItem.image();
            this.imageUrl = imagList != null && imagList.size() > 0 ? (String) imagList.get(0) : "";

        }
        if (imageLoader != null && StringUtils.isNotEmpty(this.imageUrl)) {
            // The disc cache is tried first; only when decoding it gives null does a network load
            // start into a throwaway ImageView.
            bitmap = BitmapFactory.decodeFile(imageLoader.getDiscCache().get(imageUrl).getAbsolutePath());
            if (bitmap == null)
                imageLoader.displayImage(imageUrl, imageView, SrpWebviewDetailActivity.displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public final void onLoadingStarted(String param, View view)
                    {
                        // Each callback reports to the open share menu through
                        // setImageDownloadSucc, passing true when loading starts and false once it
                        // completes, is cancelled or fails.
                        if (shareMenu != null)
                        {
                            shareMenu.setImageDownloadSucc(true);
                        }
                    }

                    @Override
                    public final void onLoadingComplete(String param, View view, Bitmap bitmap)
                    {
                        // The loaded image replaces the activity's bitmap, so the next
                        // onShareSelected reuses it instead of fetching again.
                        SrpWebviewDetailActivity.this.bitmap = bitmap;
                        if (shareMenu != null)
                        {
                            shareMenu.setImageDownloadSucc(false);
                        }
                    }

                    @Override
                    public final void onLoadingCancelled(String param, View view)
                    {
                        if (shareMenu != null)
                        {
                            shareMenu.setImageDownloadSucc(false);
                        }
                    }

                    @Override
                    public final void onLoadingFailed(String param, View view, FailReason fail)
                    {
                        if (shareMenu != null)
                        {
                            shareMenu.setImageDownloadSucc(false);
                        }
                    }
                });
        }
    }

}
