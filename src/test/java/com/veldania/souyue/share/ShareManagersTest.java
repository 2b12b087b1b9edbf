/*
 * Exercises the share managers for QQ, Qzone, Sina Weibo and Tencent Weibo from a bare Activity
 * host, as signed-in user 11. Each share is checked on two sides: what reached the platform SDK,
 * and which share points the server stored, read back through sharePoints. Shares that are
 * cancelled, fail or lack the client add no share point. The Weibo paths open a compose screen,
 * which the tests build from the started intent.
 */
package com.veldania.souyue.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.tauth.c;
import com.veldania.fightvison.R;
import com.veldania.souyue.Backend;
import com.veldania.souyue.activity.ShareTencentWeiboActivity;
import com.veldania.souyue.activity.ShareWeiboActivity;
import com.veldania.souyue.module.TencentWeiboShareInfo;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareManagersTest {

	private Activity host;

	@Before
	public void setUp() {
		Backend.start();
		Backend.signIn(11, "tok-alice", "");
		c.reset();
		StatusesAPI.reset();
		com.tencent.weibo.sdk.android.component.sso.a_2.reset();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static ShareContent2 content(String title) {
		// The same URL serves as both the link and the share URL, which is why the QQ targetUrl is
		// asserted equal to it.
		ShareContent2 content = new ShareContent2(title, "http://news.example/1", null, "春天到了，注意饮食。", "http://img.example/1.png");
		content.setShareUrl("http://news.example/1");
		content.setKeyword("春季养生");
		content.setSrpId("srp-1");
		return content;
	}

	/** The platforms of the share points the server was told of. */
	private static List<String> sharePoints() {
		// Collects the platform field of each stored share point in stored order. The result is an
		// empty list when nothing was counted.
		List<String> out = new ArrayList<String>();
		for (JsonElement p : ApiStubServer.data().getAsJsonArray("sharePoints")) {
			out.add(p.getAsJsonObject().get("platform").getAsString());
		}
		return out;
	}

	private void installQq() {
		// Registers the QQ package with the shadow package manager; without it, shareToQq only
		// shows the not-installed toast.
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		qq.applicationInfo = new ApplicationInfo();
		qq.applicationInfo.packageName = qq.packageName;
		shadowOf(host.getPackageManager()).installPackage(qq);
	}

	@Test
	public void qqShareIsSentCutToSizeAndCounted() throws Exception {
		installQq();
		// The title is 35 characters long (three runs of ten plus five), and the assertion expects
		// it cut to 30.
		QqShareManager.getInstance().shareToQq(host, content("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五"));
		// The share point is recorded asynchronously through the server, so the test waits for
		// platform "11" before checking what was sent.
		Backend.waitFor(() -> sharePoints().contains("11"));
		assertEquals(30, c.sharedToQq.get(0).getString("title").length());
		assertEquals("http://news.example/1", c.sharedToQq.get(0).getString("targetUrl"));
		assertEquals(111, shadowOf(host).getResultCode());
	}

	@Test
	public void qqShareCancelledFailedOrWithoutTheClientIsNotCounted() {
		// With no QQ package installed, the share stops at the toast and sends nothing.
		QqShareManager.getInstance().shareToQq(host, content("标题"));
		assertEquals("您尚未安装QQ客户端，无法进行分享", ShadowToast.getTextOfLatestToast());

		installQq();
		c.answerNext(c.CANCEL);
		QqShareManager.getInstance().shareToQq(host, content("标题"));
		shadowOf(Looper.getMainLooper()).idle();
		c.answerNext(c.FAIL);
		QqShareManager.getInstance().shareToQq(host, content("标题"));
		shadowOf(Looper.getMainLooper()).idle();
		// A share point is only counted on success: neither the cancelled nor the failed share
		// adds one.
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertTrue(c.sharedToQq.isEmpty());
		assertTrue(sharePoints().isEmpty());
	}

	@Test
	public void qzoneShareSendsThePictureListAndIsCounted() throws Exception {
		installQq();
		QzoneShareManager.getInstance().shareToQzone(host, content("春季养生"));
		Backend.waitFor(() -> sharePoints().contains("12"));
		// The content's single image URL is passed as a one-element list.
		assertEquals("[http://img.example/1.png]", c.sharedToQzone.get(0).getStringArrayList("imageUrl").toString());
	}

	@Test
	public void sinaWeiboBindsThenPostsFromItsShareScreen() throws Exception {
		// A non-null return marks a first share, which binds the account before the compose screen
		// opens. Once bound, the last call returns null and opens the screen at once.
		assertNotNull(SinaWeiboShareManager.getInstance().shareToSinaWeibo(host, content("春季养生")));
		Backend.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent compose = shadowOf(host).getNextStartedActivity();
		assertEquals(ShareWeiboActivity.class.getName(), compose.getComponent().getClassName());
		assertTrue(SinaWeiboShareManager.checkAccountBound(host));

		// Tapping text_btn posts the title, a space, the description and the URL joined as
		// asserted. It then records share point "1" and finishes the screen.
		ShareWeiboActivity screen = Robolectric.buildActivity(ShareWeiboActivity.class, compose).setup().get();
		screen.findViewById(R.id.text_btn).performClick();
		Backend.waitFor(() -> sharePoints().contains("1"));
		assertEquals("春季养生 春天到了，注意饮食。http://news.example/1", StatusesAPI.posted.get(0).content);
		assertTrue(screen.isFinishing());
		// The pv report follows the post; waiting for it and idling the looper lets any toast it
		// causes appear before the toasts are checked.
		Backend.waitFor(() -> ApiStubServer.data().has("pvs")); // the post's pv, told without an error toast
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("分享成功"));
		assertFalse(ShadowToast.showedToast("网络错误异常做错误处理时抛出异常了！"));

		// Bound now: the next share opens the screen at once.
		assertNull(SinaWeiboShareManager.getInstance().shareToSinaWeibo(host, content("再分享")));
	}

	@Test
	public void tencentWeiboSignsInAndOpensItsShareScreen() throws Exception {
		// Signing in stores an access token, and the started compose intent carries the
		// description, not the title, as its content along with the share URL.
		TencentWeiboShareManager.getInstance().shareToTencentWeibo(host, content("春季养生"));
		Backend.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent compose = shadowOf(host).getNextStartedActivity();
		assertEquals(ShareTencentWeiboActivity.class.getName(), compose.getComponent().getClassName());
		TencentWeiboShareInfo info = (TencentWeiboShareInfo) compose.getSerializableExtra("com.tencent.weibo.android.info");
		assertEquals("春天到了，注意饮食。", info.content);
		assertEquals("http://news.example/1", info.sharePointUrl);
		assertNotNull(com.tencent.weibo.sdk.android.a.b.g.a(host, "ACCESS_TOKEN"));
	}
}
