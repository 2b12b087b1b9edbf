/*
 * Shows a bottom-anchored dialog holding a grid of share targets that ShareMenuAdapter builds from
 * the optional shareType. Callers pick showMenu or showMenuAt, which set the window animation,
 * gravity and size before show(); the grid and its click handling are then built in onCreate. A
 * tap is mapped through the adapter's getPosition and, when that yields a value, passed to the
 * SharePositionListener before the dialog closes. While imageDownloadSucc is true, taps are
 * ignored.
 */
package com.veldania.souyue.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;

import com.veldania.fightvison.R;
import com.veldania.souyue.view.ShareMenuAdapter;
import com.veldania.souyue.activity.SharePositionListener;

public final class ShareMenuDialog extends Dialog {

	private GridView gridView;
	ShareMenuAdapter adapter;
	/**
	 * 图片下载是否成功
	 */
	boolean imageDownloadSucc = false;
	SharePositionListener selectionListener;

	private Context context;
	private String shareType;
	
	public ShareMenuDialog(Context context, SharePositionListener location) {
		super(context, R.style.DialogMenu_SNS);
		this.context = context;
		this.selectionListener = location;
		// The cast means the context passed in must be an Activity, or construction fails with a
		// ClassCastException.
		setOwnerActivity((Activity) context);
	}
	
	public ShareMenuDialog(Context context, SharePositionListener location, String shareType) {
		super(context, R.style.DialogMenu_SNS);
		this.context = context;
		this.selectionListener = location;
		this.shareType = shareType;
		setOwnerActivity((Activity) context);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sharemenu);
		// With the two-argument constructor, shareType stays null and is handed to the adapter as
		// null.
		adapter = new ShareMenuAdapter(context, shareType);
		gridView = (GridView) findViewById(R.id.share_gridview);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// This flag is set through setImageDownloadSucc; while it is true, a tap leaves
				// the dialog open and calls nothing.
				if (imageDownloadSucc) { // 标记为 true 时不响应点击
					return;
				}
				// If the adapter or listener is null, the tap does nothing and the dialog stays
				// open. Otherwise the dialog always closes, even when getPosition returns null and
				// no callback is made.
				if (adapter != null && selectionListener != null) {
					Integer pos = adapter.getPosition(arg2);
					if (pos != null) {
						selectionListener.onShareSelected(pos);
					}
					dismiss();
				}
			}
		});
	}

	/**
	 * 显示menu
	 */
	public final void showMenu() {
		Window win = getWindow();
		win.setWindowAnimations(R.style.share_menu_animstyle);
		LayoutParams wl = win.getAttributes();
		wl.x = LayoutParams.MATCH_PARENT;
		wl.y = LayoutParams.MATCH_PARENT;
		win.setAttributes(wl);
		win.setGravity(Gravity.BOTTOM);
		onWindowAttributesChanged(wl);
		setCanceledOnTouchOutside(true);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		show();
	}

	public final void showMenuAt(int y) {
		Window win = getWindow();
		win.setWindowAnimations(R.style.share_menu_animstyle);
		LayoutParams wl = win.getAttributes();
		wl.x = LayoutParams.MATCH_PARENT;
		// With BOTTOM gravity, the window manager reads y as an offset up from the bottom edge, so
		// larger values raise the menu.
		wl.y = y;
		win.setAttributes(wl);
		win.setGravity(Gravity.BOTTOM);
		onWindowAttributesChanged(wl);
		setCanceledOnTouchOutside(true);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int wwidth = windowManager.getDefaultDisplay().getWidth();
		int hheight = windowManager.getDefaultDisplay().getHeight();
		// Only a display reporting exactly 720 by 1208 pixels gets a fixed height of 390 pixels;
		// every other size wraps the grid's content.
		if(wwidth == 720 && hheight == 1208){
			getWindow().setLayout(LayoutParams.MATCH_PARENT,
					390);
		}else{
			getWindow().setLayout(LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		}
		show();
	}

	public final void setImageDownloadSucc(boolean imageDownloadSucc) {
		this.imageDownloadSucc = imageDownloadSucc;
	}

}
