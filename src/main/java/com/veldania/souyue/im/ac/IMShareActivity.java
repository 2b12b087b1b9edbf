/*
 * Lets the user pick a contact and sends that contact the news passed in through startShare as a
 * JSON message, then closes.
 */
package com.veldania.souyue.im.ac;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tuita.sdk.im.db.module.Contact;
import com.veldania.fightvison.R;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.im.services.IMService;

/**
 * Shares a news page with a friend: the friend tapped gets it as a shared-news message (type 9).
 */
public class IMShareActivity extends ContactsListActivity {

	public static void startShare(Context context, ImShareNews news) {
		// The news travels as a Serializable extra under the key "ImShareNews", the same key
		// onContactClick reads back.
		context.startActivity(new Intent(context, IMShareActivity.class).putExtra("ImShareNews", news));
	}

	@Override
	protected int getTitleId() {
		return R.string.im_share_title;
	}

	@Override
	protected void onContactClick(Contact contact) {
		ImShareNews news = (ImShareNews) getIntent().getSerializableExtra("ImShareNews");
		// Gson serializes the news into the message body, which IMService hands to the IM client
		// under the tapped contact's chat id.
		IMService.getInstance().sendMessage(contact.getChat_id(), 9, new Gson().toJson(news));
		Toast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show();
		// Finishing right after the send means one tap shares once.
		finish();
	}
}
