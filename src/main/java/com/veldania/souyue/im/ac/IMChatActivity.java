/*
 * Runs one chat screen. start puts the chat type and id in the extras; the id finds the contact
 * for the title and the messages for the adapter. Type 0 shows the profile button, and type 4
 * makes the adapter show cards. Sending adds the message returned by IMService to the adapter and
 * clears the input. The adapter's edit mode, watched through a data set observer, decides whether
 * the input row or the delete button shows, and back leaves edit mode before it leaves the screen.
 */
package com.veldania.souyue.im.ac;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuita.sdk.im.db.module.Contact;
import com.veldania.fightvison.R;
import com.veldania.souyue.im.message.MessageAdapter;
import com.veldania.souyue.im.services.IMService;
import com.veldania.souyue.module.ChatMsgEntity;

/**
 * A chat: its messages, a text to send, and (with a friend) the friend's profile. Chat type 0 is a
 * friend, 4 a service account, whose messages are cards.
 */
public class IMChatActivity extends IMBaseActivity implements View.OnClickListener {

	private long chatId;
	private EditText input;
	private MessageAdapter<ChatMsgEntity> adapter;

	public static void start(Context context, int chatType, long chatId) {
		Intent intent = new Intent(context, IMChatActivity.class);
		intent.putExtra("chat_type", chatType);
		intent.putExtra("chat_id", chatId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat);
		// Missing extras give type 0 and id 0.
		int chatType = getIntent().getIntExtra("chat_type", 0);
		chatId = getIntent().getLongExtra("chat_id", 0);
		Contact contact = IMService.getInstance().getContact(chatId);
		// Without a stored contact the bar keeps the title the layout gives it.
		if (contact != null) {
			String note = contact.getComment_name();
			((TextView) findViewById(R.id.activity_bar_title)).setText(note == null || note.length() == 0 ? contact.getNick_name() : note);
		}
		View info = findViewById(R.id.im_chat_info);
		info.setVisibility(chatType == 0 ? View.VISIBLE : View.GONE);
		info.setOnClickListener(this);
		input = (EditText) findViewById(R.id.im_chat_input);
		findViewById(R.id.im_chat_send).setOnClickListener(this);
		findViewById(R.id.im_chat_delete).setOnClickListener(this);
		// The last argument is true only for type 4, turning on card display.
		adapter = new MessageAdapter<ChatMsgEntity>(this, IMService.getInstance().getMessages(chatId), chatType == 4);
		// Edit mode swaps the input row for the delete button.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				// The two views flip together, so exactly one of the delete button and the input
				// row shows.
				findViewById(R.id.im_chat_delete).setVisibility(adapter.isEditMode() ? View.VISIBLE : View.GONE);
				findViewById(R.id.im_chat_input_row).setVisibility(adapter.isEditMode() ? View.GONE : View.VISIBLE);
			}
		});
		((ListView) findViewById(R.id.im_chat_list)).setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_chat_send:
			// The text is trimmed, so input of only spaces sends nothing and stays in the field.
			String text = input.getText().toString().trim();
			if (text.length() > 0) {
				// The message appears in the list at once from the return of sendMessage; the 0 is
				// passed on as given.
				adapter.add(IMService.getInstance().sendMessage(chatId, 0, text));
				input.setText("");
			}
			break;
		case R.id.im_chat_delete:
			adapter.deleteChecked();
			break;
		case R.id.im_chat_info:
			Intent intent = new Intent(this, ImFriendInfoActivity.class);
			// chatId goes out as the friend's uid; this button shows only for type 0, a friend
			// chat.
			intent.putExtra("uid", chatId);
			intent.putExtra("is_from_chat", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// In edit mode the first back press only leaves edit mode; a second press closes the
		// screen.
		if (adapter.isEditMode()) {
			adapter.setEditMode(false);
		} else {
			super.onBackPressed();
		}
	}
}
