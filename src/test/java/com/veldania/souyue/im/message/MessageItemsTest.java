/*
 * Checks how chat rows in IMChatActivity display and open each kind of message: plain text, shared
 * news, a shared post, a shared circle, a service card, and the multi-select delete in edit mode.
 * Messages are put into IMClient before the chat opens. openChat then starts the chat the way the
 * app does and returns its message list. opened returns the next activity start recorded for the
 * application, which is where the rows' clicks are read back.
 */
package com.veldania.souyue.im.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tuita.sdk.im.IMClient;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.SendBlogActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.im.ac.IMChatActivity;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.ui.CustomViewPager;

@RunWith(RobolectricTestRunner.class)
public class MessageItemsTest {

	@Before
	public void setUp() {
		IMClient.reset();
	}

	/** The chat as the app opens it, with its rows laid out. */
	private static ListView openChat(int chatType, long chatId) {
		// A plain host activity calls IMChatActivity.start, and the chat is built from the intent
		// that call started, so it gets exactly the extras start sets.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		IMChatActivity.start(host, chatType, chatId);
		Intent intent = shadowOf(host).getNextStartedActivity();
		// visible() lays the list out, so getChildAt returns the message rows.
		IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, intent).setup().visible().get();
		return (ListView) chat.findViewById(R.id.im_chat_list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Intent opened() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void aTextShowsItsTextAndADoubleTapShowsItLarge() {
		IMClient.addContact(12, "Bob", "");
		IMClient.receive(12, 0, "see http://example.com/a");
		View row = openChat(0, 12).getChildAt(0);
		assertEquals("see http://example.com/a", text(row, R.id.tv_chatcontent));
		// Two clicks in a row count as the double tap that opens the enlarged-text dialog.
		row.findViewById(R.id.tv_chatcontent).performClick();
		row.findViewById(R.id.tv_chatcontent).performClick();
		assertEquals("see http://example.com/a",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.im_chat_dialog_text)).getText().toString());
	}

	@Test
	public void sharedNewsAndAPostShowTheirTitlesAndOpenTheirPages() {
		IMClient.addContact(12, "Bob", "");
		IMClient.receive(12, 9, "{\"imgurl\":\"\",\"url\":\"http://example.com/news\",\"title\":\"News title\"}");
		IMClient.receive(12, 23, "{\"url\":\"http://example.com/post\",\"image_url\":\"\",\"title\":\"\",\"content\":\"Post text\"}");
		ListView list = openChat(0, 12);
		View news = list.getChildAt(0);
		View post = list.getChildAt(1);
		assertEquals("News title", text(news, R.id.im_share_news_context));
		assertEquals("Post text", text(post, R.id.im_share_news_context));
		// The post has an empty image_url, and its icon is hidden. Its empty title makes the row
		// show the content text instead.
		assertEquals(View.GONE, post.findViewById(R.id.im_share_news_icon).getVisibility());

		// Both shares open WebSrcViewActivity with the shared url as source_url.
		news.findViewById(R.id.ll_msg_share).performClick();
		Intent page = opened();
		assertEquals(WebSrcViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://example.com/news", page.getStringExtra("source_url"));
		post.findViewById(R.id.ll_msg_share).performClick();
		assertEquals("http://example.com/post", opened().getStringExtra("source_url"));
	}

	@Test
	public void aSharedCircleOpensTheCirclesPageWithItsNameAndMenu() throws Exception {
		// Only this test starts the stub backend, which the circle page loads from.
		Backend.start();
		Backend.signIn(11, "tok-alice", "");
		IMClient.addContact(12, "Bob", "");
		IMClient.receive(12, 8, "{\"interest_id\":\"801\",\"interest_logo\":\"\",\"interest_name\":\"Android 圈\"}");
		openChat(0, 12).getChildAt(0).findViewById(R.id.ll_msg_share).performClick();
		// The circle page is built from the intent the row started. Its pager and list fill
		// asynchronously, and the list gets two items from the stub.
		SRPActivity circle = Robolectric.buildActivity(SRPActivity.class, opened()).setup().visible().get();
		final CustomViewPager pager = (CustomViewPager) circle.findViewById(R.id.multi_innerViewpager);
		Backend.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		final ListView news = (ListView) pager.getChildAt(0).findViewById(R.id.srp_list);
		Backend.waitFor(() -> news.getAdapter().getCount() == 2);
		assertEquals("手机应用开发入门", ((SearchResultItem) news.getItemAtPosition(0)).title());
		final View menu = circle.findViewById(R.id.btn_interest);
		// Waits until the menu button is clickable before tapping it. The bar title is then the
		// circle's name from the message.
		Backend.waitFor(menu::isClickable);
		assertEquals("Android 圈", ((TextView) circle.findViewById(R.id.activity_bar_title)).getText().toString());
		menu.performClick();
		// Item 0 of the circle menu starts SendBlogActivity.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(SendBlogActivity.class.getName(), opened().getComponent().getClassName());
	}

	@Test
	public void aServiceCardShowsItsDigestAndOpensItsPage() {
		IMClient.receive(25, 0, "{\"title\":\"Card\",\"digst\":\"Digest\",\"subDigst\":\"\",\"image_url\":\"\","
				+ "\"intent_data\":\"http://example.com/card\",\"by2\":\"1\"}");
		// The row shows the card's title and digest, hides tv_comefrom and shows tv_bottom.
		// Tapping second_ll opens intent_data as source_url.
		View card = openChat(4, 25).getChildAt(0);
		assertEquals("Card", text(card, R.id.total_tv));
		assertEquals("Digest", text(card, R.id.total_tv_content));
		assertEquals(View.GONE, card.findViewById(R.id.tv_comefrom).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.tv_bottom).getVisibility());
		card.findViewById(R.id.second_ll).performClick();
		assertEquals("http://example.com/card", opened().getStringExtra("source_url"));
	}

	@Test
	public void inEditModeATapChecksTheMessageAndDeleteRemovesTheChecked() {
		IMClient.receive(12, 0, "one");
		IMClient.receive(12, 0, "two");
		ListView list = openChat(0, 12);
		// A long press on the first message opens its menu.
		list.getChildAt(0).findViewById(R.id.tv_chatcontent).performLongClick();
		// the menu's last entry, "more", starts edit mode with the pressed message checked
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// Idles so that edit mode's posted changes run. The list is then measured and laid out at
		// 480 by 800, so getChildAt returns the rows as edit mode draws them.
		shadowOf(Looper.getMainLooper()).idle();
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		// Row 0 starts checked from the long press. Tapping row 1 checks it and tapping row 0
		// unchecks it, so the delete removes only "two" and leaves "one".
		list.getChildAt(1).findViewById(R.id.tv_chatcontent).performClick();
		list.getChildAt(0).findViewById(R.id.tv_chatcontent).performClick();
		assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.cb_msg_edit)).isChecked());
		((View) list.getParent()).findViewById(R.id.im_chat_delete).performClick();
		assertEquals(1, IMClient.getMessages(12).size());
		assertEquals("one", IMClient.getMessages(12).get(0).getContent());
	}
}
