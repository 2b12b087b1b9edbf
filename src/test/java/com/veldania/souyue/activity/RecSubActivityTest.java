/*
 * Tests the first-run keyword picker RecSubActivity for a guest. The happy path loads two steps of
 * recommended keywords from the stub, picks one keyword on each step, and expects the screen to
 * finish with result code 10, start MainActivity, and leave exactly those two keywords subscribed
 * under the guest's user id. An empty recommendation turns the button into a skip. The back key is
 * expected to be held on a first run but to close the screen when the intent carries
 * "from_setting".
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.utils.UserManager;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class RecSubActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		// Logging out before each test makes every screen run as a guest rather than as a
		// signed-in user.
		UserManager.getInstance().logout(null);
	}

	private static void choose(GridView grid, String keyword) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (keyword.equals(((TextView) cell.findViewById(R.id.subscribe_name)).getText().toString())) {
				// Clicking a cell is expected to show its subscribe_image_k mark, and that check
				// uses the cell built for the click.
				grid.performItemClick(cell, i, i);
				assertEquals(View.VISIBLE, cell.findViewById(R.id.subscribe_image_k).getVisibility());
			}
		}
	}

	/**
	 * Collects the keyword of every stored subscription whose userId matches, in array order; the
	 * result is empty when there are none.
	 */
	private static List<String> subscribed(long userId) {
		List<String> keywords = new ArrayList<String>();
		for (JsonElement e : ApiStubServer.data().getAsJsonArray("subscriptions")) {
			JsonObject sub = e.getAsJsonObject();
			if (sub.get("userId").getAsLong() == userId) {
				keywords.add(sub.get("keyword").getAsString());
			}
		}
		return keywords;
	}

	@Test
	public void aNewcomerChoosesTwoStepsOfKeywordsAndEntersTheHome() throws Exception {
		final RecSubActivity screen = Robolectric.buildActivity(RecSubActivity.class, new Intent()).setup().visible().get();
		final GridView grid = (GridView) screen.findViewById(R.id.gv_content);
		final Button next = (Button) screen.findViewById(R.id.btn_gornext);
		Backend.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		assertEquals("热门", ((TextView) screen.findViewById(R.id.tv_recsub_title)).getText().toString());
		assertEquals("下一步", next.getText().toString());
		// The guest id is read after the screen has loaded, and user type "0" is expected, so the
		// subscriptions checked at the end are the ones made under this id.
		long guest = UserManager.getInstance().getUser().userId();
		assertEquals("0", UserManager.getInstance().getUserType());

		choose(grid, "股票");
		next.performClick();
		Backend.waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("生活", ((TextView) screen.findViewById(R.id.tv_recsub_title)).getText().toString());
		assertEquals("开始体验", next.getText().toString());

		choose(grid, "旅游");
		next.performClick();
		Backend.waitFor(() -> screen.isFinishing());
		// Result code 10 is the value the screen is expected to set when it finishes on the last
		// step.
		assertEquals(10, shadowOf(screen).getResultCode());
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		List<String> keywords = subscribed(guest);
		assertTrue(keywords.toString(), keywords.contains("股票") && keywords.contains("旅游"));
		// The size check makes sure nothing beyond the two chosen keywords was subscribed for the
		// guest.
		assertEquals(2, keywords.size());
	}

	@Test
	public void anEmptyWalkThroughStillLetsTheNewcomerSkipIntoTheHome() throws Exception {
		// With the stub's "recommend" reply empty, the button is expected to read the skip text
		// and the progress bar to be GONE.
		ApiStubServer.empty("recommend");
		RecSubActivity screen = Robolectric.buildActivity(RecSubActivity.class, new Intent()).setup().visible().get();
		final Button next = (Button) screen.findViewById(R.id.btn_gornext);
		Backend.waitFor(() -> "跳过".equals(next.getText().toString()));
		assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());

		next.performClick();
		assertTrue(screen.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backIsHeldOnTheFirstRunAndLeavesWhenOpenedFromTheSettings() throws Exception {
		// Touch mode is switched on before the screens are built.
		new Instrumentation().setInTouchMode(true); // as a finger uses the screen
		RecSubActivity firstRun = Robolectric.buildActivity(RecSubActivity.class, new Intent()).setup().get();
		back(firstRun);
		assertFalse(firstRun.isFinishing());

		Intent fromSettings = new Intent().putExtra("from_setting", "from_setting");
		RecSubActivity settings = Robolectric.buildActivity(RecSubActivity.class, fromSettings).setup().get();
		back(settings);
		assertTrue(settings.isFinishing());
	}

	private static void back(RecSubActivity screen) {
		// Back is sent as a down event followed by an up event, the pair a hardware key produces.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
