/*
 * Checks two request paths against the server that Backend.start brings up. In the first,
 * NewsRequest delivers an article to a handler whose public method matches the request name, and a
 * server error reaches the user as a toast instead. In the second, ApiRequest goes through
 * RequestManager, where a cached reply answers a non-forced request once the server is stopped and
 * a forced refresh gets no response. Replies arrive asynchronously, so every check first waits
 * with Backend.waitFor.
 */
package com.veldania.souyue.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.veldania.souyue.Backend;
import com.veldania.souyue.net.request.ApiRequest;
import com.veldania.souyue.net.request.RequestManager;
import com.veldania.souyue.net.request.ResponseCallback;
import com.veldania.stub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

	/** A handler as NewsRequest finds it: a public method named after the request. */
	public static class ArticleReader {
		public String text;

		public void readNewsDetailSuccess(String text) {
			this.text = text;
		}
	}

	@Before
	public void setUp() {
		// Each test starts from a running server; the cache test stops it and restores it in its
		// finally block.
		Backend.start();
	}

	@Test
	public void anArticleReachesItsHandlerAndAFailureTheUser() throws Exception {
		final ArticleReader reader = new ArticleReader();
		new NewsRequest(reader).readNewsDetail(UrlConfig.HOST + "article/501", false);
		Backend.waitFor(() -> reader.text != null);
		assertTrue(reader.text, reader.text.contains("Android 新版本发布"));

		// The next article call is made to fail with HTTP 500, so no success arrives: the
		// handler's text stays null and the toast carries the status.
		ApiStubServer.failNext("article", 500);
		final ArticleReader failed = new ArticleReader();
		new NewsRequest(failed).readNewsDetail(UrlConfig.HOST + "article/501", false);
		Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络错误：HTTP 500", ShadowToast.getTextOfLatestToast());
		assertNull(failed.text);
	}

	/**
	 * Builds a cacheable tooltip request for keyword android. Both callbacks append to the same
	 * list, so the tests count replies whatever their outcome and read them in arrival order.
	 */
	private static ApiRequest send(boolean forceRefresh, final List<ApiRequest> answered) {
		ApiRequest request = new ApiRequest();
		request.setUrl(UrlConfig.HOST + "tooltip");
		request.addParam("keyword", "android");
		request.setShouldCache(true);
		request.setForceRefresh(forceRefresh);
		request.setCallback(new ResponseCallback() {

			@Override
			public void onSuccess(ApiRequest request) {
				answered.add(request);
			}

			@Override
			public void onError(ApiRequest request) {
				answered.add(request);
			}
		});
		RequestManager.getInstance().add(request);
		return request;
	}

	@Test
	public void aCachedReplyAnswersWhenTheServerIsGoneUnlessARefreshIsForced() throws Exception {
		final List<ApiRequest> answered = new ArrayList<ApiRequest>();
		send(false, answered);
		Backend.waitFor(() -> answered.size() == 1);
		// This first reply comes from the running server, and its raw JSON is kept to compare with
		// the cached answer.
		String fresh = ((ApiResponse) answered.get(0).getResponse()).rawJson;

		// Once the server is stopped, the next non-forced request can only be answered from the
		// cache.
		ApiStubServer.start(0).stop(); // start returns the server already running
		try {
			send(false, answered);
			Backend.waitFor(() -> answered.size() == 2);
			assertEquals(fresh, ((ApiResponse) answered.get(1).getResponse()).rawJson);
			// forceRefresh skips the cache, so with no server the request ends in onError with a
			// null response and error type 4.
			send(true, answered);
			Backend.waitFor(() -> answered.size() == 3);
			assertNull(answered.get(2).getResponse());
			assertEquals(4, answered.get(2).getError().getErrorType());
		} finally {
			Backend.start();
		}
	}
}
