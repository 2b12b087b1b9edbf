/*
 * Turns a list of Card objects into member-card rows for a ListView, reusing each row through a
 * ViewHolder kept in the view's tag. For a real card, getView fills the row from that card and
 * makes a tap open CardActivity for the card's mall. For a null entry it shows a placeholder with
 * the industry-0 icon and a loading text, and it makes the row inert.
 */
package com.veldania.souyue.ent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.activity.CardActivity;
import com.veldania.souyue.ent.model.Card;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The user's member cards, one row each: the mall's industry icon, the mall's name, the card
 * number and the expiry date. A null item is a row still loading. Tapping a card opens it.
 * Rows are inflated from the list's own context, so the adapter can be built before its
 * activity is created.
 */
public class CardAdapter extends BaseAdapter {

	private final Context context;
	private final List<Card> cards;
	/**
	 * One formatter serves every row; it renders expiry times as a four-digit year, month and day
	 * joined by hyphens.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public CardAdapter(Context context, List<Card> cards) {
		this.context = context;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so a card's id changes when cards before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.ent_card_list_item, parent, false);
			holder = new ViewHolder();
			holder.industryView = (ImageView) convertView.findViewById(R.id.card_item_industry);
			holder.nameView = (TextView) convertView.findViewById(R.id.card_item_name);
			holder.numberView = (TextView) convertView.findViewById(R.id.card_item_sn);
			holder.expireView = (TextView) convertView.findViewById(R.id.card_item_expire);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Card card = cards.get(position);
		// The placeholder branch resets every view and drops the listener, because a recycled row
		// may still carry a previous card's text and its click handler.
		if (card == null) {
			holder.industryView.setImageResource(Card.getIndustry(0).getIcon());
			holder.nameView.setText(R.string.ent_card_loading);
			holder.numberView.setText("");
			holder.expireView.setText("");
			convertView.setOnClickListener(null);
			// setOnClickListener marks a view clickable even when it is given null, so
			// clickability is turned off only after the listener is cleared; swapping these two
			// lines would leave the row clickable.
			convertView.setClickable(false);
			return convertView;
		}
		// Strings are built from the list's own context, the same one the rows are inflated from.
		Context rowContext = parent.getContext();
		holder.industryView.setImageResource(Card.getIndustry(card.getCate_id()).getIcon());
		holder.nameView.setText(card.getSrp_word());
		holder.numberView.setText(rowContext.getString(R.string.ent_card_sn, card.getCard_sn()));
		// A card without an expiry time gets empty text, so a reused row never keeps another
		// card's date.
		holder.expireView.setText(card.getExpire_time() == null ? "" : rowContext.getString(
				R.string.ent_card_expire, dateFormat.format(card.getExpire_time())));
		// The listener captures the final card of this position and starts the activity from the
		// tapped view's context.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), CardActivity.class);
				intent.putExtra("from_souyue", true);
				intent.putExtra("mall_id", card.getMall_id());
				v.getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	private static final class ViewHolder {
		ImageView industryView;
		TextView nameView;
		TextView numberView;
		TextView expireView;
	}
}
