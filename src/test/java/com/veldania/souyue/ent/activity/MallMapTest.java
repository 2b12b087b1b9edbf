/*
 * Robolectric tests of the mall's location screens: a store page that dials and opens its map, the
 * map that locates the user and shares a short link, the route screen that lists bus, car and
 * walking plans, and the path screen that lists a plan's steps. Each screen is built from the
 * Intent the previous screen started, so it runs with the extras the app really passes. The device
 * position is fixed at ME. Expected texts come from the stub server's data, which the share test
 * also reads to find the short link that was recorded.
 */
package com.veldania.souyue.ent.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.JsonElement;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.ent.model.LocationBean;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class MallMapTest {

	/** The device position the location stand-in reports (the settings location_stub_*). */
	private static final LatLng ME = new LatLng(39.9087, 116.3975);

	@Before
	public void setUp() {
		MallMainActivityTest.start();
	}

	/** The texts of a list's rows, each row's texts joined by a space. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(String.join(" ", MallScreens.texts(list.getAdapter().getView(i, null, list))));
		}
		return out;
	}

	/** The route screen as the map's "go here" opens it, for the place at lat / lng. */
	private static EntMapRouteActivity route(double lat, double lng) {
		LocationBean place = new LocationBean();
		place.setTitle("门店");
		place.setAddress("目的地");
		place.setLat(lat);
		place.setLng(lng);
		// These are the extras the map's go-here button passes, as the first test checks: start
		// position, destination place and city text.
		Intent intent = new Intent().putExtra("myLatLng", ME).putExtra("location", place).putExtra("myCity", "39.5°N 116.0°E");
		return Robolectric.buildActivity(EntMapRouteActivity.class, intent).setup().get();
	}

	@Test
	public void aStoreDialsAndOpensItsMapWhichLocatesTheUserLeadsOnAndSharesTheShortLink() throws Exception {
		Activity host = MallScreens.openMall();
		// The store page gets only mendian_id 8001; its name, phone and place load from the
		// backend, hence the wait on the name.
		final MenDianActivity store = Robolectric.buildActivity(MenDianActivity.class,
				new Intent(host, MenDianActivity.class).putExtra("mendian_id", 8001L)).setup().get();
		Backend.waitFor(() -> "示例商城王府井店".equals(MallScreens.text(store, R.id.mendian_name)));
		store.findViewById(R.id.mendian_phone).performClick();
		assertEquals("tel:010-65001001", shadowOf(store).getNextStartedActivity().getDataString());
		store.findViewById(R.id.mendian_location).performClick();
		// The Intent the store's location button started is reused to build the map screen.
		Intent where = MallScreens.started(store, EntMapLocationActivity.class);

		final EntMapLocationActivity map = Robolectric.buildActivity(EntMapLocationActivity.class, where).setup().get();
		// The map view shows the destination title and address once the place is drawn.
		Backend.waitFor(() -> MallScreens.texts(map.findViewById(R.id.map)).equals(List.of("终点", "北京市东城区王府井大街1号")));
		// Go-here is clicked only after the user's city is known, since the route Intent carries
		// it as myCity.
		Backend.waitFor(() -> map.city != null);
		map.findViewById(R.id.ll_go_to_here).performClick();
		Intent route = MallScreens.started(map, EntMapRouteActivity.class);
		LatLng me = route.getParcelableExtra("myLatLng");
		assertEquals(List.of(ME.latitude, ME.longitude, "39.5°N 116.0°E"),
				List.of(me.latitude, me.longitude, route.getStringExtra("myCity")));

		final ClipboardManager clipboard = (ClipboardManager) map.getSystemService(Context.CLIPBOARD_SERVICE);
		// Share and item 0 are repeated inside the wait until the clipboard holds a /s/ link,
		// since the short link may not be ready on the first try.
		Backend.waitFor(() -> {
			map.findViewById(R.id.ll_map_share).performClick();
			shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			return clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("/s/");
		});
		String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		// The copied link must equal the short form the server recorded for the amap address at
		// the store's coordinates 39.9149,116.4103.
		for (JsonElement e : ApiStubServer.data().getAsJsonArray("shortUrls")) {
			if (e.getAsJsonObject().get("url").getAsString().startsWith("http://mo.amap.com/?q=39.9149,116.4103&name=")) {
				assertEquals(e.getAsJsonObject().get("short").getAsString(), link);
				return;
			}
		}
		// Reached only when no recorded long address matches.
		throw new AssertionError("no short link of the map");
	}

	@Test
	public void theRouteTabsAndSwapListPlansAndAPlanListsItsSteps() throws Exception {
		// The destination is the store's own position, the same point the map shares.
		final EntMapRouteActivity screen = route(39.9149, 116.4103);
		final ListView plans = (ListView) screen.findViewById(R.id.lv_map_info);
		// Bus plans load first; two come back.
		Backend.waitFor(() -> plans.getAdapter().getCount() == 2);
		assertEquals(List.of("1 1路", "2 地铁1号线"), rows(plans));
		assertEquals("打车预计：10.0元", MallScreens.text(screen, R.id.taxi_amount));

		// Swapping exchanges start and end, so the labels read destination then my position, and
		// the plans load again.
		screen.findViewById(R.id.btn_address_exchange).performClick();
		assertEquals(List.of("目的地", "我的位置"), List.of(MallScreens.text(screen, R.id.begin_address),
				MallScreens.text(screen, R.id.end_address)));
		Backend.waitFor(() -> plans.getVisibility() == View.VISIBLE);
		// After the swap the first plan's start is the former destination, so its start latitude
		// is 39.9149.
		plans.performItemClick(null, 0, 0);
		Intent bus = MallScreens.started(screen, EntMapPathActivity.class);
		assertEquals(39.9149, ((LatLonPoint) bus.getParcelableExtra("startPos")).getLatitude(), 0);

		// Car and walk tabs each replace the list with a single plan along the same two roads.
		screen.findViewById(R.id.layout_car).performClick();
		Backend.waitFor(() -> plans.getVisibility() == View.VISIBLE && rows(plans).equals(List.of("1 南北向道路-东西向道路")));
		screen.findViewById(R.id.layout_walk).performClick();
		Backend.waitFor(() -> plans.getVisibility() == View.VISIBLE && rows(plans).equals(List.of("1 南北向道路-东西向道路")));
		plans.performItemClick(null, 0, 0);
		Intent walk = MallScreens.started(screen, EntMapPathActivity.class);

		EntMapPathActivity path = Robolectric.buildActivity(EntMapPathActivity.class, walk).setup().get();
		ListView steps = (ListView) path.findViewById(R.id.lv_path_info);
		assertEquals(List.of("沿南北向道路向南步行689米", "沿东西向道路向西步行1092米"), rows(steps));
		// The button toggles the step list: the first click hides it, the second shows it again.
		path.findViewById(R.id.btn_show_path).performClick();
		assertEquals(View.GONE, steps.getVisibility());
		path.findViewById(R.id.btn_show_path).performClick();
		assertEquals(View.VISIBLE, steps.getVisibility());

		// The bus plan taken before the car and walk tabs opens a path screen with walk, ride and
		// walk steps.
		path = Robolectric.buildActivity(EntMapPathActivity.class, bus).setup().get();
		assertEquals(List.of("步行65米至起点附近站", "起点附近站乘坐1路(起点站-终点站)，在终点附近站下车，（途径2站）", "步行65米至终点"),
				rows((ListView) path.findViewById(R.id.lv_path_info)));
	}

	@Test
	public void aPlaceTooNearForTheBusOffersWalkingAndNoConnectionSaysSo() throws Exception {
		// The destination lies only 0.0013 degrees of latitude north of ME (39.9100 − 39.9087),
		// near enough that the bus search offers walking instead.
		final EntMapRouteActivity screen = route(39.9100, 116.3975);
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog tooNear = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("距离太近，建议步行", shadowOf(tooNear).getMessage().toString());
		// The negative button leads to the single walking plan listed next.
		tooNear.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		final ListView plans = (ListView) screen.findViewById(R.id.lv_map_info);
		Backend.waitFor(() -> plans.getVisibility() == View.VISIBLE && rows(plans).equals(List.of("1 南北向道路")));

		// With no active network, switching to car shows the network error toast instead of a
		// plan.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		screen.findViewById(R.id.layout_car).performClick();
		Backend.waitFor(() -> screen.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
	}
}
