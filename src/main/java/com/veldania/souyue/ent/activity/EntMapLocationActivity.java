/*
 * Shows one place, passed in the intent as a LocationBean, on an AMap map with a destination
 * marker, and offers route, external navigation and share actions from the bottom bar. onCreate
 * wires the buttons, builds an AMap share link and asks NewsRequest for a short form, which comes
 * back through shortURLSuccess. Because the activity is the map's LocationSource, the map calls
 * activate to start location updates. The first fix in onLocationChanged places the start marker,
 * starts a reverse geocode and stops updates. onRegeocodeSearched then fills city, and the go-here
 * button opens the route screen only once both myLatLng and city are set.
 */
package com.veldania.souyue.ent.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.veldania.fightvison.R;
import com.veldania.souyue.share.ShareContent2;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.util.CoordinateConverter;
import com.veldania.souyue.ent.util.ToastHelper;
import com.veldania.souyue.ent.model.LocationBean;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.enterprise.api.SharePopMenu;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.platform.AppInfoHelper;
import com.veldania.souyue.platform.LoginUtils;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the map's location source, info window adapter and geocode
 * listener, so the AMap SDK calls back into this class for location fixes, marker popups and
 * reverse geocoding.
 */
public class EntMapLocationActivity extends FragmentActivity implements AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnMapLoadedListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener
{
	/**
	 * The calling intent must supply this under "location"; onCreate uses it right away for the
	 * title.
	 */
	LocationBean location; // 坐标信息
	private LinearLayout shareLayout;
	private LinearLayout goToHereLayout;
	private LinearLayout navigationLayout;
	private Button backButton;
	private TextView titleView;
	View bottomLayout;
	SharePopMenu sharePopMenu;
	private MapView mapView;
	private AMap aMap;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null.
	 */
	private LocationSource.OnLocationChangedListener locationListener;
	/**
	 * Non-null only while updates run; stopLocationUpdates and deactivate both release it and set
	 * it to null, so activate can create a new one.
	 */
	private LocationManagerProxy locationManager;
	private UiSettings uiSettings;

