/*
 * Robolectric tests of the Renren and Tencent Weibo share screens, ShareRenrenActivity and
 * ShareTencentWeiboActivity, signed in as user 11. Screens are built from intents made by
 * renren(), tencent() or RenrenShareManager, with or without an 8×8 PNG written by picture().
 * send() taps the send button after a pause. Results are read from the SDK classes' recorded
 * uploads or posts and from the sharePoints and shareCallbacks arrays in ApiStubServer's data.
 * Each platform has a success case with a picture and a case with empty text in which one send is
 * made to fail.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.renn.rennsdk.RennService;
import com.tencent.weibo.sdk.android.a.g;
import com.veldania.fightvison.R;
import com.veldania.souyue.share.RenrenShareManager;
import com.veldania.souyue.share.ShareContent2;
import com.veldania.souyue.Backend;
import com.veldania.souyue.module.TencentWeiboShareInfo;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareComposeTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.signIn(11, "tok-alice", "");
		// The resets run before every test because the assertions read index 0 of the recorded
		// uploads and posts, and that entry must be this test's first successful send.
		RennService.reset();
		g.reset();
	}

	/** Taps send, past the screens' 500 ms double-tap guard (kept across screens). */
	private static void send(android.app.Activity screen) throws InterruptedException {
		// 550 ms clears the 500 ms guard with 50 ms to spare; because the guard carries over
		// between screens, a second screen tapped straight after the first would also be ignored.
		Thread.sleep(550);
		screen.findViewById(R.id.text_btn).performClick();
	}

	/**
	 * Collects the platform code of each recorded share point, for example ["2"] after a Renren
	 * share; the tests look for "2" for Renren and "5" for Tencent Weibo.
	 */
	private static List<String> sharePoints() {
		List<String> out = new ArrayList<String>();
		for (JsonElement p : ApiStubServer.data().getAsJsonArray("sharePoints")) {
			out.add(p.getAsJsonObject().get("platform").getAsString());
		}
		return out;
	}

	private static String picture() throws Exception {
		// The PNG is written to the app's cache directory so the screens get a real, readable file
		// path; 8×8 only has to be a valid image.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

	private static Intent renren(String picPath) {
		// The extras use the Renren SDK's key names for picture, page URL and text, plus the
		// callback, srpId, keyword and shareUrl; a null picPath makes the screen hide the picture
		// frame.
		return new Intent(RuntimeEnvironment.getApplication(), ShareRenrenActivity.class)
				.putExtra("com.renren.android.pic.uri", picPath).putExtra("com.renren.android.webpage.url", "http://news.example/1")
				.putExtra("com.renren.android.content", "好文推荐 ").putExtra("callback", UrlConfig.HOST + "shareBack")
				.putExtra("srpId", "srp-1").putExtra("keyword", "春季养生").putExtra("shareUrl", "http://news.example/1");
	}

	@Test
	public void renrenSendsTheTextWithThePictureAndReportsIt() throws Exception {
		String pic = picture();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The content carries the text and URL. Once the picture, callback and share URL are set,
		// shareToRenren starts ShareRenrenActivity from host, and the test builds the screen from
		// that started intent.
		ShareContent2 content = new ShareContent2("好文推荐", "http://news.example/1", null, null, null);
		content.setImageFile(new File(pic));
		content.setCallback(UrlConfig.HOST + "shareBack");
		content.setShareUrl("http://news.example/1");
		RenrenShareManager.getInstance().shareToRenren(host, content);
		ShareRenrenActivity screen = Robolectric.buildActivity(ShareRenrenActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.flPic).getVisibility());
		send(screen);
		Backend.waitFor(() -> sharePoints().contains("2"));
		// The upload description is the text followed directly by the URL, with no separator
		// between them.
		assertEquals("好文推荐http://news.example/1", RennService.uploaded.get(0).description);
		assertEquals(pic, RennService.uploaded.get(0).file.getAbsolutePath());
		// The callback record's shareTo "2" matches the Renren share point code.
		assertEquals("2", ApiStubServer.data().getAsJsonArray("shareCallbacks").get(0).getAsJsonObject().get("shareTo").getAsString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void renrenWithoutPictureOrTextSendsTheLogoAndAFailureIsShown() throws Exception {
		ShareRenrenActivity screen = Robolectric.buildActivity(ShareRenrenActivity.class, renren(null)).setup().get();
		assertEquals(View.GONE, screen.findViewById(R.id.flPic).getVisibility());
		((EditText) screen.findViewById(R.id.etEdit)).setText("");
		// The first screen has no picture and empty text, and its upload is answered with FAIL.
		// The failed upload is not recorded, so the second screen's successful send becomes
		// uploaded.get(0).
		RennService.answerNext(RennService.FAIL);
		send(screen);
		// Idling the main looper delivers the upload's callback and its toast before the
		// assertions run.
		shadowOf(Looper.getMainLooper()).idle();
		// On Renren a failure still closes the screen; the Tencent Weibo test below expects the
		// opposite.
		assertTrue(ShadowToast.showedToast("分享失败"));
		assertTrue(screen.isFinishing());

		screen = Robolectric.buildActivity(ShareRenrenActivity.class, renren(null)).setup().get();
		((EditText) screen.findViewById(R.id.etEdit)).setText("");
		send(screen);
		shadowOf(Looper.getMainLooper()).idle();
		// With no text the description is empty, and with no picture the uploaded file is an
		// icon.png that exists on disk.
		assertEquals("", RennService.uploaded.get(0).description);
		assertEquals("icon.png", RennService.uploaded.get(0).file.getName());
		assertTrue(RennService.uploaded.get(0).file.exists());
	}

	private static Intent tencent(String picPath) {
		// picPath is the sixth constructor argument; when it is null the screen hides the picture
		// frame.
		TencentWeiboShareInfo info = new TencentWeiboShareInfo("json", "好文推荐", "http://news.example/1", "", "127.0.0.1",
				picPath, 0, null, "春季养生", "srp-1", "http://news.example/1");
		return new Intent(RuntimeEnvironment.getApplication(), ShareTencentWeiboActivity.class)
				.putExtra("com.tencent.weibo.android.info", info);
	}

	@Test
	public void tencentWeiboPostsWithThePictureAndReportsIt() throws Exception {
		ShareTencentWeiboActivity screen = Robolectric.buildActivity(ShareTencentWeiboActivity.class, tencent(picture()))
				.setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.flPic).getVisibility());
		send(screen);
		Backend.waitFor(() -> sharePoints().contains("5"));
		// The posted content is the text, then the URL percent-encoded (':' becomes %3A and '/'
		// becomes %2F), then a fixed attribution suffix in full-width brackets.
		assertEquals("好文推荐http%3A%2F%2Fnews.example%2F1（分享自Fightvison）", g.posted.get(0).content);
		assertNotNull(g.posted.get(0).picture);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void tencentWeiboEmptyTextPostsTheLinkAloneAndAFailureKeepsTheScreen() throws Exception {
		ShareTencentWeiboActivity screen = Robolectric.buildActivity(ShareTencentWeiboActivity.class, tencent(null))
				.setup().get();
		assertEquals(View.GONE, screen.findViewById(R.id.flPic).getVisibility());
		((EditText) screen.findViewById(R.id.etEdit)).setText("");
		// Only the first post fails: the screen shows the send-failure toast and stays open so the
		// user can try again.
		g.answerNext(g.FAIL);
		send(screen);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("发送失败"));
		assertFalse(screen.isFinishing());

		// The retry, again past the guard, succeeds and is the first recorded post: the encoded
		// link and suffix only, with no picture.
		send(screen);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http%3A%2F%2Fnews.example%2F1（分享自Fightvison）", g.posted.get(0).content);
		assertNull(g.posted.get(0).picture);
		assertTrue(screen.isFinishing());
	}
}
