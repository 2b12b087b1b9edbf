/*
 * Watches a password box and hands its text to the listener once it holds six characters. show
 * clears the box first, so each showing starts empty.
 */
package com.veldania.souyue.ent.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.veldania.fightvison.R;

/**
 * Asks for the six-digit pay password; the sixth digit hands it to the listener. Each showing
 * starts with an empty box.
 */
public class PasswordDialog extends Dialog {

	public interface PasswordListener {
		void onPasswordInput(String password);
	}

	private static final int LENGTH = 6;

	private final EditText passwordEdit;
	private PasswordListener passwordListener;

	public PasswordDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.ent_password_dialog);
		passwordEdit = (EditText) findViewById(R.id.ent_et_password);
		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires each time the text becomes exactly six characters long, including after
				// deleting and retyping; shorter or longer text is ignored.
				if (s.length() == LENGTH && passwordListener != null) {
					passwordListener.onPasswordInput(s.toString());
				}
			}
		});
	}

	public void setPasswordListener(PasswordListener listener) {
		passwordListener = listener;
	}

	@Override
	public void show() {
		// Clearing before show fires the watcher with length 0, which the length check ignores.
		passwordEdit.setText("");
		super.show();
	}
}
