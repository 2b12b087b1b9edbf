/*
 * Plaza hot-event feed: a pull-to-refresh list whose header shows the first item of the first
 * page, plus a share button. It is built on PlazaBaseActivity. handleIntent reads the keyword and
 * srpId, initViews inflates the layout, and initData adds the header, sets up refresh and
 * load-more, and sends the first "searchResult" request. Each response is split into "ding" items
 * and the rest. listMode and dingCount carry that split between pages and change the "list" and
 * "start" values of the next request. Items are marked read from the local database before they
 * reach the adapter.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.adapter.PlazaHotEventsAdapter;
import com.veldania.souyue.db.LocalDbManager;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.share.ShareMenu;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.AppConfig;
import com.veldania.souyue.utils.ColorUtils;
import com.veldania.souyue.utils.ContextHelper;
import com.veldania.souyue.utils.Logger;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PlazaHotEventsActivity extends PlazaBaseActivity {

    private PullToRefreshListView pullList;
    private TextView titleView;
    private String keyword;
    private String srpId;
    private TextView headerText;
    private ImageView headerImage;
    private TextView headerImageText;
    private View headerView;
    private View translucentView;
    private ArrayList<SearchResultItem> items;

    int listMode = 1;// 遇到首个非叮条目后由1切换为2
    /**
     * Counts the ding items on the first page that contains a non-ding item, or on every all-ding
     * page; reset to 0 on each first-page response.
     */
    int dingCount; // 叮的词总数
    /**
     * Big image of the first page's header item; the share menu reuses it.
     */
    private String bigImgUrl;
    private String resultKeyword;

    @Override
    protected final void initViews() {
        setContentView(R.layout.plaza_hot_event);

        pullList = (PullToRefreshListView) findViewById(R.id.plaza_hot_event_list);
        translucentView = findViewById(R.id.view_translucent);
        // Drawable alpha runs from 0 to 255, so 100 makes the overlay partly see-through.
        translucentView.getBackground().setAlpha(100);
        findViewById(R.id.plaza_hot_event_share).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.plaza_hot_event_title);

    }

    @Override
    protected final void initData() {
        titleView.setText(keyword);

        headerView = LayoutInflater.from(this).inflate(R.layout.plaza_hotevent_header_item, null);
        headerImage = (ImageView) headerView.findViewById(R.id.plaza_home_header_item_img);
        headerImageText = (TextView) headerView.findViewById(R.id.plaza_home_header_item_img_text);
        headerText = (TextView) headerView.findViewById(R.id.plaza_home_header_item_text);
        ((ListView) pullList.getRefreshableView()).addHeaderView(headerView);

        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh resets both the offset and the ding mode before asking for offset 0
                // again.
                pageStart = 0;
                listMode = 1;
                requestParams.put("list", listMode);
                requestWithOffset("start", pageStart);
            }
        });
        adapter = new PlazaHotEventsAdapter(this);
        adapter.setSearchListener(new SearchListener() {
            @Override
            public void loadMoreItems(long start, String condition) {

                Logger.log("COOL", "list:" + listMode + ";start:" + (start + 1) + ";dingNum:" + dingCount);
                requestParams.put("list", listMode);
                // In mode 2 the ding items counted so far are subtracted from the offset; for
                // example, start 19 with dingCount 2 asks for start 18.
                if (listMode == 1) {
                    requestWithOffset("start", start + 1);
                } else if (listMode == 2) {
                    requestWithOffset("start", start + 1 - dingCount);
                }
            }
        });
        pullList.setAdapter(adapter);

        String getPlaza_hotevents_news = UrlConfig.getPlaza_hotevents_news;
        requestParams.put("start", pageStart);
        requestParams.put("srpId", srpId);
        requestParams.put("keyword", keyword);
        requestParams.put("list", listMode);
        request("searchResult", getPlaza_hotevents_news, requestParams);
    }

    @Override
    protected final void handleIntent(Intent intent) {
        keyword = intent.getStringExtra("key");
        srpId = intent.getStringExtra("id");
    }

    @Override
    protected final void onDataSuccess(String method, ApiResponse response, RequestStatus status) {
        pullList.onRefreshComplete();
        SearchResult result = new SearchResult(response);
        items = (ArrayList<SearchResultItem>) result.items();
        ((PlazaHotEventsAdapter) adapter).keyword = result.keyword();
        resultKeyword = result.keyword();
        Logger.log("COOL", "LIST_SIZE:" + items.size());
        // pageStart still holds the requested offset here, because the base class replaces it only
        // after this method returns.
        if (pageStart == 0) {
            dingCount = 0;
        }
        int i = 0;
        // The loop stops at the first non-ding item. In mode 1 that item's index is added to
        // dingCount and the mode becomes 2. For example, ding, ding, normal gives listMode 2 and
        // dingCount += 2, and in mode 2 nothing changes.
        for (; i < items.size(); i++) {
            if (items.get(i).ding()) {
                continue;
            } else if (listMode == 1) {
                listMode = 2;
                dingCount += i;
            }
            break;
        }
        // 全部为叮的条目
        if (i >= items.size()) {
            dingCount += items.size();
        }
        // The first item of a first page leaves the list and becomes the header; it is removed
        // before read marking and setData.
        if (pageStart == 0 && items.size() > 0) {
            final SearchResultItem item = items.remove(0);
            bigImgUrl = item.bigImgUrl();

            AppConfig.getInstance();
            // The header shows the big image with the title only when image loading is on, the
            // item has a big image and it is a focus item; otherwise it shows just the title on a
            // background color chosen from the title.
            if (AppConfig.isLoadImage() && !StringUtils.isEmpty(item.bigImgUrl()) && item.isFocus()) {

                headerImage.setVisibility(View.VISIBLE);
                headerImageText.setVisibility(View.VISIBLE);
                headerImageText.setText(item.title());
                PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, item.bigImgUrl(), headerImage);
            } else {
                headerText.setText(item.title());
                headerImage.setVisibility(View.INVISIBLE);
                headerImageText.setVisibility(View.INVISIBLE);
                headerView.setBackgroundColor(getResources().getColor(ColorUtils.getColorRes(item.title())));
            }
            headerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityLauncher.startSearchResult(PlazaHotEventsActivity.this, item);

                }
            });

        }
        markItemsRead(items);
        // The second argument tells the adapter whether this response is a first page.
        adapter.setData(items, pageStart == 0 ? true : false);
    }

    @Override
    protected final void onDataFailed(String method, RequestStatus status) {
        pullList.onRefreshComplete();
    }

    @Override
    protected final void markItemsRead(List items) {
        List<String> urls = new ArrayList<String>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                SearchResultItem item = (SearchResultItem) items.get(i);
                if (item.url() != null) {
                    urls.add(item.url());
                }
            }
        }
        LocalDbManager.getInstance();
        Set<String> set = LocalDbManager.queryReadMd5s(urls);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                SearchResultItem item = (SearchResultItem) items.get(i);
                if (item.url() != null && set.contains(com.veldania.souyue.utils.CacheCleaner.md5(item.url()))) {
                    item.hasRead_$eq(true);
                }
            }
        }
    }

    @Override
    protected final void handleClick(int id) {

        switch (id) {
        case R.id.plaza_hot_event_share:
            // Sharing needs an srpId; without one the click does nothing.
            if (!TextUtils.isEmpty(srpId)) {
                ContextHelper ctx = new ContextHelper(this);
                ctx.prepare();
                new com.http.ActivityHelper(this);
                if (bigImgUrl != null)
                    PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, bigImgUrl, new ImageView(this));
                translucentView.bringToFront();
                translucentView.setVisibility(View.VISIBLE);
                ShareMenu srpShareMenu = new ShareMenu(this);
                srpShareMenu.setShareData(keyword, srpId, bigImgUrl);
                // The overlay stays in front of the screen until the popup is dismissed.
                srpShareMenu.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        translucentView.setVisibility(View.INVISIBLE);
                    }
                });
                View action = findViewById(R.id.plaza_hotevents_header);
                int width = action.getWidth();
                // Drops the menu below the header, shifted right by the header's width.
                srpShareMenu.popupWindow.showAsDropDown(action, width, 0);
            }
            break;
        }
    }

}
