/*
 * Displays a single post passed as the serialized "selfCreateItem" extra: its title, its content
 * and its picture, loaded over HTTP. The title bar shows the nickname from the "contact" extra
 * when one is given; otherwise it keeps the layout's text.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuita.sdk.im.db.module.Contact;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.SelfCreateItem;

/**
 * One post a user wrote ("selfCreateItem"), under its author's name ("contact").
 */
public class SelfCreateDetailActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_create_detail);
		// The item is used below without a null check, so the screen needs this extra to be
		// present.
		SelfCreateItem item = (SelfCreateItem) getIntent().getSerializableExtra("selfCreateItem");
		Contact contact = (Contact) getIntent().getSerializableExtra("contact");
		if (contact != null) {
			((TextView) findViewById(R.id.activity_bar_title)).setText(contact.getNick_name());
		}
		((TextView) findViewById(R.id.self_create_title)).setText(item.title());
		((TextView) findViewById(R.id.self_create_content)).setText(item.content());
		PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, item.conpic(), (ImageView) findViewById(R.id.self_create_image));
		setCanRightSwipe(true);
	}
}
