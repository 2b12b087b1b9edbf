/*
 * Shows one precomputed route (bus, driving or walking) that arrives in the launching intent's
 * extras. onCreate reads the route type, points and path, and turns the path's steps into text
 * rows with an icon type in stepItems. StepAdapter renders those rows in a list that a toggle
 * button shows or hides. Drawing the route on the AMap is deferred to onMapLoaded, which picks the
 * overlay matching routeType. The MapView gets the activity's lifecycle callbacks forwarded to it.
 */
package com.veldania.souyue.ent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.veldania.fightvison.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntMapPathActivity extends FragmentActivity implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener,
		AMap.OnMarkerClickListener {
	private MapView mapView;
	private AMap aMap;

	private Button backButton;
	private TextView titleView;
	private List<StepItem> stepItems;
	private StepAdapter stepAdapter;

	// 1 = bus, 2 = driving, 3 = walking
	private int routeType;
	private String title;
	private LatLonPoint startPoint;
	private LatLonPoint endPoint;
	private BusPath busPath;
	private DrivePath drivePath;
	private WalkPath walkPath;

	ListView pathListView;
	ImageButton pathToggleButton;

	/**
	 * One list row: text is the shown instruction, and type selects the icon, keyed 1 bus, 2
	 * subway, 3 car, 4 walking in StepAdapter.
	 */
	final class StepItem {
		public int type;
		public String text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ent_map_path);

		Intent intent = getIntent();
		// If the extra is absent the screen defaults to a bus route, so busPath must then be
		// present.
		routeType = intent.getIntExtra("routeType", 1);
		title = intent.getStringExtra("title");
		startPoint = intent.getParcelableExtra("startPos");
		endPoint = intent.getParcelableExtra("targetPos");

		busPath = intent.getParcelableExtra("busPath");
		drivePath = intent.getParcelableExtra("drivePath");
		walkPath = intent.getParcelableExtra("walkPath");

		mapView = (MapView) findViewById(R.id.map);
		// Must run before getMap() below and receives the saved state so the map can restore
		// itself.
		mapView.onCreate(savedInstanceState);// 此方法必须重写

		titleView = (TextView) findViewById(R.id.main_head_title);
		titleView.setText(title);

		backButton = (Button) findViewById(R.id.btn_goback);
		backButton.setVisibility(View.VISIBLE);
		pathToggleButton = (ImageButton) findViewById(R.id.btn_show_path);
		pathListView = (ListView) findViewById(R.id.lv_path_info);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});

		pathToggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Each tap flips the list's visibility and swaps the arrow drawable to match the
				// new state.
				if (pathListView.getVisibility() == View.VISIBLE) {
					pathListView.setVisibility(View.GONE);
					pathToggleButton.setBackgroundResource(R.drawable.ent_map_arrow_show);
				} else {
					pathListView.setVisibility(View.VISIBLE);
					pathToggleButton.setBackgroundResource(R.drawable.ent_map_arrow_hide);
				}
			}
		});

		stepItems = new ArrayList<EntMapPathActivity.StepItem>();
		// The adapter is attached while stepItems is still empty; it reads the field directly, so
		// later additions appear after notifyDataSetChanged.
		stepAdapter = new StepAdapter(this);
		pathListView.setAdapter(stepAdapter);

		// A bus step can add up to two rows, a walk row then a ride row. For example, a 123.6 m
		// walk followed by a line adds "walk 124 m to <departure station>" and then the ride row.
		// A final step with a walk and no line ends the walk row with the destination label
		// instead.
		if (routeType == 1) {
			List<BusStep> busSteps = busPath.getSteps();
			int len = busSteps.size();
			for (int i = 0; i < len; i++) {
				BusStep step = busSteps.get(i);
				RouteBusWalkItem walkItem = step.getWalk();
				RouteBusLineItem busItem = step.getBusLine();

				if (walkItem != null) {
					StepItem item = new StepItem();
					StringBuffer buffer = new StringBuffer("");
					buffer.append("步行").append(Math.round(walkItem.getDistance())).append("米至");
					if (busItem != null) {
						buffer.append(busItem.getDepartureBusStation().getBusStationName());
					} else {
						buffer.append("终点");
					}
					item.type = 4;
					item.text = buffer.toString();
					stepItems.add(item);
				}

				if (busItem != null) {
					StepItem item = new StepItem();
					String lineType = busItem.getBusLineType();
					BusStationItem fromBusStationItem = busItem.getDepartureBusStation();
					BusStationItem endBusStationItem = busItem.getArrivalBusStation();
					int passNum = busItem.getPassStationNum();
					StringBuffer buffer = new StringBuffer("");
					// The count shown is passStationNum plus one, so a line reporting 3 passed
					// stations is shown as 4.
					buffer.append(fromBusStationItem.getBusStationName()).append("乘坐").append(busItem.getBusLineName()).append("，在")
							.append(endBusStationItem.getBusStationName()).append("下车，（途径").append(passNum + 1).append("站）");

					// Only a line type equal to the subway label gets the subway icon; any other
					// line type, including null, gets the bus icon.
					if ("地铁线路".equals(lineType)) {
						item.type = 2;
					} else {
						item.type = 1;
					}
					item.text = buffer.toString();
					stepItems.add(item);
				}
			}
		} else if (routeType == 2) {
			// Driving and walking rows take the SDK's own instruction text one per step, with the
			// car or walking icon.
			List<DriveStep> driveSteps = drivePath.getSteps();
			int len = driveSteps.size();
			for (int i = 0; i < len; i++) {
				DriveStep step = driveSteps.get(i);
				StepItem item = new StepItem();
				item.type = 3;
				item.text = step.getInstruction();
				stepItems.add(item);
			}
		} else if (routeType == 3) {
			List<WalkStep> walkSteps = walkPath.getSteps();
			int len = walkSteps.size();
			for (int i = 0; i < len; i++) {
				WalkStep step = walkSteps.get(i);
				StepItem item = new StepItem();
				item.type = 4;
				item.text = step.getInstruction();
				stepItems.add(item);
			}
		}

		// Required because rows were added after the adapter was attached.
		stepAdapter.notifyDataSetChanged();

		// The listeners make this activity the map's marker and info-window handler.
		if (aMap == null) {
			aMap = mapView.getMap();

			aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
			aMap.setOnMapLoadedListener(this);
			aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
			aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
			aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Forwarding each lifecycle call keeps the MapView's rendering and resources in step with
		// the activity.
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public View getInfoWindow(final Marker marker) {
		// Returning null here and from getInfoContents supplies no custom info-window view.
		return null;
	}

	@Override
	public View getInfoContents(final Marker marker) {
		return null;
	}

	@Override
	public void onInfoWindowClick(final Marker arg0) {

	}

	@Override
	public boolean onMarkerClick(final Marker arg0) {
		// Returning false leaves the click unconsumed, so the map's default marker handling still
		// runs.
		return false;
	}

	@Override
	public void onMapLoaded() {
		// Drawing waits for the load callback so the overlay and zoomToSpan act on a ready map.
		// Each branch clears any earlier drawing from that overlay, adds the route with its start
		// and end markers, then moves the camera to fit the whole route.
		if (routeType == 1) {
			BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap, busPath, startPoint, endPoint);
			routeOverlay.removeFromMap();
			routeOverlay.addToMap();
			routeOverlay.zoomToSpan();
		} else if (routeType == 2) {
			DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath, startPoint, endPoint);
			drivingRouteOverlay.removeFromMap();
			drivingRouteOverlay.addToMap();
			drivingRouteOverlay.zoomToSpan();
		} else if (routeType == 3) {
			WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath, startPoint, endPoint);
			walkRouteOverlay.removeFromMap();
			walkRouteOverlay.addToMap();
			walkRouteOverlay.zoomToSpan();
		}
	}

	/**
	 * Serves stepItems from the enclosing activity, mapping each row's type to an icon drawable.
	 */
	final class StepAdapter extends BaseAdapter {
		private Context context;
		private Map<Integer, Integer> iconResIds;

		public StepAdapter(Context context) {
			super();
			this.context = context;
			iconResIds = new HashMap<Integer, Integer>();
			iconResIds.put(1, R.drawable.ent_map_item_bus);
			iconResIds.put(3, R.drawable.ent_map_item_car);
			iconResIds.put(4, R.drawable.ent_map_item_man);
			iconResIds.put(2, R.drawable.ent_map_item_subway);
		}

		@Override
		public final int getCount() {
			// A null list counts as empty, so the ListView shows no rows.
			return stepItems == null ? 0 : stepItems.size();
		}

		@Override
		public final Object getItem(final int position) {
			// Rows are not exposed through getItem, and the item id is simply the position.
			return null;
		}

		@Override
		public final long getItemId(final int position) {
			return position;
		}

		@Override
		public final View getView(final int position, View convertView, final ViewGroup arg2) {
			StepViewHolder vh = null;
			// Inflates and looks up child views only for a new row. Recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				vh = new StepViewHolder();
				LayoutInflater mInflater = LayoutInflater.from(context);
				convertView = mInflater.inflate(R.layout.ent_map_path_item, null);
				vh.nameView = (TextView) convertView.findViewById(R.id.cate_item_name);
				vh.iconView = (ImageView) convertView.findViewById(R.id.step_icon);
				vh.topLine = convertView.findViewById(R.id.top_line);
				vh.bottomLine = convertView.findViewById(R.id.bottom_line);
				convertView.setTag(vh);
			} else {
				vh = (StepViewHolder) convertView.getTag();
			}

			StepItem step = stepItems.get(position);
			// Unboxing fails unless step.type is one of the four keys put in the constructor.
			int iconResId = iconResIds.get(step.type).intValue();
			vh.iconView.setBackgroundResource(iconResId);
			vh.nameView.setText(step.text);
			// Connector lines join neighbouring rows. With three rows, row 0 hides its top line,
			// row 2 hides its bottom line and row 1 shows both. A single row hides both.
			vh.topLine.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
			vh.bottomLine.setVisibility(position >= getCount() - 1 ? View.GONE : View.VISIBLE);

			return convertView;
		}
	}

	/**
	 * Caches a row's child views so getView skips findViewById on recycled rows.
	 */
	static final class StepViewHolder {
		TextView nameView;
		ImageView iconView;
		View topLine;
		View bottomLine;
	}
}
