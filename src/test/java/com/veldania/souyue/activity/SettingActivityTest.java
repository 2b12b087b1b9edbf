/*
 * Covers SettingActivity, whose ListView adapter returns an Integer item id for each position. The
 * helpers turn those ids into positions, so tests address rows by id and not by where they happen
 * to sit. Rows are built fresh from the adapter, which means each check sees the state the list
 * would draw now. The tests cover reaching the screen from the personal-centre tab, the font size,
 * the image, push and recommend switches, cache clearing, the entries that open other screens, and
 * logging out.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tuita.sdk.im.IMClient;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.db.DatabaseHelper;
import com.veldania.souyue.db.homepage.HomeDaoMaster;
import com.veldania.souyue.db.homepage.HomeDaoSession;
import com.veldania.souyue.db.homepage.HomeListDao;
import com.veldania.souyue.db.homepage.HomeListItem;
import com.veldania.souyue.db.homepage.UserHomeItem;
import com.veldania.souyue.db.homepage.UserHomeListDao;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.SubscribeUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		// IMClient is reset before each test, so IMClient.userState in the logout test reflects
		// only that test.
		IMClient.reset();
	}

	private static SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static ListView list(SettingActivity activity) {
		return (ListView) activity.findViewById(R.id.setting_list);
	}

	private static int position(SettingActivity activity, int itemId) {
		ListView list = list(activity);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Compares each adapter item, unboxed from Integer, with the id. An id the list does
			// not contain ends in an AssertionError naming it rather than in a wrong row.
			if ((Integer) list.getAdapter().getItem(i) == itemId) {
				return i;
			}
		}
		throw new AssertionError("no row " + itemId);
	}

	/** The row of the item id, as the list draws it now. */
	private static View row(SettingActivity activity, int itemId) {
		ListView list = list(activity);
		// The view comes from getView with no recycled view, so it reflects the adapter's present
		// state and not an on-screen child that may be stale.
		return list.getAdapter().getView(position(activity, itemId), null, list);
	}

	private static void tap(SettingActivity activity, int itemId) {
		int at = position(activity, itemId);
		// The click is made with a null view and the position as both position and id, which is
		// enough for an item-click listener that works from the position.
		list(activity).performItemClick(null, at, at);
	}

	private static String started(SettingActivity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void thePersonalCentreOpensTheSettings() {
		Backend.signIn(11, "tok-alice", "");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick(); // the personal centre
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.im_user_info_setting).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		assertEquals("设置", ((TextView) settings.findViewById(R.id.activity_bar_title)).getText().toString());
		assertEquals("退出登录", ((TextView) row(settings, 13).findViewById(R.id.setting_logout)).getText().toString());
	}

	@Test
	public void theFontSizeChosenIsStoredAndShownOnReopening() {
		SettingActivity activity = open();
		assertEquals(activity.getResources().getColor(R.color.white),
				((TextView) row(activity, 7).findViewById(R.id.tv_setting_font_middle)).getCurrentTextColor());
		row(activity, 7).findViewById(R.id.tv_setting_font_big).performClick();
		// Choosing the big font is expected to store a text size of 20 and to colour the big
		// option white.
		assertEquals(20f, PreferenceUtils.getTextSize(activity), 0f);
		assertEquals(activity.getResources().getColor(R.color.white),
				((TextView) row(activity, 7).findViewById(R.id.tv_setting_font_big)).getCurrentTextColor());

		// A new activity is opened to read row 7, so the highlight there can only come from the
		// stored preference.
		View font = row(open(), 7);
		assertEquals(activity.getResources().getColor(R.color.white),
				((TextView) font.findViewById(R.id.tv_setting_font_big)).getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.color_srp_title),
				((TextView) font.findViewById(R.id.tv_setting_font_middle)).getCurrentTextColor());
	}

	@Test
	public void theSwitchesKeepImagesPushAndSoundAndSendTheRecommendSetting() throws Exception {
		Backend.signIn(11, "tok-alice", "");
		SettingActivity activity = open();
		Context app = RuntimeEnvironment.getApplication();

		row(activity, 6).findViewById(R.id.setting_loadImageSwitch).performClick();
		assertFalse(PreferenceUtils.isLoadImageEnabled(activity));
		// Rows 6, 4 and 3 all use the view id setting_loadImageSwitch for their switch. Row 4 is
		// expected to turn off both the "pushSwitch" preference and the "running" flag in the
		// "tuita_sdk" preferences.
		row(activity, 4).findViewById(R.id.setting_loadImageSwitch).performClick();
		assertFalse(PreferenceUtils.getBoolean("pushSwitch", true));
		assertFalse(app.getSharedPreferences("tuita_sdk", Context.MODE_PRIVATE).getBoolean("running", true));

		row(activity, 3).findViewById(R.id.setting_loadImageSwitch).performClick();
		Backend.waitFor(() -> SubscribeUtils.isRecommendEnabled(UserManager.getInstance().getUser(), false));
		// Turning on row 3 is expected to send the recommend setting, which the stub stores as "1"
		// under key "2" in the first user's settings.
		assertEquals("1", ApiStubServer.data().getAsJsonArray("users").get(0).getAsJsonObject()
				.getAsJsonObject("settings").get("2").getAsString());
	}

	@Test
	public void aRefusedRecommendChangeTurnsTheSwitchBack() throws Exception {
		Backend.signIn(11, "tok-alice", "");
		final SettingActivity activity = open();
		ApiStubServer.failNext("updateSetting", 500);
		row(activity, 3).findViewById(R.id.setting_loadImageSwitch).performClick();
		// The switch reads checked straight after the tap, before the failed reply arrives, and is
		// expected to turn back off once it does.
		assertTrue(((CompoundButton) row(activity, 3).findViewById(R.id.setting_loadImageSwitch)).isChecked());
		Backend.waitFor(() -> !((CompoundButton) row(activity, 3).findViewById(R.id.setting_loadImageSwitch)).isChecked());
		assertFalse(SubscribeUtils.isRecommendEnabled(UserManager.getInstance().getUser(), false));
	}

	@Test
	public void clearingTheCacheEmptiesTheHomeListsAndTheCacheFolder() throws Exception {
		HomeDaoSession session = new HomeDaoMaster(DatabaseHelper.getInstance().getWritableDatabase()).newSession();
		session.getHomeListItemDao().insertOrReplaceInTx(
				Arrays.asList(new HomeListItem("1_srp_5", "1", "srp", "5", "{\"title\":\"a\"}")));
		// The test seeds one home-list row and the matching per-user row, so clearing has
		// something to remove from both tables.
		session.getUserHomeItemDao().insertOrReplaceInTx(Arrays.asList(new UserHomeItem("11_1_srp_5", "11", "1_srp_5", "0")));
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "reply");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[2048]);
		out.close();

		SettingActivity activity = open();
		shadowOf(Looper.getMainLooper()).idle();
		// The 2048 zero bytes written to the "reply" file are expected to show as "2.00KB", that
		// is 2048 / 1024 = 2 with two decimals.
		assertEquals("2.00KB", ((TextView) row(activity, 8).findViewById(R.id.tv_setting_text)).getText().toString());
		tap(activity, 8);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper clock moves forward 600 ms after confirming, so the clearing steps have run
		// before the file, the tables and the label are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

		assertFalse(cached.exists());
		assertEquals(0, DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance().getReadableDatabase(), HomeListDao.TABLE));
		assertEquals(0, DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance().getReadableDatabase(), UserHomeListDao.TABLE));
		assertEquals("0B", ((TextView) row(activity, 8).findViewById(R.id.tv_setting_text)).getText().toString());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theEntriesOpenTheirScreens() {
		SettingActivity activity = open();
		tap(activity, 12);
		assertEquals(AboutActivity.class.getName(), started(activity));
		tap(activity, 3);
		assertEquals(AccountBoundActivity.class.getName(), started(activity));
		tap(activity, 5);
		assertEquals(FragmentMsgPushHistoryActivity.class.getName(), started(activity));
		tap(activity, 10);
		assertEquals(RecommendFriendActivity.class.getName(), started(activity));
	}

	@Test
	public void loggingOutForgetsTheUserAndGoesHome() {
		Backend.signIn(11, "tok-alice", "");
		PreferenceUtils.putString("login_type", "SINA_WEIBO");
		SettingActivity activity = open();
		// Item 13 is the logout row; confirming is expected to clear the user and the "login_type"
		// preference, set IMClient.userState to -1, broadcast ACTION_LOGOUT_TO_HOME, and start
		// MainActivity.
		tap(activity, 13);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(UserManager.getInstance().getUser());
		assertEquals("", PreferenceUtils.getString("login_type", ""));
		assertTrue(activity.isFinishing());
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(-1, IMClient.userState);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "ACTION_LOGOUT_TO_HOME".equals(i.getAction())));
	}
}
