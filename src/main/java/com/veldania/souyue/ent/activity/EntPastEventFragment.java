/*
 * Loads the open mall's past events page by page through EntDataService.listPastEvents, with this
 * fragment as the callback. onSuccess appends a page to the list shared with PastEventAdapter and
 * advances page, while onFailure leaves page unchanged. The loading and hasMore flags gate
 * onScroll so that only one request is out and paging stops after a page shorter than PAGE_SIZE.
 * loadData resets everything and starts again from page 1.
 */
package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.adapter.PastEventAdapter;
import com.veldania.souyue.ent.api.EntDataService;
import com.veldania.souyue.ent.api.callback.CardCallback;
import com.veldania.souyue.ent.model.PastEvent;
import com.veldania.souyue.ent.ui.EntUiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The open mall's past events ("pInfo" menu entry), 10 a page (EntDataService.listPastEvents);
 * the next page loads when the list is scrolled to its end. A row opens the event's page.
 */
public class EntPastEventFragment extends BaseFragment implements AbsListView.OnScrollListener,
		CardCallback<PastEvent> {

	private static final int PAGE_SIZE = 10;

	private ListView listView;
	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	private PastEventAdapter adapter;
	private List<PastEvent> events = new ArrayList<PastEvent>();
	/** The next page to ask for, from 1. */
	private int page = 1;
	private boolean loading = false;
	private boolean hasMore = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.ent_list_fragment, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
		listView = (ListView) rootView.findViewById(R.id.ent_list);
		footerView = activity.getLayoutInflater().inflate(R.layout.ent_list_footer, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_refresh_text);
		listView.addFooterView(footerView, null, false);
		adapter = new PastEventAdapter(activity, events);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The guard keeps a position past the loaded events from indexing the list. The
				// event's push id gives the address of the page opened, which is titled with the
				// event's title.
				if (position < events.size()) {
					PastEvent event = events.get(position);
					EntUiHelper.openWebPage(activity, EntDataService.buildPushUrl(event.getPush_id()),
							event.getTitle());
				}
			}
		});
		loadData();
	}

	@Override
	protected void loadData() {
		// Clears the rows and the paging state first, so a reload never appends onto an earlier
		// list.
		page = 1;
		hasMore = true;
		events.clear();
		adapter.notifyDataSetChanged();
		loadPage();
	}

	private void loadPage() {
		// Set before the call, so repeated onScroll calls while this page is pending send nothing
		// more.
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.loading_view_loading);
		EntDataService.listPastEvents(page, this);
	}

	@Override
	public void onSuccess(List<PastEvent> response) {
		loading = false;
		if (response == null) {
			response = new ArrayList<PastEvent>();
		}
		events.addAll(response);
		adapter.notifyDataSetChanged();
		// Example: answers of 10 and then 7 rows give 17 events, page 3 and hasMore false. A first
		// answer with no rows shows the empty view.
		page++;
		if (response.size() < PAGE_SIZE) {
			hasMore = false;
			footerProgress.setVisibility(View.GONE);
			footerText.setText(R.string.ent_list_all_loaded);
		}
		if (events.isEmpty()) {
			loadingView.showEmpty();
		} else {
			loadingView.hideLoading();
		}
	}

	@Override
	public void onSuccess(PastEvent response) {
		// A lone event is handled as a one-row page, which ends paging because it is shorter than
		// PAGE_SIZE.
		List<PastEvent> one = new ArrayList<PastEvent>();
		if (response != null) {
			one.add(response);
		}
		onSuccess(one);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		loading = false;
		// With nothing loaded, the whole view shows the network error. Otherwise the loaded rows
		// stay and the footer shows the error, and because page was not advanced, the next scroll
		// to the end asks for the same page.
		if (events.isEmpty()) {
			loadingView.showNetError();
		} else {
			footerProgress.setVisibility(View.GONE);
			footerText.setText(R.string.loading_view_net_error);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer is the last row: once it shows, the next page is asked for.
		if (!loading && hasMore && !events.isEmpty()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// totalItemCount includes the footer row, so the condition holds once the footer
			// scrolls into view; an empty list never triggers it.
			loadPage();
		}
	}
}
