/*
 * Builds a SubFolderKeywordFragment for the keyword "android" on a bare FragmentActivity, waits
 * until its subscription list shows two rows, and then clicks the tabs of its navigation strip.
 * The tests check how many tabs there are and what each selected tab shows: a description card, a
 * web page whose url carries the user id, a question form whose sends reach the stub server's
 * data, and a companies list. setUp leaves host and list set for each test. tab reaches a tab by
 * its index in the strip.
 */
package com.veldania.souyue.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class SubFolderKeywordFragmentTest {

	private FragmentActivity host;
	/**
	 * Both fields are set anew by setUp for each test. list is the inner ListView of the
	 * subscription list.
	 */
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.signIn(11, "tok-alice", "sig");
		GroupKeywordItem keyword = new GroupKeywordItem();
		keyword.keyword_$eq("android");
		keyword.srpId_$eq("srp-android");
		Bundle args = new Bundle();
		// The fragment gets the keyword item as a Serializable argument under "keyword".
		args.putSerializable("keyword", keyword);
		SubFolderKeywordFragment page = new SubFolderKeywordFragment();
		page.setArguments(args);
		host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		// Runs the committed transaction so the subscription list exists before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		list = ((PullToRefreshListView) host.findViewById(R.id.subscription_list)).getRefreshableView();
		// Every test starts from the first tab, loaded with two rows.
		Backend.waitFor(() -> SouYueNewsFragmentTest.rows(list) == 2);
	}

	private void tab(int position) {
		// The nav layout's first child holds the tabs in order, so position indexes them directly
		// from 0.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) host.findViewById(R.id.subscription_nav_layout)).getChildAt(0);
		tabs.getChildAt(position).performClick();
	}

	@Test
	public void theKeywordPageShowsEachTabAsItsCategorySays() throws Exception {
		ViewGroup tabs = (ViewGroup) ((ViewGroup) host.findViewById(R.id.subscription_nav_layout)).getChildAt(0);
		assertEquals(5, tabs.getChildCount());
		assertEquals("百科", ((TextView) tabs.getChildAt(1)).getText().toString());

		tab(1);
		// The description text is looked up inside the xiaodangan container, which must also be
		// visible.
		final TextView card = (TextView) host.findViewById(R.id.xiaodangan).findViewById(R.id.tv_description);
		Backend.waitFor(() -> "从零开始写一个应用。".equals(card.getText().toString()));
		assertEquals(View.VISIBLE, host.findViewById(R.id.xiaodangan).getVisibility());

		tab(4);
		WebView web = (WebView) host.findViewById(R.id.sub_photo_webview);
		assertEquals(View.VISIBLE, web.getVisibility());
		// The loaded url must carry the article path with anonymous=0 and uid=11, the user signed
		// in by setUp. The url itself is the failure message.
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("article/501?anonymous=0&uid=11&wifi="));
	}

	@Test
	public void aQuestionAskedOnTheQaTabIsSentAndClearedAndAnEmptyOneIsRefused() throws Exception {
		tab(2);
		Backend.waitFor(() -> host.findViewById(R.id.ll_qa).getVisibility() == View.VISIBLE);
		// Sending with the field empty is refused with a toast, and the later wait for exactly one
		// recorded question shows that nothing was sent.
		host.findViewById(R.id.btn_send_ask).performClick();
		assertEquals(host.getString(R.string.question_is_null), ShadowToast.getTextOfLatestToast());

		((EditText) host.findViewById(R.id.et_myask)).setText("怎么升级系统？");
		host.findViewById(R.id.btn_send_ask).performClick();
		// The stub records each asked question under "questions". The one recorded must carry the
		// typed text and the keyword from setUp.
		Backend.waitFor(() -> ApiStubServer.data().getAsJsonArray("questions").size() == 1);
		JsonObject asked = ApiStubServer.data().getAsJsonArray("questions").get(0).getAsJsonObject();
		assertEquals("怎么升级系统？", asked.get("content").getAsString());
		assertEquals("android", asked.get("keyword").getAsString());
		final EditText field = (EditText) host.findViewById(R.id.et_myask);
		Backend.waitFor(() -> field.getText().length() == 0);
		assertEquals(host.getString(R.string.askSuccess), ShadowToast.getTextOfLatestToast());
		// After a successful send the button must be clickable again.
		assertTrue(host.findViewById(R.id.btn_send_ask).isClickable());
	}

	@Test
	public void theCompaniesTabListsTheKeywordsCompaniesThoughItsTitleIsNotItsCategory() throws Exception {
		tab(3);
		// The companies load into the same subscription list, which shows one row.
		Backend.waitFor(() -> list.getAdapter() != null && SouYueNewsFragmentTest.rows(list) == 1);
		assertEquals(View.VISIBLE, host.findViewById(R.id.subscription_list).getVisibility());
	}
}
