/*
 * Holds one full-width popup with a share grid for a keyword result page. setShareData must run
 * before a cell is tapped, or the tap only closes the menu. The target code of a tapped cell comes
 * from ShareMenuAdapter and picks the share manager.
 */
package com.veldania.souyue.share;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.veldania.fightvison.R;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.view.ShareMenuAdapter;

/**
 * Drop-down share grid for a keyword page (srp): the outside targets only; a cell shares the
 * keyword's page through that target's manager and closes the menu.
 */
public final class ShareMenu {

	public PopupWindow popupWindow;
	private final Activity activity;
	private final ShareMenuAdapter adapter;
	private ShareContent2 content;

	public ShareMenu(Activity activity) {
		this.activity = activity;
		View view = activity.getLayoutInflater().inflate(R.layout.sharemenu, null);
		adapter = new ShareMenuAdapter(activity, "8");
		GridView gridView = (GridView) view.findViewById(R.id.share_gridview);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Integer target = adapter.getPosition(position);
				// A null target or unset content skips sharing, but the popup is still dismissed.
				if (target != null && content != null) {
					share(target);
				}
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background, here transparent, is what lets an outside touch dismiss the popup on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
	}

	/** The keyword page to share: its keyword, srp id and picture. */
	public void setShareData(String keyword, String srpId, String imageUrl) {
		// Example: keyword "cats" with srpId "42" gives searchResult + "?keyword=cats&srpId=42".
		// The keyword is url-encoded and srpId goes in as given.
		String url = UrlConfig.searchResult + "?keyword=" + StringUtils.urlEncode(keyword) + "&srpId=" + srpId;
		// Title and text are both the keyword, so getWeiboContent returns just the keyword. No
		// bitmap is set.
		content = new ShareContent2(keyword, url, null, keyword, imageUrl);
		content.setShareUrl(url);
		content.setKeyword(keyword);
		content.setSrpId(srpId);
	}

	private void share(int target) {
		// Any other code shares nothing.
		switch (target) {
		case 1:
			SinaWeiboShareManager.getInstance().shareToSinaWeibo(activity, content);
			break;
		case 2:
			WeChatShareManager.getInstance().shareToWeChat(content, false);
			break;
		case 3:
			WeChatShareManager.getInstance().shareToWeChat(content, true);
			break;
		case 11:
			QqShareManager.getInstance().shareToQq(activity, content);
			break;
		case 12:
			QzoneShareManager.getInstance().shareToQzone(activity, content);
			break;
		}
	}
}
