/*
 * Shows a pull-to-refresh list of search result items for one channel URL, with an optional
 * rotating ad strip above it. NewsRequest drives it. The first page is requested when the fragment
 * becomes visible with an empty adapter. Its responses arrive in searchResultSuccess,
 * searchResultToPullDownRefreshSuccess or searchResultToLoadMoreSuccess, and each of these passes
 * the items to updateResults to replace or append them. Scrolling to the bottom while hasMore is
 * true requests the page after the adapter's last id. A broadcast receiver, registered in onCreate
 * and removed in onDestroy, redraws the rows.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.http.status.RequestStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.adapter.SearchResultAdapter;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.SearchListener;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.circle.ui.CircleActionHelper;
import com.veldania.souyue.module.Ad;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.AppConfig;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import java.util.List;

@SuppressLint("ValidFragment")
public class SystemRecommendFragmentV2 extends BaseFragment implements
        AbsListView.OnScrollListener, SearchListener, RequestCallback,
		LoadingView.LoadingListener {

	PullToRefreshListView listView;
	/**
	 * Minimum item count for a response to count as a full page; a shorter page ends paging even
	 * if the server reports more.
	 */
	private int pageSize = 10;
	String url;
	String channel;
	private UpdateBroadCastRecever receiver;
	View footerView;
	NewsRequest requester;
	private TextView moreText;
	SearchResultAdapter adapter;
    int lastVisibleIndex = 0;
    int visibleCount = 0;
    boolean loadingMore = false;
    // true while another page can be requested when scrolling to the bottom
    private boolean hasMore;
	private LoadingView loadingView;
	private SearchResult searchResult;
    private View rootView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	ViewFlipper adFlipper;
	private LayoutInflater layoutInflater;
	ImageButton closeAdButton;

	
	/**
	 * Stores the item's url and title under the keys that onCreate reads back, so both come back
	 * from the arguments bundle when the fragment is re-created.
	 */
	public static SystemRecommendFragmentV2 newInstance(GroupKeywordItem groupkeyworditem) {
	    Bundle args = new Bundle();
        SystemRecommendFragmentV2 frag = new SystemRecommendFragmentV2();
        args.putString("sysUrl", groupkeyworditem.url());
        args.putString("syschannel", groupkeyworditem.title());
        frag.setArguments(args);
        return frag;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    layoutInflater = inflater;
        // Keeps the inflater for showAds, which hides the ad strip and skips ads while it is null.
        return rootView = inflater.inflate(R.layout.fragment_rss_list_v2, container, false);
    }

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			url = getArguments().getString("sysUrl");
			channel = getArguments().getString("syschannel");
		}
		
		// The fragment is the request callback, so responses arrive in the searchResult methods
		// and failures in onRequestFailed.
		requester = new NewsRequest(this);
		requester.setCachePolicy(3);
		adapter = new SearchResultAdapter(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_font");
        receiver = new UpdateBroadCastRecever();
        // Registered on the activity here and unregistered in onDestroy; the two calls must stay
        // paired, because unregistering a receiver that was never registered throws.
        getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		loadingView = new LoadingView(getActivity(),rootView.findViewById(R.id.ll_data_loading));
	    loadingView.setLoadingListener(this);
        
	    adFlipper = (ViewFlipper)rootView.findViewById(R.id.home_ad_flipper);
        closeAdButton = (ImageButton)rootView.findViewById(R.id.cancel_longteng_led);
        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the app-wide flag makes the success callbacks in this class stop
                // calling showAds.
                MainApplication.adEnabled = false;
                ((RelativeLayout) adFlipper.getParent()).setVisibility(View.GONE);
                adFlipper.stopFlipping();
            }
        });
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.pull_to_refresh_list);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Row 0 is not a data item, so list positions are shifted by one: position 1 maps
                // to data index 0, and positions above the item count, such as the footer, are
                // ignored.
                if (position != 0 && position <= adapter.getCount()) {
                    SearchResultItem item = (SearchResultItem) adapter.getDatas().get(position - 1);
                    item.setChannel(channel);
                    ActivityLauncher.startDetailActivity(getActivity(), item, 0);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    ((SearchResultItem) adapter.getDatas().get(position - 1)).hasRead_$eq(true);
                    adapter.notifyDataSetChanged();
                }
        
            }
        });
        
        footerView = getActivity().getLayoutInflater().inflate(
                R.layout.cricle_single_list_refresh_footer, null);
        moreText = (TextView) footerView.findViewById(R.id.get_more);
        moreText.setFocusableInTouchMode(false);
        // The footer only displays the end-of-list or error text and does not react to taps.
        moreText.setOnClickListener(null);
        ((ListView) listView.getRefreshableView()).addFooterView(footerView);

        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setLastUpdatedLabel(adapter.getUpdateTime());
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts paging from the top, so scroll tracking is reset before the
                // first page is fetched again with last id "0" and count 10.
                lastVisibleIndex = 0;
                visibleCount = 0;
                loadingMore = false;
                // Re-adds the footer when the list currently has none, so the end and error
                // messages have a place to appear.
                if(((ListView) listView.getRefreshableView()).getFooterViewsCount() == 0){
                	((ListView) listView.getRefreshableView()).addFooterView(footerView);
                }
				requester.setCachePolicy(2);
				requester.getListByLastIdCount(url, "0", 10, UserManager.getInstance()
                .getToken());
				
			}
        	
        	
        });
		listView.setOnRefreshTimeListener(new PullToRefreshBase.OnRefreshTimeListener() {
			
			@Override
			public void onUpdateRefreshTime() {
				// The success callbacks store the update time as a millisecond string; the label
				// changes only once a time has been recorded.
				if(adapter.getUpdateTime() != null){
                    String time = StringUtils.formatTime(adapter.getUpdateTime());
                    listView.setLastUpdatedLabel(time);
                }
			}
		});
		
	}

    // First page loaded
    public void searchResultSuccess(SearchResult result, RequestStatus status) {
    	// Handles the first-page response. It records the fetch time and, when the data came from
    	// cache, puts the list into its refreshing state.
    	loadingView.hideLoading();
        searchResult = result;
        loadingView.hideLoading();
        adapter.setUpdateTime(status.getTime().getTime() + "");
        if (status.fromCache) {
            listView.setRefreshing();
        }
        updateResults(result, 1);
        // Ads appear only while the user has not closed them and the response carries at least one
        // ad.
        if (MainApplication.adEnabled && result.adList() != null && result.adList().size() > 0) {

            showAds(result.adList());
        }
        
        
    }

    // Next page loaded after scrolling to the bottom
    public void searchResultToLoadMoreSuccess(SearchResult result) {
        // Appends the page to the adapter; updateResults decides whether paging continues.
        updateResults(result, 0);
    }

    // Pull-down refresh finished
    public void searchResultToPullDownRefreshSuccess(SearchResult result,
            RequestStatus status) {
        // Finishes a pull-down. Image display follows the connection, the indicator closes, the
        // list is replaced, and then the ads are rebuilt if they are still enabled.
        if (NewsRequest.isWifiConnected(getActivity())) {
            adapter.setShowImage(true);
        } else {
            applyImageSetting();
        }
        listView.onRefreshComplete();
        adapter.setUpdateTime(status.getTime().getTime() + "");
         updateResults(result, 1);
        if (MainApplication.adEnabled && result.adList() != null && result.adList().size() > 0) {
            
            showAds(result.adList());
        }
    }

    // requestCode 1 replaces the list, 0 appends to it
    private void updateResults(SearchResult result, int requestCode) {
        // Hidden first so an earlier error or end message disappears whenever new data arrives.
        moreText.setVisibility(View.GONE);
        listView.onRefreshComplete();
        // On Wi-Fi, images always show; otherwise applyImageSetting applies the user's image
        // preference.
        if (NewsRequest.isWifiConnected(getActivity())) {
            adapter.setShowImage(true);
        } else {
            applyImageSetting();
        }

		// An empty page leaves the current data untouched in both modes.
		if (!result.items().isEmpty()) {
			if (requestCode == 1) {
				adapter.setDatas(result.items());
			} else if (requestCode == 0) {
				adapter.addMoreDatas(result.items());
			}
		}
		// There are three outcomes. An empty response with an empty list shows the empty view. A
		// full page that also has the server's more flag keeps paging on. Anything else stops
		// paging and, if rows exist, shows the no-more footer. For example, 10 items with hasMore
		// true keeps paging, while 7 items stops it even when the flag is true.
		if (result.items().size() == 0 && adapter.getCount() == 0) {
			loadingView.showEmpty();
        } else if (!result.items().isEmpty()&& result.items().size()>=pageSize
                && result.hasMore()) {
            hasMore = true;
        } else {
         if(adapter.getCount() != 0){
            	moreText.setVisibility(View.VISIBLE);
            	moreText.setText(R.string.cricle_no_more_data);
             }
            
            hasMore = false;
        }

    }

    /**
     * Rebuilds the ad strip from scratch each time a response carries ads, so repeated refreshes
     * do not stack old ad views.
     */
    private void showAds(List<Ad> adList) {
        if (adFlipper != null) {
            adFlipper.removeAllViews();
        }
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).showImageOnLoading(R.drawable.default_small)
                .showImageForEmptyUri(R.drawable.default_small).showImageOnFail(R.drawable.default_small).build();
        for (final Ad ad : adList) {
            // Only ads with a category other than "ios", compared in any case, are shown; ads with
            // no category are skipped.
            if (ad.category()!=null && !"ios".equals(ad.category().toLowerCase())) {
                // Without an inflater no ad view can be built, so the strip is hidden and this ad
                // is skipped.
                if(layoutInflater == null){
                    ((RelativeLayout) adFlipper.getParent()).setVisibility(View.GONE);
                    continue;
                }
                final View view = layoutInflater.inflate(R.layout.list_item_ad_pic_bottom, null);
                view.setVisibility(View.GONE);
                final ImageView iv = (ImageView) view.findViewById(R.id.iv_image);
                if(imageLoader!=null && displayOptions!=null)
                imageLoader.displayImage(ad.image(), iv, displayOptions);
                view.setTag(ad);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ad click targets work as follows. An SRP jump opens SRPActivity with the
                        // ad's keyword, srp id and md5. A URL ending in ".apk" goes to the system
                        // as a view intent. Any other URL opens in WebSrcViewActivity.
                        if (ad.isJumtToSrp()) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), SRPActivity.class);
                            intent.putExtra("keyword", ad.keyword());
                            intent.putExtra("srpId", ad.srpId());
                            intent.putExtra("md5", ad.md5());
                            startActivity(intent);
                        } else {
                            if(ad.url().endsWith(".apk")){
                                Uri uri = Uri.parse(ad.url());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), WebSrcViewActivity.class);
                                intent.putExtra("source_url", ad.url());
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            }
                        }
                    }
                });
                adFlipper.addView(view);
            }
        }
        // The strip becomes visible only when at least one ad view was added.
        if(adFlipper.getChildCount()>0){
            ((RelativeLayout) adFlipper.getParent()).setVisibility(View.VISIBLE);
        }
        // Rotation needs at least two views. It flips every 9000 ms, moving the old ad up and out
        // while the new one comes in from the bottom.
        if (adFlipper.getChildCount() > 1) {
            Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.ad_up_out);
            Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.ad_bottom_in);
            adFlipper.setOutAnimation(out);
            adFlipper.setAnimateFirstView(false);
            adFlipper.setInAnimation(slide);
            adFlipper.setFlipInterval(9000);
            adFlipper.startFlipping();
            // 为动画设置监听
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Hides the close button for the length of each outgoing slide and shows it
                    // again once the slide ends.
                    closeAdButton.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    closeAdButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    
    /**
     * Used off Wi-Fi: whether images show follows the stored AppConfig preference.
     */
    private void applyImageSetting() {
        AppConfig.getInstance();
        boolean imgAble = AppConfig.isLoadImage();
        adapter.setShowImage(imgAble);
    }

    @Override
    public final void loadMoreItems(long start, String event) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Requests the next page only when the list settles, the computed last visible index has
        // reached the item count, and paging is allowed.
        int itemsLastIndex = adapter.getCount();
        if (itemsLastIndex >= 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
        	     && lastVisibleIndex >= itemsLastIndex && hasMore) {
            // Cleared before the request so that further idle events cannot fire a second request;
            // updateResults or onRequestFailed sets it again. The next page starts after the
            // adapter's last id.
            hasMore = false;
            // 加载数据
            requester.getListRefresh(url, adapter == null ? "0"
                    : adapter.getLastId(), 2);
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        visibleCount = visibleItemCount;
        // Subtracting 2 from the last visible row gives an index comparable with the item count.
        // For example, 10 items with first visible row 7 and 5 rows visible gives 10, which meets
        // the count checked in onScrollStateChanged.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
    }
    
    @Override
    public final void onRequestFailed(String methodName, RequestStatus status) {
        // Hides the spinner only if it is showing.
        if(loadingView.isLoading)
            loadingView.hideLoading();
    	listView.onRefreshComplete();
        // A failed first load ("searchResult") shows the loading view's error, and its retry calls
        // onRetry. Other failures leave the list as it is, show the error in the footer and set
        // hasMore, so the next scroll to the bottom tries again.
        if ("searchResult".equals(methodName)) {
        	loadingView.showNetError();
        } else {
        	CircleActionHelper.showToast((Context) getActivity(),R.string.cricle_manage_networkerror);
            moreText.setVisibility(View.VISIBLE);
            moreText.setText(R.string.cricle_manage_pullup_networkerror);
            hasMore = true;
        }
    }
    
    @Override
    public final void onRetry() {
    	  // Retries the first page from last id "0", with paging enabled again for the new result.
    	  hasMore = true;
        requester.setCachePolicy(2);
        requester.getListByLastId(url, "0", UserManager.getInstance()
                .getToken());
    }

    @Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads only when the page becomes visible and has no data yet; the adapter check covers a
		// call that arrives before onCreate has built it.
		if (isVisibleToUser && adapter!=null && (adapter.getCount()==0)) {
			requester.setCachePolicy(3);
			requester.getListByLastId(url, "0", UserManager.getInstance()
                    .getToken());


		}

	}

    public class UpdateBroadCastRecever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Redraws the existing rows when the update_font broadcast arrives.
            if (adapter != null&&"update_font".equals(action)) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
