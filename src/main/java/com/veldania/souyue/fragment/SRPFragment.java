/*
 * Shows one tab's list for a keyword page. loadData marks the tab loaded and asks for the list at
 * the navigation bar's URL with the user's token. searchResultSuccess keeps the result and, once
 * the views exist, fills the adapter. A reply can arrive before onCreateView, so the result stays
 * in searchResult and is replayed from onViewCreated. A tap on a row opens its detail screen, and
 * after a failure the overlay's retry calls loadData again.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.adapter.CommonListAdapter;
import com.veldania.souyue.adapter.SearchResultBaseAdapter;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.ui.LoadingView;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.UserManager;

/**
 * One tab of a keyword or interest page (MultipleFragment): the list of the tab's URL, loaded
 * once by loadData; a row opens its article. A reply that comes before the view is shown with it.
 */
@SuppressLint("ValidFragment")
public class SRPFragment extends Fragment implements RequestCallback {

	public String type;
	public String keyword;
	public String srpId;
	/**
	 * Set by loadData before the request goes out, even if it then fails; ChatRoomFragment and
	 * MySharesFragment check it so they load only once when their view is created.
	 */
	public boolean hasLoaded;
	protected NavigationBar navigationBar;
	protected Activity activity;
	protected SearchResult searchResult;
	protected LoadingView loadingView;
	protected SearchResultBaseAdapter adapter;

	public SRPFragment() {
	}

	/**
	 * The context must be an Activity or the cast throws; onAttach later replaces it with the
	 * activity the fragment is attached to.
	 */
	public SRPFragment(Context context, NavigationBar nav) {
		this.activity = (Activity) context;
		this.navigationBar = nav;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.srp_fragment, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A result that arrived while there was no view is shown now; status is null for this
		// replay.
		if (searchResult != null) {
			searchResultSuccess(searchResult, null);
		}
	}

	protected void initViews(View view) {
		final ListView list = (ListView) view.findViewById(R.id.srp_list);
		adapter = new CommonListAdapter(activity);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ActivityLauncher.startDetailActivity(activity, (SearchResultItem) adapter.getItem(position), 0);
			}
		});
		setupLoadingView(view.findViewById(R.id.ll_data_loading), navigationBar);
	}

	/** The loading overlay of the tab; a tap after a failure loads the tab again. */
	protected void setupLoadingView(View view, NavigationBar nav) {
		loadingView = new LoadingView(activity, view);
		loadingView.setLoadingListener(new LoadingView.LoadingListener() {
			@Override
			public void onRetry() {
				loadData();
			}
		});
	}

	public void loadData() {
		hasLoaded = true;
		// navigationBar must be set first, by this constructor or by a subclass such as
		// ChatRoomFragment, or url() throws a NullPointerException.
		new NewsRequest(this).getListPage(navigationBar.url(), 0, 10, UserManager.getInstance().getToken());
	}

	public void searchResultSuccess(SearchResult result, RequestStatus status) {
		searchResult = result;
		// loadingView is null until initViews runs, and adapter is made before it there, so
		// adapter is set whenever loadingView is; without a view the result is only kept in
		// searchResult.
		if (loadingView != null) {
			loadingView.hideLoading();
			adapter.setDatas(result.items());
		}
	}

	@Override
	public void onRequestFailed(String method, RequestStatus status) {
		// A failure with no view yet is not recorded, so nothing of it shows once the view is
		// created.
		if (loadingView != null) {
			loadingView.showNetError();
		}
	}

	/** The page's keyword: as given, else the one of the tab's result. */
	public String getKeyword() {
		// Example: keyword null and a result with keyword K gives K; a set keyword wins even when
		// a result exists; both null gives null.
		return keyword != null || searchResult == null ? keyword : searchResult.keyword();
	}

	/**
	 * Same rule as getKeyword, applied to srpId and the result's srpId.
	 */
	public String getSrpId() {
		return srpId != null || searchResult == null ? srpId : searchResult.srpId();
	}
}
