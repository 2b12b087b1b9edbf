/*
 * Starts MyCommerceStreetActivity through ActivityLauncher.start from a MainActivity, with user 11
 * signed in. It checks the screen's title bar. It also checks that the two entries start
 * CardListActivity, carrying the user's id as sy_user_id, and UserCommentListActivity.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.ent.activity.CardListActivity;
import com.veldania.souyue.ent.activity.UserCommentListActivity;
import com.veldania.souyue.utils.ActivityLauncher;

@RunWith(RobolectricTestRunner.class)
public class MyCommerceStreetActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signIn(11, "tok-alice", "");
	}

	@Test
	public void theStreetOpensTheUsersCardsAndReviews() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// An empty Bundle array adds no extras. The started intent is read back from the main
		// screen's shadow and used to build the street screen.
		ActivityLauncher.start(main, MyCommerceStreetActivity.class, new android.os.Bundle[0]);
		Intent intent = shadowOf(main).getNextStartedActivity();
		MyCommerceStreetActivity street = Robolectric.buildActivity(MyCommerceStreetActivity.class, intent).setup().get();
		assertEquals("我的手机街", ((TextView) street.findViewById(R.id.activity_bar_title)).getText().toString());

		street.findViewById(R.id.im_user_info_selfcard).performClick();
		Intent cards = shadowOf(street).getNextStartedActivity();
		assertEquals(CardListActivity.class.getName(), cards.getComponent().getClassName());
		// 11 is the user id passed to Backend.signIn in setUp, so the card list is opened for the
		// signed-in user.
		assertEquals(11, cards.getLongExtra("sy_user_id", 0));
		street.findViewById(R.id.im_user_info_selfentcomment).performClick();
		// The review entry is checked by target class only.
		assertEquals(UserCommentListActivity.class.getName(), shadowOf(street).getNextStartedActivity().getComponent().getClassName());
	}
}
