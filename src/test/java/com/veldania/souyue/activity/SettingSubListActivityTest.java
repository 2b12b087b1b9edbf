/*
 * Robolectric tests of SettingSubListActivity, the screen that lists subscription groups, signed
 * in as user 11. open() builds and shows the screen and hands Backend.waitFor the condition that
 * the list has rows. list() and titles() then read that ListView; titles() ends each row's title
 * with a semicolon, so a whole order can be compared as one string. The tests cover opening a
 * group, dragging a group in edit mode and saving the new order, and creating a group through
 * SubscriptionDialog from a category's screen.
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

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.dialog.SubscriptionDialog;
import com.veldania.souyue.module.GroupViewHolder;

@RunWith(RobolectricTestRunner.class)
public class SettingSubListActivityTest {

	@Before
	public void setUp() {
		// Sign-in comes before any screen is built, so the group list loads for a known user.
		Backend.start();
		Backend.signIn(11, "tok-alice", "");
	}

	static SettingSubListActivity open() throws Exception {
		// setup() takes the activity through create, start and resume; visible() attaches its
		// window so the rows get laid out, which the drag test needs to find child views and their
		// positions.
		final SettingSubListActivity screen = Robolectric.buildActivity(SettingSubListActivity.class).setup().visible().get();
		Backend.waitFor(() -> list(screen).getCount() > 0);
		return screen;
	}

	static ListView list(SettingSubListActivity screen) {
		return (ListView) screen.findViewById(R.id.lv_setting_sub);
	}

	/** The titles of the list's rows, in order. */
	static String titles(SettingSubListActivity screen) {
		ListView list = list(screen);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// getView is called with a null convertView, so every row is built fresh from the
			// adapter, including rows scrolled out of view, instead of being read from the list's
			// children.
			View row = list.getAdapter().getView(i, null, list);
			// Example: groups A and B give "A;B;", and that trailing separator is why every
			// expected string ends in ';'.
			titles.append(((TextView) row.findViewById(R.id.tv_sub_group_title)).getText()).append(';');
		}
		return titles.toString();
	}

	private static void touch(ListView list, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant and metaState is 0; the event is recycled
		// after dispatch because MotionEvent objects come from a shared pool.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void theGroupsShowAndAGroupOpensItsSubscriptions() throws Exception {
		SettingSubListActivity screen = open();
		assertEquals("订阅分组", ((TextView) screen.findViewById(R.id.activity_bar_title)).getText().toString());
		assertEquals("科技;财经;Tech Daily;", titles(screen));

		// Clicking position 0 should start SettingGroupActivity for the first group, with its
		// title and group id 101 as extras.
		list(screen).performItemClick(null, 0, 0);
		Intent group = shadowOf(screen).getNextStartedActivity();
		assertEquals(SettingGroupActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("科技", group.getStringExtra("titleValue"));
		assertEquals(101, group.getLongExtra("groupID", 0));
	}

	@Test
	public void aGroupDraggedToANewPlaceKeepsItAfterEditing() throws Exception {
		SettingSubListActivity screen = open();
		// The text button puts the list into edit mode and its label changes to the finish text;
		// the looper is idled so the rows are laid out with drag handles before any touch.
		screen.findViewById(R.id.text_btn).performClick();
		assertEquals("完成", ((TextView) screen.findViewById(R.id.text_btn)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = list(screen);
		View first = list.getChildAt(0);
		// The touch x is one pixel inside the first row's drag handle, so the down event lands on
		// the handle rather than on the row body.
		int x = ((GroupViewHolder) first.getTag()).dragHandle.getLeft() + 1;
		// Down at row 0's vertical middle, then move and up at the same offset into row 1, moves
		// the first group one place down: "A;B;C;" becomes "B;A;C;".
		touch(list, MotionEvent.ACTION_DOWN, x, first.getTop() + first.getHeight() / 2);
		touch(list, MotionEvent.ACTION_MOVE, x, list.getChildAt(1).getTop() + first.getHeight() / 2);
		touch(list, MotionEvent.ACTION_UP, x, list.getChildAt(1).getTop() + first.getHeight() / 2);
		assertEquals("财经;科技;Tech Daily;", titles(screen));

		// The second click leaves edit mode and saves; a fresh open() afterwards shows that the
		// order came back from the server, not only from this screen's adapter.
		screen.findViewById(R.id.text_btn).performClick();
		Backend.waitFor(() -> "修改成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals("财经;科技;Tech Daily;", titles(open()));
	}

	@Test
	public void aCategoryListsCreateButtonAddsTheGroupMadeByName() throws Exception {
		// The category and titleValue extras open the screen for one category, which is the
		// variant with the create-group button.
		final SettingSubListActivity screen = Robolectric.buildActivity(SettingSubListActivity.class,
				new Intent().putExtra("category", "srp").putExtra("titleValue", "android")).setup().visible().get();
		Backend.waitFor(() -> list(screen).getCount() > 0);
		screen.findViewById(R.id.bt_setting_create_group).performClick();
		// The create button starts SubscriptionDialog for a result. Robolectric does not run
		// started activities, so the test builds the dialog from that intent and passes its result
		// back with receiveResult.
		Intent create = shadowOf(screen).getNextStartedActivityForResult().intent;
		final SubscriptionDialog dialog = Robolectric.buildActivity(SubscriptionDialog.class, create).setup().get();
		((EditText) dialog.findViewById(R.id.et_new_group)).setText("科学");
		dialog.findViewById(R.id.bt_new_group).performClick();
		Backend.waitFor(dialog::isFinishing);
		shadowOf(screen).receiveResult(create, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		// The new group is expected to be appended as the last row, hence endsWith.
		assertTrue(titles(screen).endsWith(";科学;"));
	}
}
