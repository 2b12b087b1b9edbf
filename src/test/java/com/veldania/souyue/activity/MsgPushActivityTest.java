/*
 * Tests the per-group push switches in MsgPushActivity for signed-in user 11. open() waits until
 * the list is visible with two groups, and row() builds a fresh row view from the adapter. state()
 * reads which drawable a switch shows, and pushed() reads the stub server's stored isPushMsg for a
 * group id. One test checks that a flipped switch reaches the server and shows again on a newly
 * opened screen. The other makes the server reject the save and checks that the switch turns back
 * while the stored value is unchanged.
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
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class MsgPushActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signIn(11, "tok-alice", "");
	}

	private static MsgPushActivity open() throws Exception {
		final MsgPushActivity screen = Robolectric.buildActivity(MsgPushActivity.class).setup().get();
		// The list must be both visible and hold two rows, since it fills only after the groups
		// arrive.
		Backend.waitFor(() -> list(screen).getVisibility() == View.VISIBLE && list(screen).getAdapter().getCount() == 2);
		return screen;
	}

	private static ListView list(MsgPushActivity screen) {
		return (ListView) screen.findViewById(R.id.lv_msgpush_list_sub);
	}

	private static View row(MsgPushActivity screen, int position) {
		// Each call inflates a new row with no recycled view, so after a click the row shows the
		// adapter's current data rather than the old clicked view.
		return list(screen).getAdapter().getView(position, null, list(screen));
	}

	/** The drawable the switch shows: switch_open or switch_close. */
	private static int state(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * Scans the stub's "groups" array for the id. An unknown id fails the test with an
	 * AssertionError rather than returning false.
	 */
	private static boolean pushed(long groupId) {
		for (com.google.gson.JsonElement g : ApiStubServer.data().getAsJsonArray("groups")) {
			JsonObject group = g.getAsJsonObject();
			if (group.get("id").getAsLong() == groupId) {
				return group.get("isPushMsg").getAsBoolean();
			}
		}
		throw new AssertionError("no group " + groupId);
	}

	@Test
	public void aGroupsPushSwitchIsSavedAndShownOnReopening() throws Exception {
		MsgPushActivity screen = open();
		assertEquals("财经", ((TextView) row(screen, 1).findViewById(R.id.tv_msgpush_group_name)).getText().toString());
		assertEquals(R.drawable.switch_close, state(row(screen, 1).findViewById(R.id.iv_msgpush_group_switch)));

		row(screen, 1).findViewById(R.id.iv_msgpush_group_switch).performClick();
		assertEquals(R.drawable.switch_open, state(row(screen, 1).findViewById(R.id.iv_msgpush_group_switch)));
		// 102 is the group behind row 1 ("财经"). The test waits for the server copy to flip before
		// open() builds a second screen to check the switch.
		Backend.waitFor(() -> pushed(102));
		assertEquals(R.drawable.switch_open, state(row(open(), 1).findViewById(R.id.iv_msgpush_group_switch)));
	}

	@Test
	public void aSettingTheServerRefusesIsTurnedBack() throws Exception {
		final MsgPushActivity screen = open();
		// The next groupSettingModify call answers 500. The switch first shows closed at once,
		// then returns to open after the failure toast, and group 101 stays pushed on the server.
		ApiStubServer.failNext("groupSettingModify", 500);
		row(screen, 0).findViewById(R.id.iv_msgpush_group_switch).performClick();
		assertEquals(R.drawable.switch_close, state(row(screen, 0).findViewById(R.id.iv_msgpush_group_switch)));
		Backend.waitFor(() -> "推送设置保存失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.switch_open, state(row(screen, 0).findViewById(R.id.iv_msgpush_group_switch)));
		assertTrue(pushed(101));
	}
}
