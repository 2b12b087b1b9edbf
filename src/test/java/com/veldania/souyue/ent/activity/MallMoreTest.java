/*
 * Robolectric tests of the mall's more tab and the store list it leads to. openMore switches to
 * the tab and waits until its pager holds both grid pages, then returns their grids; click finds
 * an entry by label, clicks the row view the adapter makes, and returns the Intent that click
 * started. The tests check that entries are paged twelve to a page, that each kind of entry builds
 * the right Intent (a screen, a dial, the map, a wrapped fragment), that the member card asks a
 * guest to sign in, and that the store list loads whether location is allowed or refused and
 * reports a failed load.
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

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.ent.model.LocationBean;
import com.veldania.souyue.ent.model.MenDian;
import com.veldania.souyue.ent.model.MoreItem;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class MallMoreTest {

	@Before
	public void setUp() {
		MallMainActivityTest.start();
	}

	/** The labels of a grid page. */
	private static List<String> labels(GridView grid) {
		// Reads each item's text from the adapter rather than from views, so the list order
		// matches adapter positions.
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			labels.add(((MoreItem) grid.getAdapter().getItem(i)).getText());
		}
		return labels;
	}

	/** Clicks the entry label of the grid and returns the Intent it started. */
	private static Intent click(MainActivity mall, GridView grid, String label) {
		// The label must be on this page; indexOf returns -1 when it is not.
		int position = labels(grid).indexOf(label);
		// The row made by getView is clicked directly rather than through the grid's item click.
		grid.getAdapter().getView(position, null, grid).performClick();
		// getNextStartedActivity also removes the Intent it returns, so each click reads only the
		// Intent it started.
		return shadowOf(mall).getNextStartedActivity();
	}

	/** The more tab's grid pages, once both are made. */
	private static List<GridView> openMore(MainActivity mall) throws Exception {
		mall.findViewById(R.id.main_footbar_setting).performClick();
		final MorePagerFragment more = (MorePagerFragment) MallMainActivityTest.shown(mall);
		final ViewPager pager = (ViewPager) more.getView().findViewById(R.id.pager);
		// The pager makes its child fragments later; the list can be null before any exist, so
		// null is checked before size.
		Backend.waitFor(() -> pager.getAdapter().getCount() == 2 && more.getChildFragmentManager().getFragments() != null
				&& more.getChildFragmentManager().getFragments().size() == 2);
		List<GridView> grids = new ArrayList<GridView>();
		// The fragment order is taken as the page order, so grids.get(0) is the first page.
		for (Fragment page : more.getChildFragmentManager().getFragments()) {
			grids.add((GridView) page.getView().findViewById(R.id.more_grid_view));
		}
		return grids;
	}

	@Test
	public void theMoreTabPagesTheMenusByTwelveAndEachKindOfEntryOpensItsScreen() throws Exception {
		Backend.signIn(11, "tok-alice", "");
		MainActivity mall = MallMainActivityTest.openMall();
		List<GridView> grids = openMore(mall);
		// Fourteen entries at twelve per page leave two on the second page.
		assertEquals(12, grids.get(0).getAdapter().getCount());
		assertEquals(List.of("客服热线", "本店位置"), labels(grids.get(1)));
		GridView first = grids.get(0);

		Intent card = click(mall, first, "会员卡");
		assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("会员卡", card.getStringExtra("title"));
		Intent dial = click(mall, grids.get(1), "客服热线");
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-1001", dial.getDataString());
		Intent map = click(mall, first, "商城地图");
		LocationBean place = (LocationBean) map.getSerializableExtra("location");
		assertEquals(EntMapLocationActivity.class.getName(), map.getComponent().getClassName());
		// The map entry carries the mall's place as a LocationBean with its title, address and
		// coordinates.
		assertEquals(List.of("商城地图", "北京市东城区王府井大街1号", 39.9149, 116.4103),
				List.of(place.getTitle(), place.getAddress(), place.getLat(), place.getLng()));
		Intent news = click(mall, first, "美食资讯");
		assertEquals(FragmentWrapperActivity.class.getName(), news.getComponent().getClassName());
		// A news entry opens the cInfo fragment in the wrapper, with its category id 13 and its
		// label as title.
		assertEquals("cInfo", news.getStringExtra("fragment"));
		assertEquals(13L, news.getLongExtra("cate_id", 0));
		assertEquals("美食资讯", news.getStringExtra("title"));
		Intent shops = click(mall, first, "门店");
		assertEquals("shop", shops.getStringExtra("fragment"));

		// The store list from that entry: allowing the location lists the stores nearest first.
		FragmentWrapperActivity wrapper = Robolectric.buildActivity(FragmentWrapperActivity.class, shops).setup().get();
		// Opening the store list first asks for permission to use the location.
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("获取位置信息", shadowOf(ask).getTitle().toString());
		// Allowing the location orders the three stores nearest first.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final ListView list = (ListView) wrapper.findViewById(R.id.mendian_list_view);
		Backend.waitFor(() -> stores(list).size() == 3);
		assertEquals(List.of("示例商城王府井店", "示例商城国贸店", "示例商城中关村店"), stores(list));
	}

	@Test
	public void theMemberCardAsksAGuestToSignInFirstThenShowsThatUsersCard() throws Exception {
		MainActivity mall = MallMainActivityTest.openMall();
		GridView first = openMore(mall).get(0);
		// A guest clicks the card entry; signing in through the dialog then starts the card
		// screen.
		first.getAdapter().getView(labels(first).indexOf("会员卡"), null, first).performClick();
		MallScreens.signIn(mall, 2, "alice", "alice123");
		Intent open = MallScreens.started(mall, CardActivity.class);
		assertEquals("会员卡", open.getStringExtra("title"));
		final CardActivity card = Robolectric.buildActivity(CardActivity.class, open).setup().get();
		Backend.waitFor(() -> "1001000011".equals(MallScreens.text(card, R.id.card_no)));
	}

	private static List<String> stores(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Only MenDian items are counted, so other kinds of row in the adapter are left out.
			if (adapter.getItem(i) instanceof MenDian) {
				names.add(((MenDian) adapter.getItem(i)).getName());
			}
		}
		return names;
	}

	@Test
	public void refusingTheLocationStillListsTheStoresAndAFailedListSaysSo() throws Exception {
		// Runs the launcher's mall tab click without opening the mall, before the wrapper is built
		// straight from an Intent.
		MallMainActivityTest.openFromLauncher();
		Intent intent = new Intent().putExtra("fragment", "shop").putExtra("title", "门店");
		FragmentWrapperActivity wrapper = Robolectric.buildActivity(FragmentWrapperActivity.class, intent).setup().get();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Refusing the location still lists all three stores.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		final ListView list = (ListView) wrapper.findViewById(R.id.mendian_list_view);
		Backend.waitFor(() -> stores(list).size() == 3);

		// The next mendian.list call answers HTTP 500, so the second store list's load fails.
		ApiStubServer.failNext("mendian.list", 500);
		wrapper = Robolectric.buildActivity(FragmentWrapperActivity.class, intent).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitFor(() -> "门店列表加载失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the loading view stays on show.
		assertEquals(View.VISIBLE, wrapper.findViewById(R.id.ll_data_loading).getVisibility());
	}
}
