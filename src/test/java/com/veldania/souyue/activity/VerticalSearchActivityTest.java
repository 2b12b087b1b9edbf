/*
 * Robolectric tests of VerticalSearchActivity, opened through ActivityLauncher.showSearch so the
 * screen gets the intent the app itself builds. The fields hold the screen, its search box and its
 * suggestion list. shown() reads the URL last loaded into the results WebView, row() reads a
 * suggestion's keyword from either of two row layouts, and enter() presses enter in the box. The
 * tests cover suggestions while typing, the type tabs, clearing the box, and choosing a keyword
 * that opens its SRP page or shows its results.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.db.ToolTipDao;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class VerticalSearchActivityTest {

	private VerticalSearchActivity screen;
	private EditText box;
	private ListView suggestions;

	@Before
	public void setUp() {
		Backend.start();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// The intent started by showSearch is captured from a plain host activity and replayed to
		// build the screen.
		ActivityLauncher.showSearch(from);
		Intent opened = shadowOf(from).getNextStartedActivity();
		screen = Robolectric.buildActivity(VerticalSearchActivity.class, opened).setup().visible().get();
		box = (EditText) screen.findViewById(R.id.search_edit);
		suggestions = (ListView) screen.findViewById(R.id.search_result_list);
	}

	private String shown() {
		return shadowOf((WebView) screen.findViewById(R.id.verticalwebView)).getLastLoadedUrl();
	}

	private String row(int position) {
		View view = suggestions.getAdapter().getView(position, null, suggestions);
		TextView keyword = (TextView) view.findViewById(R.id.tv_search_keyword);
		// Suggestion rows come in two layouts; a row without tv_search_keyword has its keyword
		// read from search_sou_keyword instead.
		return (keyword != null ? keyword : (TextView) view.findViewById(R.id.search_sou_keyword)).getText().toString();
	}

	private void enter() {
		// Only ACTION_DOWN is sent, so the screen has to act on the key-down event.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void typingSuggestsKeywordsAndEachTypeShowsItsResults() throws Exception {
		// Before any input the WebView shows the bare search2x URL.
		assertEquals(UrlConfig.search2x, shown());
		box.setText("andr");
		Backend.waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
		assertEquals(1, suggestions.getAdapter().getCount());
		assertEquals("android (Android) Android news", row(0));

		ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.search_indicator)).getChildAt(0);
		assertEquals("新闻", ((TextView) tabs.getChildAt(1)).getText().toString());
		// Tab 1 is the news tab; clicking it loads searchNews with the box text appended as typed
		// and hides the suggestions.
		tabs.getChildAt(1).performClick();
		assertEquals(UrlConfig.searchNews + "andr", shown());
		assertEquals(View.GONE, suggestions.getVisibility());

		box.setText("zzz");
		Backend.waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
		assertEquals("zzz", row(0)); // the row that tells there is no such keyword

		screen.findViewById(R.id.search_clear_it).performClick();
		assertEquals("", box.getText().toString());
		assertEquals(View.GONE, suggestions.getVisibility());
		// Enter on an empty box loads nothing new, so the last URL is still the news one, but the
		// stored last keyword becomes the empty string.
		enter(); // an empty box searches nothing
		assertEquals(UrlConfig.searchNews + "andr", shown());
		assertEquals("", PreferenceUtils.getString("last_search_keyword", null));
	}

	@Test
	public void aKeywordOfTheFirstTypeOpensItsPageOrItsResultsAndIsKept() throws Exception {
		box.setText("旅");
		Backend.waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
		// Clicking the first suggestion opens SRPActivity with that keyword's srpId.
		suggestions.performItemClick(null, 0, 0);
		Intent srp = shadowOf(screen).getNextStartedActivity();
		assertEquals(SRPActivity.class.getName(), srp.getComponent().getClassName());
		assertEquals("srp-travel", srp.getStringExtra("srpId"));

		enter(); // a keyword whose page is of version 2.5 shows the search's results instead
		// Enter then loads search2x with the full suggested keyword appended percent-encoded,
		// because that keyword's page is of the version that shows search results.
		Backend.waitFor(() -> (UrlConfig.search2x + "%E6%97%85%E6%B8%B8").equals(shown()));
		// The history table holds exactly one entry, and it is the full suggested keyword rather
		// than the one character typed.
		ToolTipDao history = new ToolTipDao();
		history.open();
		assertEquals("旅游", history.queryAll().get(0).keyword());
		assertEquals(1, history.queryAll().size());
		history.close();
	}
}
