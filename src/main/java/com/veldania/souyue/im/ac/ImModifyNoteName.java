/*
 * Shows a friend's current note name in an edit field. On save it trims the name, stores it
 * through IMService and hands it back to the caller as the activity result before closing.
 */
package com.veldania.souyue.im.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.im.services.IMService;

/**
 * Edits a friend's note name ("ImModifyNoteName", for the friend "user_id"); saving keeps it with
 * the contact and returns it to the caller.
 */
public class ImModifyNoteName extends IMBaseActivity implements View.OnClickListener {

	private EditText nameView;
	private long userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_modify_note_name);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.im_note_name_title);
		// Without a "user_id" extra, userId stays 0 and that value is what setCommentName receives
		// on save.
		userId = getIntent().getLongExtra("user_id", 0);
		nameView = (EditText) findViewById(R.id.im_note_name);
		nameView.setText(getIntent().getStringExtra("ImModifyNoteName"));
		findViewById(R.id.im_note_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimming means a name of only spaces is saved as the empty string.
		String name = nameView.getText().toString().trim();
		IMService.getInstance().setCommentName(userId, name);
		// The result uses the same extra key the caller passed the old name in, so the caller
		// reads the new name back under that key.
		setResult(RESULT_OK, new Intent().putExtra("ImModifyNoteName", name));
		finish();
	}
}
