/*
 * Lets the user recommend the app through a share menu. The button creates the menu once and shows
 * it. The choice comes back through onShareSelected, which builds the share content from the
 * appShare string array formatted with the app name and sends it to Weibo, WeChat, Qzone or QQ.
 * The object returned by the Weibo share is kept so that later activity results can be forwarded
 * to it.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.http.ActivityHelper;
import com.sina.weibo.sdk.a.a.a_2;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.share.ShareContent2;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.platform.AppInfoHelper;
import com.veldania.souyue.platform.LoginUtils;
import com.veldania.souyue.platform.ResourceResolver;
import com.veldania.souyue.share.QqShareManager;
import com.veldania.souyue.share.QzoneShareManager;
import com.veldania.souyue.share.SinaWeiboShareManager;
import com.veldania.souyue.share.ShareMenuDialog;
import com.veldania.souyue.share.WeChatShareManager;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.StringUtils;

public class RecommendFriendActivity extends RightSwipeActivity implements
		SharePositionListener {
	private Button share;
	private String[] items;
	private ShareMenuDialog shareHelper;
	private PreferenceUtils settings = PreferenceUtils.getInstance();
	private a_2 ssoHandler;
	private String iconPath;
	private ActivityHelper suSys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set only on the main platform.
		if (LoginUtils.isMainPlatform()) {
			setContentView(R.layout.recommend_friend);
		}

		TextView title = (TextView) findViewById(R.id.activity_bar_title);
		title.setText(getString(R.string.settingActivity_recommend_friend));

		share = (Button) findViewById(R.id.btn_recomment_friend);

		// items[0] is the title template and items[1] the description template; both are formatted
		// with the app name.
		items = getResources().getStringArray(R.array.appShare);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (shareHelper == null) {
					shareHelper = new ShareMenuDialog(
							RecommendFriendActivity.this,RecommendFriendActivity.this,
							"8");
				}
				shareHelper.showMenu();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the object kept from the last Weibo share; before any Weibo share nothing
		// is forwarded.
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

	@Override
	public final void onShareSelected(int where) {
		// The app logo is the default share image, with an empty image URL.
		Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
				ResourceResolver.resolve(R.drawable.about_logo_icon));
		String title = String.format(items[0], AppInfoHelper.appName);
		String desc = String.format(items[1], AppInfoHelper.appName);
		String imgurl = "";
		if (StringUtils.isNotEmpty(iconPath)) {
			icon = suSys.getBitmap(iconPath);
			imgurl = iconPath;
		}
		ShareContent2 sp = new ShareContent2(title,
				"http://www.share.example/space/indexn.php?op=syh_html&igid=bjwg", icon, desc, imgurl);
		sp.setType(ShareContent2.DEFAULT_TYPE);
		// Without a network connection a toast is shown and nothing is shared.
		if(NewsRequest.isNetworkConnected()){
			// Codes map as coded: 1 Weibo, 2 WeChat with false, 3 WeChat with true, 11 QQ, 12
			// Qzone; any other code does nothing.
			switch (where) {
		   case 1:
			ssoHandler = SinaWeiboShareManager.getInstance().shareToSinaWeibo(this, sp);
			break;
		   case 3:
			WeChatShareManager.getInstance().shareToWeChat(sp, true);
			break;
		   case 2:
			WeChatShareManager.getInstance().shareToWeChat(sp, false);
			break;
		   case 12:
			QzoneShareManager.getInstance().shareToQzone(this, sp);
			break;
		   case 11:
			QqShareManager.getInstance().shareToQq(this, sp);
			break;
		   default:
			break;
		   }
		}else{
			ToastHelper.makeText(this, getString(R.string.nonetworkerror), Toast.LENGTH_SHORT);
			ToastHelper.show();
		}
	}
}