	/**
	 * startMarker is replaced on each accepted fix; endMarker marks the destination and is added
	 * in onMapLoaded.
	 */
	private Marker startMarker, endMarker;
	/**
	 * Null until the first location fix; the go-here button checks it.
	 */
	LatLng myLatLng;
	/**
	 * Set in onMapLoaded; onLocationChanged recenters only once it is non-null.
	 */
	private LatLng destLatLng;
	String city;
	private GeocodeSearch geocodeSearch;
	/**
	 * Set true only in onLocationChanged, after it has centered on the destination; onMapLoaded
	 * skips its own centering when this is already true.
	 */
	private boolean cameraCentered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.ent_map_location);

		// Init toolbar.
		location = (LocationBean) getIntent().getSerializableExtra("location");
		titleView = (TextView) findViewById(R.id.main_head_title);
		titleView.setText(location.getTitle());
		backButton = (Button) findViewById(R.id.btn_goback);
		backButton.setVisibility(View.VISIBLE);
		bottomLayout = findViewById(R.id.LinearLayoutLayout_index_bottom);
		goToHereLayout = (LinearLayout) findViewById(R.id.ll_go_to_here);
		navigationLayout = (LinearLayout) findViewById(R.id.ll_map_navigation);
		shareLayout = (LinearLayout) findViewById(R.id.ll_map_share);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(View v)
			{
				finish();
			}
		});
		// 点去这里
		goToHereLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Both the fix and the city must be present because the route screen receives
				// both; city arrives after myLatLng, since the reverse geocode is asynchronous.
				if (myLatLng != null && !StringUtils.isEmpty(city))
				{
					Intent intent = new Intent();
					intent.putExtra("myLatLng", myLatLng);
					intent.putExtra("location", location);
					intent.putExtra("myCity", city);
					intent.setClass(EntMapLocationActivity.this, EntMapRouteActivity.class);
					startActivity(intent);
				}
				else
				{
					EntUiHelper.showMessage(EntMapLocationActivity.this, "正在进行定位，请稍候再尝试");
				}
			}
		});
		// 地图导航
		navigationLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Lists only map apps found installed, by package name; these label strings double
				// as keys in the dialog handler below, so they must match exactly.
				final List<String> navigationApps = new ArrayList<String>();
				if (com.veldania.souyue.share.QqShareManager.isAppInstalled(EntMapLocationActivity.this, "com.google.android.apps.maps"))
				{
					navigationApps.add("使用自带地图导航");
				}
				if (com.veldania.souyue.share.QqShareManager.isAppInstalled(EntMapLocationActivity.this, "com.autonavi.minimap"))
				{
					navigationApps.add("使用高德地图导航");
				}
				if (navigationApps.size() == 0)
				{
					EntUiHelper.showMessage(EntMapLocationActivity.this, "您的手机尚未安装地图工具，建议您先安装地图软件");
				}
				else
				{
					// Copied into an array because setItems takes an array; the "which" index in
					// the click handler indexes this array.
					final String[] navigationAppsArray = new String[navigationApps.size()];
			        for (int i = 0; i < navigationAppsArray.length; i ++)
			        {
			        	navigationAppsArray[i] = navigationApps.get(i);
			        }
			        AlertDialog.Builder builder = new AlertDialog.Builder(EntMapLocationActivity.this);
			        builder.setTitle("请选择"); 
			        builder.setItems(navigationAppsArray, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if (navigationAppsArray[which].equals("使用自带地图导航"))
							{
								// Puts the destination as lat,lng followed by the URL-encoded name
								// in parentheses, and pins the intent to that package's activity
								// class so no chooser is shown.
								String uri = "http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + location.getLat() + "," + location.getLng() + "(" + EntApi.urlEncode(location.getName(), "UTF-8") + ")";
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
								intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
								startActivity(intent);
							}
							else if (navigationAppsArray[which].equals("使用高德地图导航"))
							{
								// Uses the AMap app's viewMap scheme with the encoded place name
								// and the coordinates; setPackage limits the intent to that app.
								String uri = "androidamap://viewMap?sourceApplication=示例应用"
										+ "&poiname=" + EntApi.urlEncode(location.getName(), "UTF-8")
										+ "&lat=" + location.getLat()
										+ "&lon=" + location.getLng()
										+ "&dev=0";
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								intent.setPackage("com.autonavi.minimap"); 
								intent.setData(Uri.parse(uri));
								startActivity(intent);
							}
							// Runs after either branch, so a label matching neither branch just
							// closes the dialog.
							dialog.dismiss();
						}
					});
	                builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
	                {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
	                builder.show();
				}
			}
		});
        // 分享
		shareLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// If the short link has not come back yet, it is requested again. The reply lands
				// in shortURLSuccess, so this share uses the long map link until shortUrl is set.
				if (StringUtils.isEmpty(shortUrl))
				{
					shortUrlRequester.getShortUrl(mapUrl);
				}
				ShareContent2 shareContent=new ShareContent2();
				shareContent.setTitle(location.getAddress());
				shareContent.setContent("我用#" + AppInfoHelper.appName + "#分享#" + location.getName() + " 地址：" + location.getAddress() + "#，查看位置：");
				shareContent.setUrl(StringUtils.isEmpty(shortUrl) ? mapUrl : shortUrl);
				// Enterprise mode shares a different logo bitmap.
				shareContent.setImage(BitmapFactory.decodeResource(getResources(), LoginUtils.isEntMode() ? R.drawable.ent_map_logo : R.drawable.logo));
				// A new menu is built on every tap and kept in the field so onActivityResult can
				// forward results to it.
				sharePopMenu = EnterpriseApi.createSharePopMenu(EntMapLocationActivity.this, shareContent);
				sharePopMenu.show(bottomLayout);
			}
		});

		mapView = (MapView) findViewById(R.id.map);
		// The MapView needs each lifecycle call forwarded to it: onCreate here, then onResume,
		// onPause, onSaveInstanceState and onDestroy below.
		mapView.onCreate(savedInstanceState);
		
		// 短链接
		String mapName = EntApi.urlEncode(location.getAddress(), "UTF-8");
		// For example, lat 39.9 and lng 116.4 give q=39.9,116.4 followed by the encoded address as
		// name; shares use this link until the short link arrives.
		mapUrl = "http://mo.amap.com/?q="
				+ location.getLat() + "," + location.getLng()
				+ "&name=" + mapName
				+ "&dev=0";
		
		shortUrlRequester = new NewsRequest(this);
		// Requested once at start-up; the result is delivered to shortURLSuccess.
		shortUrlRequester.getShortUrl(mapUrl);

		// Enabling my-location with this activity as the location source makes the map call
		// activate, which starts location updates.
		if (aMap == null)
		{
			aMap = mapView.getMap();
			aMap.setOnMapLoadedListener(this);
			aMap.setLocationSource(this);
			aMap.setMyLocationEnabled(true);
			aMap.setInfoWindowAdapter(this);
			geocodeSearch = new GeocodeSearch(this);
			geocodeSearch.setOnGeocodeSearchListener(this);
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		sharePopMenu.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mapView.onPause();
		// Stops updates while paused; activate creates a new manager if the map activates again.
		stopLocationUpdates();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mapView.onDestroy();
		stopLocationUpdates();
	}

	/**
	 * 
	 * 短链成功,设入参
	 * 
	 */
	private String shortUrl;
	NewsRequest shortUrlRequester;

	/**
	 * Stores the short link; share taps after this use it instead of mapUrl.
	 */
	public void shortURLSuccess(String result)
	{
		this.shortUrl = result;
	}
	String mapUrl;
	/**
	 * Animates the camera over 1000 ms with no completion callback.
	 */
	private void animateCameraTo(CameraUpdate update, final AMap.CancelableCallback callback) {
		aMap.animateCamera(update, 1000, null);
	}

	@Override
	public void onMapLoaded()
	{
		// 设置定位的类型为定位模式，有定位、跟随或地图根据面向方向旋转几种
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// Hue 120 gives a green default pin for the user's position, the same hue used for the
		// start marker.
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.defaultMarker(120.0f));
		myLocationStyle.strokeWidth(5);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(180);
		uiSettings = aMap.getUiSettings();
		uiSettings.setScaleControlsEnabled(true);
		uiSettings.setCompassEnabled(true);// 指南针
		uiSettings.setMyLocationButtonEnabled(true);// 显示默认的定位按钮
		uiSettings.setRotateGesturesEnabled(false);// 不允许手势旋转

		// The destination is only set once the map has loaded, which is why onLocationChanged
		// checks destLatLng before centering.
		destLatLng= new LatLng(location.getLat(), location.getLng());
		
		// Hue 0 gives a red pin. Showing its info window at once displays the address snippet
		// through getInfoWindow.
		endMarker = aMap.addMarker(new MarkerOptions()
			.position(destLatLng)
			.title("终点")
			.snippet(location.getAddress())
			.icon(BitmapDescriptorFactory.defaultMarker(0)));
		endMarker.showInfoWindow();

		// Centers on the destination at zoom 15, flat and facing north, unless a location fix
		// already did so.
		if (!cameraCentered) {
			CameraPosition mendianCamera = new CameraPosition.Builder()
				.target(destLatLng)
				.zoom(15.0f)
				.bearing(0)
				.tilt(0)
				.build();
			animateCameraTo(CameraUpdateFactory.newCameraPosition(mendianCamera), null);
		}
	}

	/**
	 * The android.location callbacks are required by the listener interface; only the AMapLocation
	 * overload below does any work.
	 */
	@Override
	public void onLocationChanged(Location location)
	{
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation)
	{
		// Fixes that arrive after deactivate has cleared the listener are ignored.
		if (locationListener != null && aLocation != null)
		{
			myLatLng = new LatLng(aLocation.getLatitude(),aLocation.getLongitude());
			if (startMarker != null)
			{
				// Removing the old marker keeps a single start marker on the map.
				startMarker.remove();
			}
			startMarker = aMap.addMarker(new MarkerOptions()
				.position(myLatLng)
				.title("起点")
				.icon(BitmapDescriptorFactory.defaultMarker(120.0f)));

			// 解析定位结果
			LatLonPoint myLatLonPoint = CoordinateConverter.toLatLonPoint(myLatLng);
			// Reverse-geocodes within a 200 m radius in AMap coordinates; the result arrives in
			// onRegeocodeSearched.
			RegeocodeQuery query = new RegeocodeQuery(myLatLonPoint, 200, GeocodeSearch.AMAP);
			geocodeSearch.getFromLocationAsyn(query);
			if (!cameraCentered && destLatLng != null)
			{
				CameraPosition mendianCamera = new CameraPosition.Builder()
					.target(destLatLng)
					.zoom(15.0f)
					.bearing(0)
					.tilt(0)
					.build();
				animateCameraTo(CameraUpdateFactory.newCameraPosition(mendianCamera), null);
				cameraCentered = true;
			}
			// Only the first fix is used: updates stop here, so later movement changes neither the
			// start marker nor city.
			stopLocationUpdates();
		}
	}

	private void stopLocationUpdates()
	{
		if (null != locationManager)
		{
			locationManager.removeUpdates(this);
			locationManager.destory();
			locationManager = null;
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener)
	{
		locationListener = listener;
		if (locationManager == null)
		{
			locationManager = LocationManagerProxy.getInstance(this);
            // Requests updates from the "lbs" provider every 5000 ms or 10 m of movement;
            // onLocationChanged stops them after the first fix.
            locationManager.requestLocationUpdates("lbs", 5000, 10, this);
		}
	}

	@Override
	public void deactivate()
	{
		locationListener = null;
		if (locationManager != null)
		{
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	/**
	 * 监听自定义infowindow窗口的infocontents事件回调
	 */
	public View getInfoContents(Marker marker)
	{
		// Each call inflates a fresh view and fills it from the marker through fillInfoWindow, the
		// same as getInfoWindow.
		View infoContent = getLayoutInflater().inflate(R.layout.ent_custom_info_contents, null);
		fillInfoWindow(marker, infoContent);
		return infoContent;
	}

	/**
	 * 监听自定义infowindow窗口的infowindow事件回调
	 */
	public View getInfoWindow(Marker marker)
	{
		View infoWindow = getLayoutInflater().inflate(R.layout.ent_custom_info_window, null);
		fillInfoWindow(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 自定义infoWinfow窗口
	 */
	private static void fillInfoWindow(Marker marker, View view)
	{
		// A missing title or snippet is shown as empty text; the start marker, for example, has no
		// snippet.
		String title = marker.getTitle();
		String snippet = marker.getSnippet();
		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		if (title != null)
		{
			titleUi.setText(title);
		}
		else
		{
			titleUi.setText("");
		}
		TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
		if (snippet != null)
		{
			snippetUi.setText(snippet);
		}
		else
		{
			snippetUi.setText("");
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode)
	{

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode)
	{
		// Code 0 means success, and city is read only then. Code 27 shows the network error toast,
		// and other codes are ignored, so city stays empty and the go-here button keeps asking the
		// user to wait.
		if (rCode == 0)
		{
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null)
			{
				// Falls back to the province when the city field is empty.
				city = result.getRegeocodeAddress().getCity();
				if (StringUtils.isEmpty(city))
				{
					city = result.getRegeocodeAddress().getProvince();
				}
			} 
			else
			{
				ToastHelper.show(EntMapLocationActivity.this, R.string.no_result);
			}
		}
		else if (rCode == 27)
		{
			ToastHelper.show(EntMapLocationActivity.this, R.string.error_network);
		}

	}
}
