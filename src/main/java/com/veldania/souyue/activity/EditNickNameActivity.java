/*
 * Edits the nickname. onClick sends the trimmed text through updateProfile with the user's token
 * and keeps it in newNick. updateProfileSuccess then writes it into the user, saves the user and
 * closes.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.utils.UserManager;

/**
 * Changes the nickname of the user passed as "EditNickNameActivity.USER". The stored user takes
 * the new name once the server has it.
 */
public class EditNickNameActivity extends RightSwipeActivity implements View.OnClickListener {

	private User user;
	private EditText nickEdit;
	/**
	 * Kept from the last click until the success callback writes it.
	 */
	private String newNick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_nickname);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.edit_nickname_title);
		user = (User) getIntent().getSerializableExtra("EditNickNameActivity.USER");
		nickEdit = (EditText) findViewById(R.id.et_nickname);
		nickEdit.setText(user.name());
		findViewById(R.id.btn_nickname_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		newNick = nickEdit.getText().toString().trim();
		// Text that is empty after trimming shows a toast and sends nothing.
		if (TextUtils.isEmpty(newNick)) {
			Toast.makeText(this, R.string.nickname_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		new NewsRequest(this).updateProfile(user.token(), null, newNick, null, null);
	}

	public void updateProfileSuccess(RequestStatus status) {
		// The user object changes only after the server has accepted the name, so a failed request
		// leaves it as it was.
		user.name_$eq(newNick);
		UserManager.getInstance().saveUser(user);
		finish();
		// Slides out with the right-hand animations.
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
}
