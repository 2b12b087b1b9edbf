/*
 * Exercises the mall's membership card screens against the test backend, with the mall opened in
 * setUp as the host for each launch. openCard uses the card launcher and waits until a card number
 * is shown. subscribed scans the stub server's subscription data for user 11 and a given srp id.
 * The tests cover getting a card for the first time, retrying after a failed card request, and the
 * signed-in user's card list, whose rows open their own card.
 */
package com.veldania.souyue.ent.activity;

import static com.veldania.souyue.ent.activity.MallScreens.started;
import static com.veldania.souyue.ent.activity.MallScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class MallCardTest {

	/**
	 * This is the mall screen opened in setUp; card and card-list intents are read back from it.
	 */
	private Activity host;

	@Before
	public void setUp() {
		Backend.start();
		host = MallScreens.openMall();
	}

	private CardActivity openCard() throws Exception {
		EntUiHelper.openCard(host, Card.CardColor.DEFAULT, "会员卡");
		final CardActivity card = Robolectric.buildActivity(CardActivity.class, started(host, CardActivity.class))
				.setup().get();
		// An empty card number means the card has not loaded yet, so the wait ends once any number
		// is shown.
		Backend.waitFor(() -> text(card, R.id.card_no).length() > 0);
		return card;
	}

	private static boolean subscribed(String srpId) {
		// Only user 11 is matched, which is the user the first test signs in as.
		for (JsonElement sub : ApiStubServer.data().getAsJsonArray("subscriptions")) {
			if (sub.getAsJsonObject().get("userId").getAsLong() == 11
					&& srpId.equals(sub.getAsJsonObject().get("srpId").getAsString())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theMallsCardSubscribesThenShowsTheCardAndGreetsOnlyTheFirstTime() throws Exception {
		Backend.signIn(11, "tok-alice", "");
		CardActivity card = openCard();
		assertEquals("1001000011", text(card, R.id.card_no));
		assertEquals("示例商城", text(card, R.id.card_srp_word));
		// The greeting toast marks the first time this user gets the mall's card.
		assertEquals("恭喜你获得一张示例商城会员卡，请在会员中心查看", ShadowToast.getTextOfLatestToast());
		// Getting the card also subscribes user 11 to srp id 1001 on the stub server.
		assertTrue(subscribed("1001"));
		assertEquals(View.GONE, card.findViewById(R.id.ll_data_loading).getVisibility());

		// Toasts are cleared here, so a null below shows that the second open raised no toast, not
		// just that an older toast was left behind.
		ShadowToast.reset();
		openCard();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedCardRequestShowsTheErrorAndATapRetries() throws Exception {
		Backend.signIn(11, "tok-alice", "");
		// Only the next card.add call fails with status 500, so the retry after the tap succeeds.
		ApiStubServer.failNext("card.add", 500);
		EntUiHelper.openCard(host, Card.CardColor.DEFAULT, "会员卡");
		final CardActivity card = Robolectric.buildActivity(CardActivity.class, started(host, CardActivity.class))
				.setup().get();
		Backend.waitFor(() -> card.getString(R.string.loading_view_net_error).equals(text(card, R.id.loading_view_text)));
		// Tapping the loading view, which is showing the network error, sends the card request
		// again.
		card.findViewById(R.id.ll_data_loading).performClick();
		Backend.waitFor(() -> "1001000011".equals(text(card, R.id.card_no)));
	}

	@Test
	public void myCardsListTheUsersCardsAndARowOpensThatCard() throws Exception {
		Backend.signIn(12, "tok-bob", "");
		EntUiHelper.openMemberCard(host);
		Intent open = started(host, CardListActivity.class);
		// The list launcher passes the signed-in user's id, 12, as an extra.
		assertEquals(12, open.getLongExtra("sy_user_id", 0));
		CardListActivity list = Robolectric.buildActivity(CardListActivity.class, open).setup().get();
		final ListView cards = (ListView) list.findViewById(R.id.card_list);
		Backend.waitFor(() -> cards.getAdapter().getItem(0) != null);
		assertEquals(1, cards.getAdapter().getCount());
		View row = cards.getAdapter().getView(0, null, cards);
		assertEquals("示例商城", ((TextView) row.findViewById(R.id.card_item_name)).getText().toString());
		assertEquals("卡号：1001000012", ((TextView) row.findViewById(R.id.card_item_sn)).getText().toString());

		row.performClick();
		Intent souyueCard = started(list, CardActivity.class);
		// A card opened from the list carries from_souyue=true.
		assertTrue(souyueCard.getBooleanExtra("from_souyue", false));
		final CardActivity card = Robolectric.buildActivity(CardActivity.class, souyueCard).setup().get();
		Backend.waitFor(() -> "1001000012".equals(text(card, R.id.card_no)));
		// A card opened from the list shows no greeting toast.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
