/*
 * Tests posting and listing reviews through CommentActivity, the mall's review tab, and the user's
 * own review list. post builds CommentActivity without extras, fills in the rating and text, and
 * presses send; the validation toasts and the stub server's review array show what was accepted. A
 * review written from the mall's tab returns a result whose type updates that tab's counts. The
 * tests also cover a second review from the same user being refused, and a user's own reviews
 * counted per kind.
 */
package com.veldania.souyue.ent.activity;

import static com.veldania.souyue.ent.activity.MallScreens.started;
import static com.veldania.souyue.ent.activity.MallScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class MallCommentTest {

	/**
	 * The seed has one good, one medium and one bad review for the mall.
	 */
	private static final List<String> SEED_COUNTS = Arrays.asList("好评(1)", "中评(1)", "差评(1)");

	@Before
	public void setUp() {
		Backend.start();
	}

	private static List<String> tabs(Activity activity) {
		// The indicator's texts are the tab labels, each a review kind followed by its count in
		// brackets.
		return texts(activity.findViewById(R.id.indicator));
	}

	/** CommentActivity as CommentFragment opens it (no extras), with this rating and text sent. */
	private static CommentActivity post(float rating, String text) {
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
		((RatingBar) activity.findViewById(R.id.rb_comment)).setRating(rating);
		((EditText) activity.findViewById(R.id.et_comment_content)).setText(text);
		activity.findViewById(R.id.btn_comment).performClick();
		return activity;
	}

	@Test
	public void theReviewTabCountsTheMallsReviewsAndAPostedReviewJoinsThem() throws Exception {
		Backend.signIn(11, "tok-alice", "");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		EntUiHelper.openMall(host, "示例商城", 1001, false, false);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, started(host, MainActivity.class))
				.setup().get();
		main.findViewById(R.id.main_footbar_news).performClick();
		// Opening the news footer shows the review tab, whose labels end up matching the seed
		// counts.
		Backend.waitFor(() -> tabs(main).equals(SEED_COUNTS));

		main.findViewById(R.id.btn_comment).performClick();
		// The review screen is started for a result, so its result can later be fed back to the
		// mall screen.
		ShadowActivity.IntentForResult write = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CommentActivity.class.getName(), write.intent.getComponent().getClassName());
		final CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, write.intent).setup().get();
		((RatingBar) comment.findViewById(R.id.rb_comment)).setRating(5);
		((EditText) comment.findViewById(R.id.et_comment_content)).setText("新店装修漂亮，服务热情。");
		comment.findViewById(R.id.btn_comment).performClick();
		Backend.waitFor(comment::isFinishing);
		// A successful post finishes the screen with result code 1, and a type of 1 for the
		// five-star review.
		assertEquals(1, shadowOf(comment).getResultCode());
		assertEquals(1, shadowOf(comment).getResultIntent().getIntExtra("type", 0));
		// The stub server now holds four reviews: the three seeded ones plus this one.
		assertEquals(4, ApiStubServer.data().getAsJsonObject("ent").getAsJsonArray("reviews").size());

		// Passing the result back to the mall screen adds one to the good count without reloading
		// the other tabs.
		shadowOf(main).receiveResult(write.intent, 1, shadowOf(comment).getResultIntent());
		assertEquals(Arrays.asList("好评(2)", "中评(1)", "差评(1)"), tabs(main));
	}

	@Test
	public void aReviewNeedsARatingAndFiveToOneHundredFiftyCharacters() {
		Backend.signIn(11, "tok-alice", "");
		MallScreens.openMall();
		// Checks run in order: first a rating is required, then non-empty content, then a length
		// of 5 to 150 characters. 很好 is two characters, so it fails the last check.
		assertFalse(post(0, "环境很好，服务周到。").isFinishing());
		assertEquals("请先选择评分", ShadowToast.getTextOfLatestToast());
		post(4, "");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		post(4, "很好");
		assertEquals("点评内容须在5到150字之间", ShadowToast.getTextOfLatestToast());
		// None of the three rejected posts reached the server, so it still holds the three seeded
		// reviews.
		assertEquals(3, ApiStubServer.data().getAsJsonObject("ent").getAsJsonArray("reviews").size());
	}

	@Test
	public void aSecondReviewOfTheSameUserIsRefused() throws Exception {
		// User 12 already has a seeded review of this mall, so the server refuses the new one and
		// the screen stays open.
		Backend.signIn(12, "tok-bob", "");
		MallScreens.openMall();
		CommentActivity activity = post(4, "第二次来，依然不错。");
		Backend.waitFor(() -> "您已经发表过点评！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void myReviewsCountAndListTheUsersOwnReviews() throws Exception {
		Backend.signIn(12, "tok-bob", "");
		Activity host = MallScreens.openMall();
		EntUiHelper.openMyComments(host);
		final UserCommentListActivity mine = Robolectric.buildActivity(UserCommentListActivity.class,
				started(host, UserCommentListActivity.class)).setup().get();
		// User 12 has two good reviews, no medium ones and one bad one.
		Backend.waitFor(() -> tabs(mine).equals(Arrays.asList("好评(2)", "中评(0)", "差评(1)")));
		final ListView good = goodList(mine);
		Backend.waitFor(() -> good.getAdapter().getCount() == 3);
		List<String> malls = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			// The first text of each row is the mall name; both names must show up, in either
			// order.
			malls.add(texts(good.getAdapter().getView(i, null, good)).get(0));
		}
		assertTrue(malls.containsAll(Arrays.asList("示例商城", "示例餐厅")));
	}

	private static ListView goodList(UserCommentListActivity activity) {
		// The user's review list holds one CommentListFragment per kind, and type 1 picks the
		// good-review page.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (((CommentListFragment) f).getType() == 1) {
				return (ListView) f.getView().findViewById(R.id.ent_comment_list);
			}
		}
		throw new AssertionError("no good-review page");
	}
}
