package com.veldania.souyue.ent.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.model.SuccessPageInfo;

/**
 * Tells the buyer that the order won a prize and shows the prize's value from the order's
 * lottery info. Either button closes it and then tells the listener which one it was.
 */
public class PrizeDialog extends Dialog {

	/** Told which button was tapped: confirm true for the confirm button, false for close. */
	public static class DialogCloseListener {
		public void onClick(Dialog dialog, boolean confirm) {
		}
	}

	private SuccessPageInfo info;

	private DialogCloseListener closeListener;

	public PrizeDialog(Context context, int theme) {
		super(context, theme);
	}

	/** The lottery info of the order whose prize is shown. */
	public void setData(SuccessPageInfo info) {
		this.info = info;
	}

	public void setOnCloseListener(DialogCloseListener listener) {
		this.closeListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ent_prize_dialog);
		if (info != null) {
			((TextView) findViewById(R.id.ent_tv_prize_value)).setText(getContext().getString(
					R.string.ent_prize_value, String.format("%.2f", info.getGoodsValue())));
		}
		findViewById(R.id.ent_btn_prize_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (closeListener != null) {
					closeListener.onClick(PrizeDialog.this, true);
				}
			}
		});
		findViewById(R.id.ent_btn_prize_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (closeListener != null) {
					closeListener.onClick(PrizeDialog.this, false);
				}
			}
		});
	}
}
