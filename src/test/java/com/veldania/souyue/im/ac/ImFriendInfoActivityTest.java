/*
 * Opens the IM friend profile screen with a contact, a received friend request or a bare user id,
 * and checks what it shows and what its main button does in each case. Before each test the
 * IMClient state is reset and user Alice (id 11) is saved, so contacts, members and requests are
 * set up through IMClient and read back from it. The tests follow the screen into the dialogs and
 * screens it starts. They build those screens from the started intents and feed their results back
 * with receiveResult.
 */
package com.veldania.souyue.im.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tuita.sdk.im.IMClient;
import com.tuita.sdk.im.db.module.Contact;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.module.SelfCreateItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

@RunWith(RobolectricTestRunner.class)
public class ImFriendInfoActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		// Clears IM state so that contacts and sent requests from earlier tests are not carried
		// over.
		IMClient.reset();
		// Saves the user straight from JSON instead of signing in. The name Alice shows up later
		// in the default friend-request text.
		UserManager.getInstance().saveUser(new Gson().fromJson(
				"{\"userId\":11,\"token\":\"tok-alice\",\"userType\":\"1\",\"name\":\"Alice\"}", User.class));
	}

	private static ImFriendInfoActivity open(Intent intent) {
		return Robolectric.buildActivity(ImFriendInfoActivity.class, intent).setup().get();
	}

	/**
	 * The screen takes its subject as a Serializable extra under "contact". The uid test passes a
	 * long "uid" extra instead.
	 */
	private static Intent with(java.io.Serializable contact) {
		return new Intent(RuntimeEnvironment.getApplication(), ImFriendInfoActivity.class).putExtra("contact", contact);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aStrangerShowsTheirLatestPostAndGetsAFriendRequest() throws Exception {
		Contact bob = new Contact();
		bob.setChat_id(12);
		bob.setNick_name("Bob");
		final ImFriendInfoActivity activity = open(with(bob));
		// The latest post loads asynchronously, so the test waits for a non-empty content line
		// before reading the other fields.
		Backend.waitFor(() -> text(activity, R.id.im_friend_item_content).length() > 0);
		assertEquals("Bob", text(activity, R.id.im_friend_item_name));
		assertEquals("[博客]我的第一篇博客", text(activity, R.id.im_friend_item_title));
		assertEquals("你好，世界。", text(activity, R.id.im_friend_item_content));

		assertEquals("加为好友", text(activity, R.id.im_friend_item_btn));
		// For a contact who is not yet a friend, the button opens a dialog whose message is
		// prefilled with a greeting built from the saved user's name.
		activity.findViewById(R.id.im_friend_item_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("我是Alice", ((EditText) dialog.findViewById(R.id.im_dialog_message)).getText().toString());
		dialog.findViewById(R.id.im_dialog_ok).performClick();
		// Confirming sends exactly one request through IMClient, to chat 12 with the dialog's
		// text. It also broadcasts IM_ALLOW_ADD_ME_ACTION with status 1.
		assertEquals(1, IMClient.sentRequests.size());
		assertEquals(12, IMClient.sentRequests.get(0).chatId);
		assertEquals("我是Alice", IMClient.sentRequests.get(0).text);
		Intent sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("IM_ALLOW_ADD_ME_ACTION", sent.getAction());
		assertEquals(1, sent.getIntExtra("IM_ALLOW_ADD_ME_STATUS", 0));
	}

	@Test
	public void acceptingANewFriendThenGivingThemANoteName() throws Exception {
		// The contact comes from a friend request received through IMClient. Tapping the button
		// accepts it, which makes Bob a contact and switches the button to sending a message.
		ImFriendInfoActivity activity = open(with(IMClient.receiveFriendRequest(11, 12, "Bob", "")));
		assertEquals("通过验证", text(activity, R.id.im_friend_item_btn));
		activity.findViewById(R.id.im_friend_item_btn).performClick();
		assertEquals("Bob", IMClient.getContact(12).getNick_name());
		assertEquals("发消息", text(activity, R.id.im_friend_item_btn));

		// text_btn opens a dialog whose im_alert_ids_bz entry starts the note-name editor for a
		// result, with the current name in the ImModifyNoteName extra.
		activity.findViewById(R.id.text_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.im_alert_ids_bz).performClick();
		Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("Bob", edit.getStringExtra("ImModifyNoteName"));
		ImModifyNoteName editor = Robolectric.buildActivity(ImModifyNoteName.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.im_note_name)).setText("Bobby");
		editor.findViewById(R.id.im_note_save).performClick();
		// Saving finishes the editor at once, so its result can be handed straight back to the
		// profile.
		assertTrue(editor.isFinishing());
		shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		// After the result, the note name replaces the shown name and the nickname moves to its
		// own line. IMClient keeps the note as the contact's comment name.
		assertEquals("Bobby", text(activity, R.id.im_friend_item_name));
		assertEquals("昵称：Bob", text(activity, R.id.im_friend_item_nickname));
		assertEquals("Bobby", IMClient.getContact(12).getComment_name());
	}

	@Test
	public void aFriendsChatButtonOpensTheChatUnlessTheProfileWasOpenedFromIt() throws Exception {
		Contact bob = IMClient.addContact(12, "Bob", "");
		ImFriendInfoActivity activity = open(with(bob));
		// For a contact opened this way, text_btn is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.text_btn).getVisibility());
		// layout_self_create starts SelfCreateActivity. It is built here from the started intent
		// to check that it lists Bob's single post.
		activity.findViewById(R.id.layout_self_create).performClick();
		final ListView posts = (ListView) Robolectric.buildActivity(SelfCreateActivity.class, shadowOf(activity).getNextStartedActivity())
				.setup().get().findViewById(R.id.me_list);
		Backend.waitFor(() -> posts.getAdapter().getCount() == 1);
		assertEquals("我的第一篇博客", ((SelfCreateItem) posts.getAdapter().getItem(0)).title());
		// From a plain profile the button starts IMChatActivity for chat 12 and finishes the
		// profile.
		activity.findViewById(R.id.im_friend_item_btn).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(IMChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(12, chat.getLongExtra("chat_id", 0));
		assertTrue(activity.isFinishing());

		IMChatActivity chatScreen = Robolectric.buildActivity(IMChatActivity.class, chat).setup().get();
		// The profile opened again from the chat's info button shows Bob too. There its button
		// only finishes the screen and starts nothing.
		chatScreen.findViewById(R.id.im_chat_info).performClick();
		ImFriendInfoActivity fromChat = open(shadowOf(chatScreen).getNextStartedActivity());
		assertEquals("Bob", text(fromChat, R.id.im_friend_item_name));
		fromChat.findViewById(R.id.im_friend_item_btn).performClick();
		assertTrue(fromChat.isFinishing());
		assertNull(shadowOf(fromChat).getNextStartedActivity());
	}

	@Test
	public void aUserOpenedByIdIsShownOnceTheImServerAnswers() throws Exception {
		// Carol is only a member, not a contact. The screen gets her by a long uid extra, fills in
		// her name once the IM lookup answers, and offers to add her.
		IMClient.addMember(13, "Carol", "");
		final ImFriendInfoActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ImFriendInfoActivity.class)
				.putExtra("uid", 13L));
		Backend.waitFor(() -> text(activity, R.id.im_friend_item_name).length() > 0);
		assertEquals("Carol", text(activity, R.id.im_friend_item_name));
		assertEquals("加为好友", text(activity, R.id.im_friend_item_btn));
	}
}
