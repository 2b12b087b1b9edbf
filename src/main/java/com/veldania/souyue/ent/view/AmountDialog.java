/*
 * Collects a bill amount from a text box and an optional cashier from a spinner that setCashiers
 * fills. The confirm button always closes the dialog. The listener is called only when the trimmed
 * text parses to a number above zero. It then gets that text as typed, together with the selected
 * cashier, or null when none can be picked.
 */
package com.veldania.souyue.ent.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.model.Cashier;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the bill amount and, when the shop has cashiers, which one takes the payment. Confirm
 * hands an amount above 0 and the cashier to the listener; without such an amount it only
 * closes.
 */
public class AmountDialog extends Dialog {

	public interface AmountListener {
		void onAmountSelected(String amount, Cashier cashier);
	}

	private final EditText amountEdit;
	private final Spinner cashierSpinner;
	private List<Cashier> cashiers = new ArrayList<Cashier>();
	private AmountListener amountListener;

	public AmountDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.ent_amount_dialog);
		amountEdit = (EditText) findViewById(R.id.ent_et_amount);
		cashierSpinner = (Spinner) findViewById(R.id.ent_sp_cashier);
		findViewById(R.id.ent_btn_amount_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String amount = amountEdit.getText().toString().trim();
				// The dialog closes before the amount is checked, so an empty or invalid amount
				// only dismisses it.
				dismiss();
				if (amountListener != null && isPositive(amount)) {
					// An empty adapter gives position -1, so the range check yields a null cashier
					// instead of reading past the list.
					int selected = cashierSpinner.getSelectedItemPosition();
					amountListener.onAmountSelected(amount,
							selected >= 0 && selected < cashiers.size() ? cashiers.get(selected) : null);
				}
			}
		});
	}

	private static boolean isPositive(String amount) {
		try {
			// "12.5" gives true, while "0", "-3", "" and "abc" give false.
			return Double.parseDouble(amount) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public void setAmountListener(AmountListener listener) {
		amountListener = listener;
	}

	public void setAmount(String amount) {
		amountEdit.setText(amount);
	}

	/** The cashiers to choose from, the first one chosen. */
	public void setCashiers(List<Cashier> cashiers) {
		// A null list is held as an empty list, so the confirm handler can still check its size.
		this.cashiers = cashiers == null ? new ArrayList<Cashier>() : cashiers;
		List<String> names = new ArrayList<String>();
		for (Cashier cashier : this.cashiers) {
			names.add(cashier.getName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cashierSpinner.setAdapter(adapter);
		// With no cashiers the spinner is hidden, and the listener gets null.
		cashierSpinner.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
	}

	public void setSelectedCashier(Cashier cashier) {
		// Selects the last entry whose id equals the given cashier's id; if none matches, the
		// selection stays as it was.
		for (int i = 0; i < cashiers.size(); i++) {
			if (cashiers.get(i).getCashier_id() == cashier.getCashier_id()) {
				cashierSpinner.setSelection(i);
			}
		}
	}
}
