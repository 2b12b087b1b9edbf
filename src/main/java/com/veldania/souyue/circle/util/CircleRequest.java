package com.veldania.souyue.circle.util;

import android.content.Context;

import com.veldania.souyue.im.ac.IMShareActivity;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.module.DetailItem;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.utils.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The requests a circle post's detail screen sends about its post: the replies reach the
 * handler's "<method>Success" methods (NewsRequest).
 */
public class CircleRequest {

	private final Context context;
	private final DetailItem post;
	private final NewsRequest http;
	private boolean cancelled;

	public CircleRequest(Context context, Object handler, DetailItem post) {
		this.context = context;
		this.post = post;
		this.http = new NewsRequest(handler);
	}

	public void deletePost(long postId, String token) {
		http.deletePosts(postId, token);
	}

	/** Puts the post on top for a day. */
	public void setTop(long postId, String token) {
		http.getToTop(postId, token, 1);
	}

	public void setEssence(long postId, String token) {
		http.getPrime(postId, token);
	}

	/** Keeps the post among the user's favourites, as data type dataType. */
	public void collect(String interestId, long postId, String token, int dataType) {
		ApiRequests.getInstance().addNewFavorite(http, String.valueOf(dataType), post.url, token, 3, post.srpId, post.keyword,
				post.title, "");
	}

	public void report(long postId, String token) {
		requestPostAction(postId, token, 1);
	}

	/** Reports the post for the reason code. */
	public void requestPostAction(long postId, String token, int code) {
		ApiRequests.getInstance().report(http, postId, code);
	}

	public void submitOperation(long postId, String token, int code) {
		requestPostAction(postId, token, code);
	}

	/** Opens the IM share screen with the post. */
	public void shareToFriends(long postId, String token) {
		IMShareActivity.startShare(context, new ImShareNews(post.keyword, post.srpId, "", post.url, post.title));
	}

	/** Shares the post into its circle's best posts. */
	public void shareToCircle(long postId, String token) {
		ApiRequests.getInstance().sharePostToDigest(http, postId, token, String.valueOf(post.interestId));
	}

	/** Joins the circles of params "interest_ids" for the user of "token". */
	public void addInterest(Map<String, Object> params) {
		ApiRequests.getInstance().saveRecommendCircles(http, params);
	}

	/** Takes the user of "token" out of the circle of params "interest_ids". */
	public void clearInterest(Map<String, Object> params) {
		ApiRequests.getInstance().updateQuitCricle(http, Long.parseLong(String.valueOf(params.get("interest_ids"))),
				String.valueOf(params.get("token")));
	}

	/** Asks for the circle's menu (its navigation). */
	public void requestNavigation(String srpId, String token) {
		ApiRequests.getInstance().getCircleMenu(http, token, srpId);
	}

	/** 0 while no user is signed in, else 1. */
	public int getStatus() {
		return UserManager.getInstance().getToken() == null ? 0 : 1;
	}

	/** After this the post's replies (send) are no longer sent. */
	public void cancel(String blogId) {
		cancelled = String.valueOf(post.blogId).equals(blogId);
	}

	/** Sends a reply of the given type to the post, with the texts given after the token. */
	public void send(int type, String token, Object... args) {
		if (cancelled) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", token);
		params.put("type", type);
		params.put("blog_id", post.blogId);
		for (int i = 0; i < args.length; i++) {
			if (args[i] instanceof String || args[i] instanceof Number) {
				params.put("arg" + i, args[i]);
			}
		}
		ApiRequests.getInstance().replyNew(http, params);
	}
}
