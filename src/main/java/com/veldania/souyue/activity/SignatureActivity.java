/*
 * Lets the signed-in user edit a short profile signature. onCreate fills the text field from the
 * cached User and shows a character counter. A TextWatcher keeps that counter and its colour
 * current and cuts typing past 20 characters. onClick either clears the field or sends the text
 * through NewsRequest.updateProfile, keeping it in newSignature. When updateProfileSuccess runs,
 * it copies that text onto the User, saves it and closes the screen.
 */
package com.veldania.souyue.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.utils.UserManager;

public class SignatureActivity extends RightSwipeActivity implements View.OnClickListener {
	
	EditText signatureEdit;
	TextView limitText;
	private TextView submitView;
	private Button clearButton;
	private String signature;
	private String newSignature;
    
	private NewsRequest profileRequest;
	private com.veldania.souyue.module.User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signatrue);
		profileRequest = new NewsRequest(this);
		user = UserManager.getInstance().getUser();
		((TextView)findViewById(R.id.activity_bar_title)).setText(R.string.signatrue_title);
		submitView = (TextView) findViewById(R.id.btn_edit_signature_submit);
		submitView.setText(R.string.signatrue_btn_save);
		submitView.setOnClickListener(this);
		signatureEdit = (EditText)findViewById(R.id.et_signatrue);

		clearButton = (Button)findViewById(R.id.btn_signature_clear);
		limitText = (TextView)findViewById(R.id.tv_text_limit);
		clearButton.setOnClickListener(this);
		signatureEdit.setOnClickListener(this);

		getIntent();
		signature = user.signature();
		if (!TextUtils.isEmpty(signature) && signatureEdit != null) {
			signatureEdit.setText(signature);
		}
		
		String pattern = getString(R.string.signatrue_limit);
		// Null or empty gives 0; for example, "hello" fills the counter pattern with 5.
		int offset = signature != null && signature.length() >0 ? signature.length() : 0;
		limitText.setText(String.format(pattern, offset));

		signatureEdit.addTextChangedListener(new TextWatcher() {

			// The length limit is checked against the text captured in beforeTextChanged.
			private CharSequence previousText = "";
			private int selectionStart;
			private int selectionEnd;

			public final void afterTextChanged(Editable enderOver20W) {
				String pattern = getString(R.string.signatrue_limit);
				try {

					selectionStart = signatureEdit.getSelectionStart();
					selectionEnd = signatureEdit.getSelectionEnd();

					// Trim input beyond 20 characters
					if (previousText.length() > 20) {
						// Removes the characters from one before the cursor through the selection
						// end, which for a plain cursor is the one just typed; with the cursor at
						// 22 this deletes index 21. Any exception here is caught, and the finally
						// block still refreshes the counter.
						enderOver20W.delete(selectionStart - 1, selectionEnd);
						int tempSelection = selectionEnd;
						signatureEdit.setTextKeepState(enderOver20W);
						// Puts the cursor back at the saved position after setTextKeepState.
						if (tempSelection > 0)
							signatureEdit.setSelection(tempSelection);
					}

				} catch (Exception e) {

				} finally {
					limitText.setText(String.format(pattern, previousText.length()));
				}

			}

			public final void beforeTextChanged(CharSequence enderOver20W, int arg1,
					int arg2, int arg3) {
				previousText = enderOver20W;
			}

			public final void onTextChanged(CharSequence text, int arg1, int arg2,
					int arg3) {

				// The counter turns red at 20 or more characters and stays black below that.
				if(signatureEdit.getText().toString().length() < 20){
					limitText.setTextColor(Color.BLACK);
				}else{
					limitText.setTextColor(Color.RED);
				}


			}

		});


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_signature_clear:
			if(signatureEdit != null)
				signatureEdit.setText("");
			// Sets the counter text directly instead of formatting the pattern.
			limitText.setText("0/20");
			break;
		case R.id.btn_edit_signature_submit:
			newSignature = signatureEdit.getText().toString();
			// The request is sent only when a user with a token exists; otherwise save does
			// nothing.
			if(user != null && user.token() != null)
        	profileRequest.updateProfile(user.token(), null, null, null, newSignature);
			break;
			
		default:
			break;
		}
	}
	
	public void updateProfileSuccess(RequestStatus obj) {
		InputMethodManager imm=(InputMethodManager)
							   getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(signatureEdit.getWindowToken(),0);
		// Stores the text captured in onClick and persists the User before the screen finishes.
		user.signature_$eq(newSignature);
		UserManager.getInstance().saveUser(user);
		finish();
		// Called after finish so the closing screen uses these slide animations.
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		
	}
}
