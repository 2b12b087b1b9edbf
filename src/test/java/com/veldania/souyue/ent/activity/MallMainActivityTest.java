/*
 * Shared helpers for the mall screen tests, plus tests of the mall's main activity. start resets
 * the backend and signs in a guest; openFromLauncher clicks the launcher's mall tab and returns
 * the Intent it started; openMall builds the mall from that Intent and waits for its menus and its
 * footer; shown returns the single visible tab fragment. The other test classes call these in that
 * order: start in setUp, then openMall, then shown. The tests here cover the footer tabs and their
 * fragments, the sign-in gate on the card tab, and the back key on a mall opened from a push.
 */
package com.veldania.souyue.ent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.Backend;
import com.veldania.souyue.ent.ui.EntUiHelper;

@RunWith(RobolectricTestRunner.class)
public class MallMainActivityTest {

	@Before
	public void setUp() {
		start();
	}

	/** The stand-in with its seed, and no one signed in but a guest (the user outlives a test in memory). */
	static void start() {
		Backend.start();
		// Guest 90 is the user every test starts with; tests that need a real user call
		// Backend.signIn after this.
		Backend.guest(90, "guest-90");
	}

	/** The launcher's mall tab, clicked: the Intent it starts. */
	static Intent openFromLauncher() {
		// A full launcher is built and set up so the tab click runs its real handler.
		com.veldania.souyue.activity.MainActivity launcher = Robolectric
				.buildActivity(com.veldania.souyue.activity.MainActivity.class).setup().get();
		Backend.tab(launcher, R.string.tab_mall);
		// Only the Intent is returned; the mall activity is not started here.
		return shadowOf(launcher).getNextStartedActivity();
	}

	/** The mall's main screen from the launcher, once its footer is rebuilt from the bottom menus. */
	static MainActivity openMall() throws InterruptedException {
		// Building the mall from the launcher's own Intent gives it whatever extras the launcher
		// put there.
		final MainActivity mall = Robolectric.buildActivity(MainActivity.class, openFromLauncher()).setup().get();
		// getMenus stays null until the bottom menus have arrived from the backend.
		Backend.waitFor(() -> mall.getMenus() != null);
		// Half a second of main-looper time lets posted UI work, such as the footer rebuild, run
		// before tests read it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return mall;
	}

	/** The tab fragment on show. */
	static Fragment shown(MainActivity mall) {
		// Idling first runs pending fragment transactions, so the scan sees the tab just selected.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment visible = null;
		for (Fragment f : mall.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				// Fails if a second fragment is visible too, so a tab switch must hide the
				// previous tab.
				assertEquals(null, visible);
				visible = f;
			}
		}
		// Null when no fragment is visible.
		return visible;
	}

	@Test
	public void theLauncherOpensTheMallWhoseFooterTabsSwitchFragments() throws Exception {
		Intent intent = openFromLauncher();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity mall = openMall();
		// Opening the mall sets the mall id and name that other screens read from EntUiHelper.
		assertEquals(1001L, EntUiHelper.getMallId());
		assertEquals("示例商城", EntUiHelper.getMallName());
		assertEquals(View.VISIBLE, mall.findViewById(R.id.main_linearlayout_footer).getVisibility());
		assertEquals("商品", ((TextView) mall.findViewById(R.id.footer_textview_cate)).getText().toString());
		assertEquals("会员", ((TextView) mall.findViewById(R.id.footer_textview_map)).getText().toString());
		assertTrue(shown(mall) instanceof HomeFragment);

		mall.findViewById(R.id.main_footbar_category).performClick();
		assertTrue(shown(mall) instanceof CateFragment);
		mall.findViewById(R.id.main_footbar_news).performClick();
		assertTrue(shown(mall) instanceof CommentFragment);
		// The shop tab is gated for a guest: a login-required toast, the sign-in screen, and the
		// comment tab stays on show.
		mall.findViewById(R.id.main_footbar_shop).performClick();
		assertEquals(mall.getString(R.string.ent_login_required), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shown(mall) instanceof CommentFragment);
		mall.findViewById(R.id.main_footbar_setting).performClick();
		assertTrue(shown(mall) instanceof MorePagerFragment);

		// After signing in, the same tab opens the card fragment, whose card number arrives later,
		// hence the wait.
		Backend.signIn(11, "tok-alice", "sig");
		mall.findViewById(R.id.main_footbar_shop).performClick();
		assertTrue(shown(mall) instanceof CardFragment);
		final TextView cardNo = (TextView) mall.findViewById(R.id.card_no);
		Backend.waitFor(() -> "1001000011".equals(cardNo.getText().toString()));
		mall.findViewById(R.id.main_footbar_home).performClick();
		assertTrue(shown(mall) instanceof HomeFragment);
	}

	@Test
	public void backOnAMallOpenedFromAPushRestartsItsMainScreen() {
		// Built without the launcher, from an Intent holding only the fromPush flag.
		Intent intent = new Intent().putExtra("fromPush", true);
		MainActivity mall = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// True means back was consumed: the mall starts its main screen again and finishes this
		// instance.
		assertTrue(mall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(MainActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
		assertTrue(mall.isFinishing());

		// Without fromPush, back starts no other screen.
		MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
		plain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(plain).getNextStartedActivity());
	}
}
