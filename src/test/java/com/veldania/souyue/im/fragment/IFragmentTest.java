/*
 * Exercises the launcher's personal centre tab. It checks the user details shown there, the
 * screens its entries start, the nickname editor, and the gallery, crop and upload path for a new
 * head photo. Each test saves a User parsed from JSON and then opens the launcher on the centre
 * tab. launch also waits until the level and phone text have come back from the stub server. click
 * taps a view and asserts the class of the next started activity, returning its intent for further
 * checks. Effects on the server are read back from ApiStubServer.data().
 */
package com.veldania.souyue.im.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.activity.AccountSecurity;
import com.veldania.souyue.activity.BindPhoneActivity;
import com.veldania.souyue.activity.BindPhoneOutsideActivity;
import com.veldania.souyue.activity.BindPhoneSuccessActivity;
import com.veldania.souyue.activity.EditNickNameActivity;
import com.veldania.souyue.activity.FindPasswordByMobileActivity;
import com.veldania.souyue.activity.ICommentaryActivity;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.MyCommerceStreetActivity;
import com.veldania.souyue.activity.MyFavoriteActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class IFragmentTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	/** Signs in as a user with this account name, as a login reply would leave it. */
	static User signIn(long userId, String token, String userName, String name) {
		// The values are spliced into the JSON without escaping, so they must not contain quotes
		// or backslashes. The fixed signature "Hello" is what the centre shows under the name.
		User user = new Gson().fromJson("{\"userId\":" + userId + ",\"token\":\"" + token + "\",\"userType\":\"1\",\"userName\":\""
				+ userName + "\",\"name\":\"" + name + "\",\"signature\":\"Hello\"}", User.class);
		UserManager.getInstance().saveUser(user);
		return user;
	}

	/** The launcher, on its personal centre tab. */
	private static MainActivity start() {
		// Starts the launcher with the package's launch intent rather than a bare intent.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return openCentre(Robolectric.buildActivity(MainActivity.class, launch).setup().get());
	}

	private static MainActivity openCentre(MainActivity main) {
		// Backend.tab selects the tab titled with this string resource.
		Backend.tab(main, R.string.tab_me);
		return main;
	}

	/** The launcher once the centre shows the user's level and bound phone. */
	private static MainActivity launch() throws Exception {
		final MainActivity main = start();
		// Both fields fill only after the server replies, so the wait covers both the level and
		// the bound phone.
		Backend.waitFor(() -> text(main, R.id.my_info_levelTip).length() > 0 && text(main, R.id.phone_num).length() > 0);
		return main;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Each call consumes the next started intent, so successive clicks check their screens in the
	 * order they were tapped.
	 */
	private static Intent click(Activity activity, int id, Class<?> screen) {
		activity.findViewById(id).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void theCentreShowsTheUsersNameLevelPointsAndBoundPhone() throws Exception {
		signIn(11, "tok-alice", "alice", "Alice");
		MainActivity main = launch();
		assertEquals("Alice", text(main, R.id.tv_my_info_username));
		assertEquals("Hello", text(main, R.id.tv_my_info_signatrue));
		assertEquals("LV3 Reader", text(main, R.id.my_info_levelTip));
		assertEquals("120", text(main, R.id.tv_info_zsb));
		assertEquals("350", text(main, R.id.tv_info_jf));
		assertEquals("13800000001", text(main, R.id.phone_num));
	}

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		// The comment and street entries are both clicked below, so their show flags are set
		// first.
		PreferenceUtils.putBoolean("mycommentisshow", true);
		PreferenceUtils.putBoolean("mystreetisshow", true);
		signIn(11, "tok-alice", "alice", "Alice");
		MainActivity main = launch();
		click(main, R.id.im_user_info_favorite, MyFavoriteActivity.class);
		click(main, R.id.im_user_info_comment, ICommentaryActivity.class);
		click(main, R.id.im_user_info_settingsecurity, AccountSecurity.class);
		click(main, R.id.my_info_mobilestreet, MyCommerceStreetActivity.class);
		Intent nick = click(main, R.id.rv_my_info_update_username, EditNickNameActivity.class);
		assertEquals("Alice", ((User) nick.getSerializableExtra("EditNickNameActivity.USER")).name());
		// With a bound phone, the bind entry opens the success screen and the reset entry opens
		// reset-by-mobile. Both carry the number, and the reset also carries has_bind_phone set to
		// true.
		assertEquals("13800000001", click(main, R.id.bind_phone, BindPhoneSuccessActivity.class).getStringExtra("phone"));
		Intent reset = click(main, R.id.reset_login_password, FindPasswordByMobileActivity.class);
		assertEquals("13800000001", reset.getStringExtra("phone"));
		assertTrue(reset.getBooleanExtra("has_bind_phone", false));
	}

	@Test
	public void withoutABoundPhoneTheAccountEntriesLeadToBindingOne() throws Exception {
		// The server knows no phone of this QQ sign-in: its reply leaves the phone unset.
		signIn(99, "tok-none", "<<uid:qq123@1>>", "QQ user");
		// start is used instead of launch because launch waits for a phone number that this user
		// lacks.
		MainActivity main = start();
		// Without a phone, binding starts BindPhoneActivity with from set to bind_phone. Resetting
		// the password goes to BindPhoneOutsideActivity with login_type 1.
		assertEquals("bind_phone", click(main, R.id.bind_phone, BindPhoneActivity.class).getStringExtra("from"));
		assertEquals(1, click(main, R.id.reset_login_password, BindPhoneOutsideActivity.class).getIntExtra("login_type", 0));
	}

	@Test
	public void aNewNicknameIsSavedAndShownBackInTheCentre() throws Exception {
		signIn(11, "tok-alice", "alice", "Alice");
		// The controller is kept so that the launcher can be paused and resumed after the edit,
		// and the centre then shows the new name.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		openCentre(controller.get());
		Intent edit = click(controller.get(), R.id.rv_my_info_update_username, EditNickNameActivity.class);
		final EditNickNameActivity screen = Robolectric.buildActivity(EditNickNameActivity.class, edit).setup().get();
		EditText nick = (EditText) screen.findViewById(R.id.et_nickname);
		assertEquals("Alice", nick.getText().toString());
		// Two spaces count as an empty name and are refused with a toast, so the input is trimmed
		// before the check.
		nick.setText("  ");
		screen.findViewById(R.id.btn_nickname_save).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		nick.setText("Alicia");
		screen.findViewById(R.id.btn_nickname_save).performClick();
		Backend.waitFor(screen::isFinishing);
		// The stub server's first user record must now hold the new name.
		assertEquals("Alicia", ApiStubServer.data().getAsJsonArray("users").get(0).getAsJsonObject().get("name").getAsString());

		controller.pause().resume();
		assertEquals("Alicia", text(controller.get(), R.id.tv_my_info_username));
	}

	@Test
	public void aPhotoFromTheGalleryIsCroppedUploadedAndBecomesTheHead() throws Exception {
		signIn(11, "tok-alice", "alice", "Alice");
		MainActivity main = launch();
		main.findViewById(R.id.rv_my_info_update_photo).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the picker starts an ACTION_PICK for a result.
		shadowOf(picker).clickOnItem(1);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning a picked image uri makes the launcher start a crop request for a result.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop answer carries a 100 by 100 bitmap under "data". After the success toast, the
		// stub's photo record, the user's server record and the locally saved user must all hold
		// the same url.
		Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		Backend.waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject photo = ApiStubServer.data().getAsJsonArray("photos").get(0).getAsJsonObject();
		String url = photo.get("url").getAsString();
		assertEquals(11, photo.get("userId").getAsLong());
		assertEquals(url, ApiStubServer.data().getAsJsonArray("users").get(0).getAsJsonObject().get("image").getAsString());
		assertEquals(url, UserManager.getInstance().getUser().image());
	}
}
