/*
 * Base for list screens that page through one remote feed. Subclasses fill in handleIntent,
 * initViews and initData, in that order from onCreate, and then start loading through request.
 * request stores the last response type, URL and parameter map, so a retry, a pull-to-refresh or a
 * load-more can repeat it with only the offset changed. Results go through getPlazaDataSuccess or
 * onRequestFailed, which update the adapter's loading flags before handing off to onDataSuccess or
 * onDataFailed. markItemsRead and openSearchResult share the read-state marking that the list rows
 * use.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.http.status.RequestStatus;
import com.veldania.souyue.adapter.PlazaAdapter;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.db.LocalDbManager;
import com.veldania.souyue.module.PlazaBase;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.CacheCleaner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * UGC广场基础类
 * 
 */
public abstract class PlazaBaseActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    protected PlazaAdapter adapter;
    protected Intent intent;
    protected NewsRequest requester;
    /**
     * Paging offset: set by requestWithOffset before a request, then replaced by the response's
     * last id after onDataSuccess has run.
     */
    protected long pageStart = 0;
    protected String requestUrl;
    /**
     * Mutable map shared by every request; subclasses add keys to it and requestWithOffset
     * overwrites the offset key.
     */
    protected HashMap<String, Object> requestParams = new HashMap<String, Object>();
    /**
     * Response type handed back to onDataSuccess and onDataFailed; it stays the same until a
     * request passes a new one.
     */
    protected String requestType = "";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        intent = getIntent();
        handleIntent(intent);

        // The subclass views must exist before initData, which runs last and usually sends the
        // first request.
        initViews();

        requester = new NewsRequest(this);
        loadingView = new LoadingView(this, null);
        loadingView.setLoadingListener(new LoadingView.LoadingListener() {
            @Override
            public void onRetry() {
                // All null arguments, so the retry repeats the last URL and parameters as they
                // stand.
                request(null, null, null);
            }
        });

        initData();

    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void handleIntent(Intent intent);

    /**
     * Each null argument keeps the stored value, so request(null, null, null) resends the previous
     * request with whatever the map now holds.
     */
    protected final void request(String responseType, String url, HashMap<String, Object> params) {
        synchronized (requestType) {
            if (responseType != null)
                requestType = responseType;
            if (url != null)
                requestUrl = url;
            if (params != null)
                requestParams = params;
            ApiRequests.getInstance().getPlazaData(requester, requestUrl, requestParams);
            return;
        }
    }

    protected final void requestFromId(long start) {
        requestWithOffset("start", start);
    }

    /**
     * The offset goes into the parameter map under the given key; if the map is null, pageStart
     * still changes but nothing is sent.
     */
    protected final void requestWithOffset(String key, long offsetFromId) {
        pageStart = offsetFromId;
        if (requestParams != null) {
            requestParams.put(key, pageStart);
            request(null, null, null);
        }
    }

    /**
     * onDataSuccess runs before pageStart is replaced by response.getLastId(), so a subclass can
     * still test pageStart == 0 to spot a first-page response.
     */
    public void getPlazaDataSuccess(ApiResponse response, RequestStatus status) {
        if (null != loadingView) {
            loadingView.hideLoading();
        }
        if (adapter != null) {
            adapter.loadFailed = false;
            adapter.loading = false;
            // Read before the null check below, so the response must not be null here when an
            // adapter is set.
            adapter.hasMore = response.getBoolean("hasMore");
        }
        onDataSuccess(requestType, response, status);
        if (response != null && response.getHead() != null) {
            pageStart = response.getLastId();
        }
    }

    protected abstract void onDataSuccess(String responseType, ApiResponse response, RequestStatus status);

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the launching intent, which also holds the "searchResultItem" extra added by
        // openSearchResult, so the restore below can run handleIntent again.
        outState.putParcelable("intent", intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        handleIntent((Intent) savedInstanceState.getParcelable("intent"));
    }

    @Override
    public final void onRequestFailed(String methodName, RequestStatus status) {
        // The full-screen network error shows only while the list is empty; otherwise the adapter
        // is just marked as failed.
        if (null != loadingView && (null == adapter || adapter.getCount() == 0)) {
            loadingView.showNetError();
        }
        if (adapter != null) {
            adapter.loadFailed = true;
            adapter.loading = false;
            adapter.notifyDataSetChanged();
        }
        onDataFailed(requestType, status);
    }

    protected abstract void onDataFailed(String responseType, RequestStatus status);

    @Override
    public void onClick(View v) {
        handleClick(v.getId());
    }

    protected abstract void handleClick(int id);

    protected final void openSearchResult(PlazaBase item, View v) {
        // 标记已读
        Object tag = v.getTag();
        // Only rows whose tag is a PlazaAdapter.ViewHolder get the recolored title and the hasRead
        // flag.
        if (tag != null && tag instanceof PlazaAdapter.ViewHolder) {
            ((PlazaAdapter.ViewHolder) v.getTag()).title.setTextColor(0xff8d8d8d);
            item.hasRead = true;
        }

        // Only url, keyword and srpId are copied into the item that is launched.
        SearchResultItem searchResultItem = new SearchResultItem();
        searchResultItem.url_$eq(item.url);
        searchResultItem.keyword_$eq(item.keyword);
        searchResultItem.srpId_$eq(item.srpId);
        intent.putExtra("searchResultItem", searchResultItem);
        ActivityLauncher.startSearchResult(this, searchResultItem);
    }

    /**
     * Collects the non-null urls, queries the local database once, then flags each item whose
     * CacheCleaner.md5(url) is in the returned set. Null or empty items query with an empty list.
     */
    protected void markItemsRead(List<? extends PlazaBase> items) {
        List<String> urls = new ArrayList<String>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                PlazaBase item = items.get(i);
                if (item.url != null) {
                    urls.add(item.url);
                }
            }
        }
        LocalDbManager.getInstance();
        Set<String> set = LocalDbManager.queryReadMd5s(urls);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                PlazaBase item = items.get(i);
                if (item.url != null && set.contains(CacheCleaner.md5(item.url))) {
                    item.hasRead = true;
                }
            }
        }
    }

    /**
     * A pull-to-refresh always requests again from offset 0 with the current parameters.
     */
    static final class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        final PlazaBaseActivity activity;

        RefreshListener(PlazaBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
            this.activity.requestFromId(0L);
        }
    }

    /**
     * Forwards the adapter's load-more offset unchanged as the new "start".
     */
    static final class LoadMoreListener implements SearchListener {
        final PlazaBaseActivity activity;

        LoadMoreListener(PlazaBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void loadMoreItems(long start, String type) {
            this.activity.requestFromId(start);
        }
    }
}
