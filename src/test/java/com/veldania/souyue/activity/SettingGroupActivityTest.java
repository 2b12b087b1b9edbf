/*
 * Tests SettingGroupActivity, which lists one group's subscriptions and lets the user check rows
 * in edit mode and then move or delete them. A move opens SubscriptionDialog, which lists two
 * groups or can make a new one. Results are read back from the stub's subscriptions data, from a
 * reopened group screen, and from the SettingSubListActivity group list. One test makes sure a
 * second move from the same screen carries only the newly checked row and not the one moved
 * before.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.google.gson.JsonElement;
import com.veldania.souyue.dialog.SubscriptionDialog;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingGroupActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signIn(11, "tok-alice", "");
	}

	/** A group's screen as the group list opens it. */
	private static SettingGroupActivity open(long groupId, String title) throws Exception {
		// The extras are the ones the group list passes: a title, an empty category and the
		// group's id as a long.
		Intent intent = new Intent().putExtra("titleValue", title).putExtra("category", "").putExtra("groupID", groupId);
		final SettingGroupActivity screen = Robolectric.buildActivity(SettingGroupActivity.class, intent).setup().get();
		// the reply is in once the adapter shows the screen's list
		Backend.waitFor(() -> screen.adapter.items == screen.items);
		return screen;
	}

	private static String titles(SettingGroupActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.lv_move_group_list);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Row titles are joined with ';', so "android;股票;" means two rows and "" means an
			// empty list.
			titles.append(((TextView) row.findViewById(android.R.id.text1)).getText()).append(';');
		}
		return titles.toString();
	}

	/** Edit mode, then the row's check mark. */
	private static void check(SettingGroupActivity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.lv_move_group_list);
		// The edit mark is clicked on a freshly built row, so the screen must already be in edit
		// mode, which text_btn turns on.
		list.getAdapter().getView(position, null, list).findViewById(R.id.iv_setting_edit).performClick();
	}

	@Test
	public void aSubscriptionMovedToAnotherGroupShowsThereOnReopening() throws Exception {
		SettingGroupActivity screen = open(101, "科技");
		assertEquals("android;", titles(screen));
		screen.findViewById(R.id.text_btn).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_sub_move).getVisibility());
		check(screen, 0);
		// After one row is checked, the move button's label is expected to carry the count in
		// brackets, here (1).
		assertEquals("移动到(1)", ((TextView) screen.findViewById(R.id.bt_sub_move)).getText().toString());

		screen.findViewById(R.id.bt_sub_move).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(SubscriptionDialog.class.getName(), pick.getComponent().getClassName());
		final SubscriptionDialog dialog = Robolectric.buildActivity(SubscriptionDialog.class, pick).setup().get();
		final ListView groups = (ListView) dialog.findViewById(R.id.lv_subscription_groups);
		Backend.waitFor(() -> groups.getCount() == 2);
		// Row 1 of the two-group list is picked, and group 102 is then expected to show android
		// alongside its own 股票.
		groups.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("", titles(screen));
		Backend.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("android;股票;", titles(open(102, "财经")));
	}

	/** The subscription's group in the stand-in's store. */
	private static long groupOf(long subscriptionId) {
		// Finds the stored subscription by its "id" and returns its "groupId". An id that is not
		// present ends in an AssertionError.
		for (JsonElement e : ApiStubServer.data().getAsJsonArray("subscriptions")) {
			if (e.getAsJsonObject().get("id").getAsLong() == subscriptionId) {
				return e.getAsJsonObject().get("groupId").getAsLong();
			}
		}
		throw new AssertionError("no subscription " + subscriptionId);
	}

	/** Checks the row and moves it to the group list's row. */
	private static void move(SettingGroupActivity screen, int position, int groupRow) throws Exception {
		// The row is checked, the move button opens SubscriptionDialog, and the chosen group row
		// is tapped once the dialog has two rows.
		check(screen, position);
		screen.findViewById(R.id.bt_sub_move).performClick();
		SubscriptionDialog dialog = Robolectric.buildActivity(SubscriptionDialog.class, shadowOf(screen).getNextStartedActivity())
				.setup().get();
		final ListView groups = (ListView) dialog.findViewById(R.id.lv_subscription_groups);
		Backend.waitFor(() -> groups.getCount() == 2);
		groups.performItemClick(null, groupRow, groupRow);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aSecondMoveFromTheSameGroupTakesOnlyItsOwnSubscription() throws Exception {
		SettingGroupActivity finance = open(102, "财经");
		finance.findViewById(R.id.text_btn).performClick();
		// Row 0 of group 102 is subscription 202, which moves to group row 0; the wait confirms it
		// now belongs to 101.
		move(finance, 0, 0);
		Backend.waitFor(() -> groupOf(202) == 101);

		SettingGroupActivity tech = open(101, "科技");
		assertEquals("android;股票;", titles(tech));
		tech.findViewById(R.id.text_btn).performClick();
		// Row 0 of group 101 is moved to group row 1, which puts subscription 201 into group 102.
		move(tech, 0, 1);
		Backend.waitFor(() -> groupOf(201) == 102);
		check(tech, 0);
		tech.findViewById(R.id.bt_sub_move).performClick();
		SubscriptionDialog dialog = Robolectric.buildActivity(SubscriptionDialog.class, shadowOf(tech).getNextStartedActivity())
				.setup().get();
		((EditText) dialog.findViewById(R.id.et_new_group)).setText("科学");
		dialog.findViewById(R.id.bt_new_group).performClick();
		// Making a new group must move only 202, so 201 is expected to stay in group 102.
		Backend.waitFor(() -> groupOf(202) != 101);
		assertEquals(102, groupOf(201));
	}

	@Test
	public void aDeletedSubscriptionIsGoneAfterLeavingEdit() throws Exception {
		SettingGroupActivity screen = open(102, "财经");
		screen.findViewById(R.id.text_btn).performClick();
		check(screen, 0);
		screen.findViewById(R.id.bt_sub_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", titles(screen));

		// Leaving edit mode is when the change is expected to be confirmed with the "修改成功" toast;
		// the reopened group 102 then stays empty.
		screen.findViewById(R.id.text_btn).performClick();
		Backend.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", titles(open(102, "财经")));
	}

	@Test
	public void aGroupMadeWhileMovingTakesTheSubscriptionAndJoinsTheGroupList() throws Exception {
		// The group list is opened before the move, and its titles are expected to gain "科学" as a
		// fourth row without being reopened.
		final SettingSubListActivity groupList = SettingSubListActivityTest.open();
		SettingGroupActivity screen = open(101, "科技");
		screen.findViewById(R.id.text_btn).performClick();
		check(screen, 0);
		screen.findViewById(R.id.bt_sub_move).performClick();
		SubscriptionDialog dialog = Robolectric.buildActivity(SubscriptionDialog.class, shadowOf(screen).getNextStartedActivity())
				.setup().get();
		((EditText) dialog.findViewById(R.id.et_new_group)).setText("科学");
		dialog.findViewById(R.id.bt_new_group).performClick();

		Backend.waitFor(() -> "科技;财经;Tech Daily;科学;".equals(SettingSubListActivityTest.titles(groupList)));
		Backend.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", titles(screen));
		// Row 3 is the new group, and the groupID extra taken from its started intent opens a
		// screen expected to list only the moved android subscription.
		SettingSubListActivityTest.list(groupList).performItemClick(null, 3, 3);
		Intent made = shadowOf(groupList).getNextStartedActivity();
		assertEquals("android;", titles(open(made.getLongExtra("groupID", 0), "科学")));
	}
}
