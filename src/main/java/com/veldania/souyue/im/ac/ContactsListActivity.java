/*
 * Lists the contacts IMService holds by note name, or by nickname when the note is null or empty.
 * The contacts list and the names list are built in the same loop and order, so a row position
 * indexes both. getTitleId and onContactClick are the points where a subclass can change the title
 * and what a tap does.
 */
package com.veldania.souyue.im.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuita.sdk.im.db.module.Contact;
import com.veldania.fightvison.R;
import com.veldania.souyue.im.services.IMService;
import com.veldania.souyue.im.util.ImUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's friends by note name or nickname; a tap opens the friend's profile.
 */
public class ContactsListActivity extends IMBaseActivity implements AdapterView.OnItemClickListener {

	private List<Contact> contacts;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, ContactsListActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_contacts);
		((TextView) findViewById(R.id.activity_bar_title)).setText(getTitleId());
		contacts = IMService.getInstance().getContacts();
		List<String> names = new ArrayList<String>();
		for (Contact contact : contacts) {
			String note = contact.getComment_name();
			// Example: an empty note and nickname N show N; a note M shows M whatever the nickname
			// is.
			names.add(note == null || note.length() == 0 ? contact.getNick_name() : note);
		}
		ListView list = (ListView) findViewById(R.id.im_contacts_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	protected int getTitleId() {
		return R.string.im_contacts_title;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is also the index into contacts, because names was filled in the same
		// order.
		onContactClick(contacts.get(position));
	}

	protected void onContactClick(Contact contact) {
		ImUtils.openFriendInfo(this, contact, 0);
	}
}
