/*
 * A bottom dialog that shows a grid of share targets and reports the chosen share-type id to a
 * SharePositionListener. The constructor stores the id list. onCreate runs when the dialog is
 * first shown; it builds the ShareMenuAdapter from that list and wires
 * SharePickerItemClickListener, which calls the listener and dismisses. showAtBottom sets
 * animation, placement and size, then shows the dialog.
 */
package com.veldania.souyue.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.veldania.fightvison.R;
import com.veldania.souyue.activity.SharePositionListener;

import java.util.ArrayList;
import java.util.List;

public final class SharePickerDialog extends Dialog {

	private Context context;
	/**
	 * Package-visible, like adapter, so the click listener can read the chosen id and report it.
	 */
	SharePositionListener pickerMethod;
	private GridView gridView;
	ShareMenuAdapter adapter;
	private List<Integer> titles = new ArrayList<Integer>();

	public SharePickerDialog(Context context,
			SharePositionListener pickerMethod, List<Integer> titles) {
		super(context, R.style.Dialog_SNS);
		this.context = context;
		this.pickerMethod = pickerMethod;
		this.titles = titles;
		// The cast requires context to be an Activity; any other Context throws ClassCastException
		// here.
		setOwnerActivity((Activity) context);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sharesnsdialog);
		// Uses the plain constructor plus setTitles, so the grid shows exactly the ids passed in,
		// in that order.
		this.adapter = new ShareMenuAdapter(context);
		this.adapter.setTitles(titles);
		this.gridView = (GridView) findViewById(R.id.share_gridview);
		this.gridView.setAdapter(adapter);
		this.adapter.notifyDataSetChanged();
		this.gridView
				.setOnItemClickListener(new SharePickerItemClickListener(this));
	}

	public final void showAtBottom() {
		Window window = this.getWindow();
		window.setWindowAnimations(R.style.share_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = -1;
		wl.y = -1;
		window.setAttributes(wl);
		// Bottom gravity with a full-width, wrap-content layout pins the dialog to the foot of the
		// screen; a touch outside cancels it.
		window.setGravity(Gravity.BOTTOM);
		onWindowAttributesChanged(wl);
		setCanceledOnTouchOutside(true);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		show();
	}
}
