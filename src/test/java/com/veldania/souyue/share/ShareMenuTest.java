/*
 * Checks three share pickers against a Host activity that records each share code handed to it
 * through SharePositionListener. titles reads every cell label through the grid's adapter, and tap
 * clicks the cell with a given label, so the tests choose targets by their shown text.
 * ShareMenuDialog and SharePickerDialog hand back a code and close. ShareMenu sends a keyword page
 * to the WeChat timeline only when the com.tencent.mm package is installed.
 */
package com.veldania.souyue.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.veldania.fightvison.R;
import com.veldania.souyue.activity.SharePositionListener;
import com.veldania.souyue.view.SharePickerDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareMenuTest {

	/** A screen that opens a share menu and hears the chosen target. */
	public static class Host extends Activity implements SharePositionListener {
		/**
		 * Share codes in arrival order; an empty list means no tap got through.
		 */
		final List<Integer> chosen = new ArrayList<Integer>();

		@Override
		public void onShareSelected(int shareId) {
			chosen.add(shareId);
		}
	}

	private static List<String> titles(GridView grid) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView label = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.share_way);
			out.add(label.getText().toString());
		}
		return out;
	}

	private static void tap(GridView grid, String title) {
		int i = titles(grid).indexOf(title);
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
	}

	@Test
	public void menuHandsTheTappedTargetToItsCallerAndCloses() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		// The host serves as both context and listener, so the menu's chosen code lands in
		// host.chosen.
		ShareMenuDialog menu = new ShareMenuDialog(host, host, "8");
		menu.showMenu();
		GridView grid = (GridView) menu.findViewById(R.id.share_gridview);
		assertEquals(Arrays.asList("QQ", "QQ空间", "微信好友", "微信朋友圈", "新浪微博"), titles(grid));

		// While setImageDownloadSucc is true the menu ignores taps and stays open. After it is set
		// to false, the same QQ tap hands over code 11 and closes the menu.
		menu.setImageDownloadSucc(true); // the picture is still loading: taps wait
		tap(grid, "QQ");
		assertTrue(menu.isShowing());
		assertTrue(host.chosen.isEmpty());

		menu.setImageDownloadSucc(false);
		tap(grid, "QQ");
		assertEquals(Arrays.asList(11), host.chosen);
		assertFalse(menu.isShowing());
	}

	@Test
	public void pickerHandsTheShareCodeNotTheCellIndex() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		// The cells follow the given code order 2, 12, 6. Tapping the third cell yields 6, not its
		// index 2, which shows the code is passed rather than the position.
		SharePickerDialog picker = new SharePickerDialog(host, host, Arrays.asList(2, 12, 6));
		picker.showAtBottom();
		GridView grid = (GridView) picker.findViewById(R.id.share_gridview);
		assertEquals(Arrays.asList("微信好友", "QQ空间", "人人"), titles(grid));
		tap(grid, "人人");
		assertEquals(Arrays.asList(6), host.chosen);
		assertFalse(((Dialog) picker).isShowing());
	}

	@Test
	public void keywordMenuSharesThePageToTheWeChatTimelineOnlyWithTheClient() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		IWXAPI.reset();
		ShareMenu menu = new ShareMenu(host);
		menu.setShareData("春季养生", "srp-1", null);
		GridView grid = (GridView) menu.popupWindow.getContentView().findViewById(R.id.share_gridview);
		tap(grid, "微信朋友圈");
		// Without the WeChat package the tap sends nothing. After the package is installed, the
		// same tap sends one timeline request.
		assertTrue(IWXAPI.sent.isEmpty()); // no WeChat client: only a toast

		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		wx.applicationInfo = new ApplicationInfo();
		wx.applicationInfo.packageName = wx.packageName;
		shadowOf(host.getPackageManager()).installPackage(wx);
		tap(grid, "微信朋友圈");
		SendMessageToWX.Req req = IWXAPI.sent.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("春季养生", req.message.title);
		// The page URL carries the keyword URL-encoded as UTF-8, followed by the srpId.
		assertTrue(req.message.mediaObject.webpageUrl.contains("searchResult?keyword=%E6%98%A5%E5%AD%A3%E5%85%BB%E7%94%9F&srpId=srp-1"));
	}
}
