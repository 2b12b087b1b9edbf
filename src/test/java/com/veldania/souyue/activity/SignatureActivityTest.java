/*
 * Robolectric tests of SignatureActivity, where the signed-in user edits a signature of at most 20
 * characters. submit() builds the screen, either clears the field with the clear button or types
 * the text, and then taps submit. The tests compare the result with the user record in
 * ApiStubServer's users array and with UserManager's cached user. Signing in with tok-expired
 * covers the path where the server rejects the save.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.utils.UserManager;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class SignatureActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	/**
	 * Looks users up by position in the array, not by id: these tests read index 0 for user 11 and
	 * index 2 for user 13.
	 */
	private static String serverSignature(int user) {
		JsonObject stored = ApiStubServer.data().getAsJsonArray("users").get(user).getAsJsonObject();
		return stored.get("signature").getAsString();
	}

	private static SignatureActivity submit(String signature) throws Exception {
		final SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class).setup().get();
		EditText edit = (EditText) activity.findViewById(R.id.et_signatrue);
		// An empty signature is entered through the clear button, which is checked to reset the
		// counter to "0/20".
		if (signature.isEmpty()) {
			activity.findViewById(R.id.btn_signature_clear).performClick();
			assertEquals("0/20", ((TextView) activity.findViewById(R.id.tv_text_limit)).getText().toString());
		} else {
			edit.setText(signature);
		}
		activity.findViewById(R.id.btn_edit_signature_submit).performClick();
		return activity;
	}

	@Test
	public void savedSignatureComesBack() throws Exception {
		Backend.signIn(11, "tok-alice", "Hello from Alice");
		final SignatureActivity activity = submit("New motto");
		Backend.waitFor(activity::isFinishing);
		assertEquals("New motto", serverSignature(0));
		assertEquals("New motto", UserManager.getInstance().getUser().signature());

		SignatureActivity again = Robolectric.buildActivity(SignatureActivity.class).setup().get();
		assertEquals("New motto", ((EditText) again.findViewById(R.id.et_signatrue)).getText().toString());
		// The reopened screen is filled from the saved signature; its counter reads "9/20" because
		// "New motto" has 9 characters.
		assertEquals("9/20", ((TextView) again.findViewById(R.id.tv_text_limit)).getText().toString());
	}

	@Test
	public void anEmptySignatureIsSavedEmpty() throws Exception {
		Backend.signIn(11, "tok-alice", "Hello from Alice");
		final SignatureActivity activity = submit("");
		Backend.waitFor(activity::isFinishing);
		assertEquals("", serverSignature(0));
		assertEquals("", UserManager.getInstance().getUser().signature());
	}

	@Test
	public void anExpiredLoginShowsTheAuthErrorAndKeepsTheOldSignature() throws Exception {
		// With the expired token the save is rejected. The relogin message appears in a dialog,
		// the screen stays open, the cached signature stays "old" and the record at index 2 stays
		// empty.
		Backend.signIn(13, "tok-expired", "old");
		SignatureActivity activity = submit("Rejected");
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("登录已失效，请重新登录",
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
		assertFalse(activity.isFinishing());
		assertEquals("old", UserManager.getInstance().getUser().signature());
		assertEquals("", serverSignature(2));
	}
}
