/*
 * Lists the user's cards one page at a time, loading the next page when the list is scrolled to
 * its last row. The fields page, loading and hasMore carry the paging state. loadPage sets loading
 * and asks EntDataService for the current page. The callbacks clear loading, advance page on
 * success and stop paging once a short page arrives.
 */
package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.adapter.CardAdapter;
import com.veldania.souyue.ent.api.EntDataService;
import com.veldania.souyue.ent.api.callback.CardCallback;
import com.veldania.souyue.ent.model.Card;

import java.util.ArrayList;
import java.util.List;

public class CardListActivity extends BaseFragmentActivity implements
		AbsListView.OnScrollListener, CardCallback<Card> {

	private TextView titleView;
	private ImageButton backButton;
	private ListView cardList;
	private List<Card> cards = new ArrayList<Card>();
	private CardAdapter cardAdapter = new CardAdapter(this, cards);
	/**
	 * Next page to request, starting at 1; it advances only after a successful response, so a
	 * failure retries the same page.
	 */
	private long page = 1l;
	private boolean loading = false;
	private boolean hasMore = true;
	private boolean initialized = true;
	private long userId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ent_card_list);
		// Cards are listed for the user id passed in the "sy_user_id" extra, or 0 when it is
		// absent.
		userId = getIntent().getLongExtra("sy_user_id", 0);
		page = 1L;
		titleView = (TextView) findViewById(R.id.activity_bar_title);
		titleView.setText(R.string.my_self_card);
		backButton = (ImageButton) findViewById(R.id.goBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// placeholder rows until the first page arrives
		for (int i = 0; i < 10; ++i) {
			cards.add(null);
		}
		cardList = (ListView) findViewById(R.id.card_list);
		cardList.setAdapter(cardAdapter);
		cardList.setOnScrollListener(this);
		loadPage();

	}

	private void loadPage() {
		loading = true;
		EntDataService.listCards(userId, page, this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The loading flag keeps repeated scroll events from sending overlapping requests. Once a
		// failed first page has emptied the list, totalItemCount is 0 and no further request is
		// made from here.
		if (!loading && hasMore && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount == totalItemCount) {
			loadPage();
		}
	}

	@Override
	public void onSuccess(Card response) {

	}

	@Override
	public void onSuccess(List<Card> response) {
		// Page 1 overwrites the placeholders in place. If it returns 4 cards, rows 4 to 9 are
		// dropped.
		if (page == 1) {
			for (int i = 0; i < response.size(); ++i) {
				cards.set(i, response.get(i));
			}
			cards.subList(response.size(), cards.size()).clear();
		} else {
			cards.addAll(response);
		}
		// Pages are taken to hold 10 cards: a page of 10 keeps paging on, while a page of 7 ends
		// it.
		if (response.size() < 10) {
			hasMore = false;
		}
		page++;
		loading = false;
		cardAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Throwable e, String content) {
		// A failed first page drops the placeholder rows. A failed later page asks again on the
		// next scroll to the end.
		if (page == 1) {
			cards.clear();
			cardAdapter.notifyDataSetChanged();
		}
		loading = false;
	}
}
