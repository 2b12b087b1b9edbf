/*
 * Shows a paged list of store records near the user's location. Once the activity exists, a
 * non-cancelable dialog asks for location access. Allowing starts AMap location updates, and the
 * first fix, passed through a Handler, starts the first page load; refusing loads with latitude
 * and longitude 0 instead. Scrolling to the list's end requests the next page of 10 through
 * EntApi, and the loading, hasMore and firstLoad flags keep requests from overlapping and decide
 * what the footer shows. Updates start in onResume, stop on pause and after each fix, and the
 * manager is released in onDestroy.
 */
package com.veldania.souyue.ent.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.veldania.fightvison.R;
import com.veldania.souyue.ent.adapter.MenDianAdapter;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.api.callback.ListCallback;
import com.veldania.souyue.ent.model.MenDian;
import com.veldania.souyue.ent.ui.EntUiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenDianListFragment extends BaseFragment implements AMapLocationListener {

	private LocationManagerProxy locationManager = null;
	private FooterController footer;
	private MenDianAdapter adapter;
	/**
	 * Next page to request; starts at 1 and advances only when a page returns rows.
	 */
	private long pageNumber = 1;
	private List<MenDian> menDians = new ArrayList<MenDian>();
	/**
	 * Stays null until a fix arrives or the user refuses location, and loadMenDians does nothing
	 * while it is null.
	 */
	private AMapLocation location = null;
	/**
	 * True while a request is in flight, so scroll and location callbacks don't start a second
	 * one.
	 */
	private boolean loading = false;
	/**
	 * Cleared once a page returns fewer than 10 rows.
	 */
	private boolean hasMore = true;
	/**
	 * Stays true until a request succeeds, so after a failure a later location message can start
	 * the first load again.
	 */
	private boolean firstLoad = true;

	/**
	 * Owns the list view and its footer row, and also builds the adapter and back-button handler;
	 * it needs rootView and activity, so it is created in onActivityCreated.
	 */
	private final class FooterController {
		private ListView listView;
		private View footerView;
		private ProgressBar footerProgress;
		private TextView footerText;

		public FooterController() {

			listView = (ListView) rootView.findViewById(R.id.mendian_list_view);
			footerView = activity.getLayoutInflater().inflate(R.layout.ent_list_footer, null);
			footerText = (TextView) footerView.findViewById(R.id.pull_to_refresh_text);
			footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
			// The footer is added before setAdapter, which older Android versions require.
			listView.addFooterView(footerView);

			adapter = new MenDianAdapter(activity, menDians);
			listView.setAdapter(adapter);

			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// totalItemCount includes the footer row: with 10 stores plus the footer, 11
					// in total, a first visible index of 3 plus 8 visible rows reaches 11 and
					// loads the next page. The totalItemCount check stops an empty list from
					// firing.
					if (!loading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
						loadMenDians();
					} else if (!hasMore && firstVisibleItem + visibleItemCount == totalItemCount) {
						hideFooter();
					}
				}
			});

			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					activity.finish();
				}
			});

		}

		public void showLoading() {
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setText("正在加载...");
			footerView.setVisibility(View.VISIBLE);
		}

		public void hideFooter() {
			footerProgress.setVisibility(View.GONE);
			listView.removeFooterView(footerView);
		}

		public void showEmpty() {
			listView.removeFooterView(footerView);
			EntUiHelper.showMessage(activity, "暂无数据");
		}

		/**
		 * The footer keeps its progress bar and shows a retry text, and because loading is false
		 * again, the next scroll to the end retries.
		 */
		public void showError() {
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setText("加载失败请重试");
			footerView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Set only from the dialog, so the onResume call made before the user answers starts no
	 * updates.
	 */
	private boolean locationAllowed = false;
	/**
	 * Receives fixes from onLocationChanged through the message queue. It stores the fix, starts
	 * the first load if none has succeeded and none is running, then stops updates, so normally
	 * one fix is taken per resume.
	 */
	private Handler handler = new Handler() {

		@Override
		public final void handleMessage(Message msg) {

			location = (AMapLocation) msg.obj;
			if (firstLoad && !loading) {
				loadMenDians();
			}
			stopLocationUpdates();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.ent_mendian_list, container, false);
		return rootView;
	}

	/**
	 * Does nothing without a location. The page number is read at call time and raised only on
	 * success. The first load relies on the full-screen loading view rather than the footer.
	 */
	private void loadMenDians() {

		if (location == null) {
			return;
		}
		loading = true;
		if (!firstLoad) {
			footer.showLoading();
		}
		double longitude = location.getLongitude();
		double latitude = location.getLatitude();
		long page = pageNumber;

		ListCallback<MenDian> callback = new ListCallback<MenDian>(MenDian.class) {
			@Override
			public void onSuccess(List<MenDian> response) {

				// Rows are appended and the page advanced only for a non-empty response.
				if (response != null && !response.isEmpty()) {
					menDians.addAll(response);
					adapter.notifyDataSetChanged();
					pageNumber++;
				}
				// A short page marks the end: 7 rows against the page size of 10 clears hasMore
				// and removes the footer.
				if (response == null || response.isEmpty() || response.size() < 10L) {
					hasMore = false;
					footer.hideFooter();
				}
				// pageNumber of 1 or less means no page has added rows, so an empty reply counts
				// as an empty store list.
				if ((response == null || response.isEmpty()) && pageNumber <= 1) {
					footer.showEmpty();
				}
				loadingView.hideLoading();
				loading = false;
				firstLoad = false;
				
			}

			@Override
			public void onSuccess(MenDian response) {

			}

			@Override
			public void onFailure(Throwable error, String msg) {

				// A failed first load shows the network error on the full loading view; later
				// failures show only in the footer.
				if (firstLoad) {
					loadingView.showNetError();
					EntUiHelper.showMessage(getActivity(), "门店列表加载失败");
				} else {
					footer.showError();
				}
				loading = false;
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mall_id", EntUiHelper.getMallId());
		params.put("lat", latitude);
		params.put("lng", longitude);
		params.put("pno", page);
		// This page size must match the 10 used to detect the last page.
		params.put("psize", 10L);
		EntApi.sendRequestWithParams("mendian.list", params, callback);
	}

	/**
	 * The footer is built before the dialog so a load started by either button has its list and
	 * adapter ready.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		footer = new FooterController();
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setTitle("获取位置信息");
		dialog.setMessage("该功能需要获取您的位置信息，是否允许!");
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON1, "允许", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {

				locationAllowed = true;
				startLocationUpdates();
				dialog.dismiss();
			}
		});
		dialog.setButton(DialogInterface.BUTTON2, "拒绝", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {

				// On refusal, a location at 0,0 is used so the list still loads, and the load is
				// started directly rather than through the Handler.
				locationAllowed = false;
				stopLocationUpdates();
				location = new AMapLocation("lbs");
				location.setLatitude(0);
				location.setLongitude(0);
				loadMenDians();
			}
		});
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.show();
	}

	public final void startLocationUpdates() {

		if (!locationAllowed) {
			return;
		}
		locationManager = LocationManagerProxy.getInstance(activity);
		// Requests fixes from the "lbs" provider with minimums of 5000 ms and 10 m between
		// updates.
		locationManager.requestLocationUpdates("lbs", 5000, 10, this);
	}

	public final void stopLocationUpdates() {

		// Does nothing if updates were never started.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		startLocationUpdates();
	}

	@Override
	protected final void loadData() {

		loadMenDians();
	}

	@Override
	public void onPause() {

		stopLocationUpdates();
		super.onPause();
	}

	/**
	 * 销毁定位
	 */

	@Override
	public void onDestroy() {

		// Removes this listener before destroying the manager, and the field is cleared so later
		// stop calls skip it.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location newLocation) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {

		// Null fixes are dropped; others are handed to the Handler instead of being processed
		// here.
		if (location != null) {
			Message msg = new Message();
			msg.obj = location;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
	}

}
