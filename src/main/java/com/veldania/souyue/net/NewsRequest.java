/*
 * Connects one callback object to the API layer. Request methods pass `this` to the ApiRequests
 * singleton, and responses come back through the public methods whose names end in Callback. Most
 * callbacks first run the response through handleResponse, which checks the HTTP code, the API
 * code or integral `stat`, reports failures and removes the cached copy of a failed URL. On
 * success they turn the body into a model, list, string or number, or pass the raw ApiResponse.
 * invokeSuccess then calls the handler's public `<name>Success` method by reflection. Failures
 * reach the handler only through RequestCallback.onRequestFailed, and only if the handler
 * implements that interface.
 */
package com.veldania.souyue.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.ActivityHelper;
import com.http.util.CacheDirUtils;
import com.http.status.RequestStatus;
import com.upload.task.TokenPhotoUploadTask;
import com.upload.task.UidPhotoUploadTask;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.circle.model.CircleCardInfo;
import com.veldania.souyue.circle.model.CircleMemberInfo;
import com.veldania.souyue.db.LocalDbManager;
import com.veldania.souyue.im.module.ExpressionDetailBean;
import com.veldania.souyue.im.module.PackageBean;
import com.veldania.souyue.module.AdDetail;
import com.veldania.souyue.module.AdList;
import com.veldania.souyue.module.CateTree;
import com.veldania.souyue.module.CircleBlogReplyList;
import com.veldania.souyue.module.Comment;
import com.veldania.souyue.module.CommentList;
import com.veldania.souyue.module.FavoriteList;
import com.veldania.souyue.module.Group;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.module.HomeBallBean;
import com.veldania.souyue.module.HomePage;
import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.module.InterestBean;
import com.veldania.souyue.module.MyPoints;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.NewsBean;
import com.veldania.souyue.module.NewsCount;
import com.veldania.souyue.module.NewsDetail;
import com.veldania.souyue.module.Notice;
import com.veldania.souyue.module.NoticeList;
import com.veldania.souyue.module.PlazaHome;
import com.veldania.souyue.module.PlazaSubRSS;
import com.veldania.souyue.module.PlazaSubSRP;
import com.veldania.souyue.module.RecDYPage;
import com.veldania.souyue.module.RecDYPageSub;
import com.veldania.souyue.module.RssBean;
import com.veldania.souyue.module.RssCate;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchTop;
import com.veldania.souyue.module.SelfCreate;
import com.veldania.souyue.module.SharePointInfo;
import com.veldania.souyue.module.Subscribe;
import com.veldania.souyue.module.SubscribeBack;
import com.veldania.souyue.module.SubscribeGroup;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.module.SubscribeKeywordBack;
import com.veldania.souyue.module.SubscribeKeywordList;
import com.veldania.souyue.module.ToolTip;
import com.veldania.souyue.module.User;
import com.veldania.souyue.module.WendaDetail;
import com.veldania.souyue.module.WendaSameAsk;
import com.veldania.souyue.module.WendaUpDown;
import com.veldania.souyue.stats.EventTracker;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.ActivityRegistry;
import com.veldania.souyue.utils.Logger;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves a single handler and can issue many requests. Each response is matched to
 * its handler method only by the name string that its callback passes to invokeSuccess, so two
 * callbacks that use the same name reach the same handler method.
 */
@SuppressWarnings({"unchecked", "rawtypes", "deprecation", "unused"})
@Deprecated
public final class NewsRequest {
	private Activity activity;
	// Cache policy held for this instance: 2 until setCachePolicy replaces it. It is
	// package-visible, so other classes in this package can read it.
	int cachePolicy = 2;
	// Target of every reflective `<name>Success` call and, when it implements RequestCallback, of
	// onRequestFailed. In the 604 case handleResponse also casts it to Activity, so handlers that
	// can receive that code must be activities.
	private Object handler; // 回调对象

	// A null handler makes every success dispatch throw inside invokeCallback, where the exception
	// is only logged. Failure notification silently skips it, because null is not an instance of
	// RequestCallback.
	public NewsRequest(Object handler) {
		this.handler = handler;
	}

	public final Object getHandler() {
		return handler;
	}

	// Returns true only when there is an active network that is available, connected and of type
	// Wi-Fi. A missing connectivity service, a null active network or any exception gives false.
	public static boolean isWifiConnected(Context context) {
		try {
			ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeInfo = conMan.getActiveNetworkInfo();
			if (activeInfo != null) {
				return activeInfo.isAvailable() && activeInfo.isConnected() && activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
			}
		} catch (Exception e) {
		}
		return false;
	}

	// Same test as isWifiConnected without the Wi-Fi requirement. It uses the application instance
	// as the Context, so it needs no argument but depends on MainApplication.getInstance() being
	// set.
	public static boolean isNetworkConnected() {
		try {
			ConnectivityManager conMan = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeInfo = conMan.getActiveNetworkInfo();
			if (activeInfo != null) {
				return activeInfo.isAvailable() && activeInfo.isConnected();
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 处理返回的ApiResponse对象.
	 */
	@SuppressWarnings("CallToThreadDumpStack")
	private boolean handleResponse(Object handler, ApiResponse json, RequestStatus status, String method) {
		// The checks run in a fixed order: HTTP status, then a null parse, then the API code (or
		// the `stat` flag for integral hosts). The first check that fails marks the call as an
		// error. On error the method notifies the listener, deletes the cached file for status.url
		// and returns false, and callers then skip parsing. On success it stores any guest
		// credentials and validation number in the head, then returns true.
		String log1 = null;
		boolean error = false;

		// The parsed response is stored before any check. A failure listener can therefore read it
		// from status.result even when the request failed.
		status.result = json;
		try {

			// The HTTP status is tested first because json can be null or partial on a transport
			// error. A 404, for example, goes to onHttpError and never looks at the body.
			if (status.getCode() != 200) {
				log1 = "http code " + status.getCode() + " on " + method + ":" + status.getError();
				new ErrorHandler(method).onHttpError(status);
				error = true;
			} else if (json == null) {
				log1 = "json parse null and code " + status.getCode() + " on " + method + ":" + status.getError();
				new ErrorHandler(method).onParseError();
				error = true;
			} else if (!isIntegralRequest(status) && json.getCode() != 200) {
				switch (json.getCode()) {
				// Code 600 shows a toast only when the body message contains 邮箱. The message is
				// then passed to showMessage whether or not it contains that text.
				case 600:
					String msg2 = json.getBodyString();
					if (msg2 != null) {
						if (msg2.contains("邮箱")) {
							ToastHelper.makeText(MainApplication.getInstance(), msg2, Toast.LENGTH_SHORT);
							ToastHelper.show();
						}
					}
					new ErrorHandler(method).showMessage(msg2);
					break;

				case 602:
					new ErrorHandler(method).showMessage(json.getBodyString());
					break;

				case 603:
					new ErrorHandler(method).showMessage(json.getBodyString());
					break;

				// Code 604 stores the body under the preference key `preusername` before the
				// handler is cast to Activity. If the handler is not an Activity, the cast throws
				// and the outer catch records the failure.
				case 604:
					String result = json.getBodyString();
					PreferenceUtils.putString("preusername", result);
					Activity last = (Activity) handler;
					new ErrorHandler(method, last).onUserNameChange();
					break;

				case 700:
					new ErrorHandler(method).showMessage(json.getBodyString());
					break;

				case 701:
					new ErrorHandler(method).showMessage(json.getBodyString());
					break;

				case 200:
					return true;
				case 500:
					new ErrorHandler(method).onServerError(json);
					break;
				// Code 601 is sent to the most recently registered activity. With a null or empty
				// registry, nothing beyond the common failure steps happens.
				case 601:
					if (ActivityRegistry.activities != null) {
						if (!ActivityRegistry.activities.isEmpty()) {
							Activity top = ActivityRegistry.activities.getLast();
							new ErrorHandler(method, top).onAuthError();
						}
					}
					break;
				}
				// Any code that reaches the switch lands here after its case. The body string is
				// copied into status.message so failure listeners can show the server's text.
				log1 = "call " + method + " error:" + json.toString();
				status.message = json.getBodyString();
				error = true;
			} else if (isIntegralRequest(status) && !json.getBoolean("stat")) {
                log1 = "call " + method + " error:" + json.toString();
                error = true;
            }
        } catch (Exception e) {
            // An exception from any check above, such as the 604 cast or a missing field, is
            // treated as a failure and not rethrown.
            log1 = "call " + method + " error:" + json.toString();
            error = true;
        }
        StringUtils.isNotEmpty(log1);

		// 请求返回异常
		if (error) {
            // An API code of 603 is reported to onRequestFailed under the name dumpEditNick
            // instead of the request's own method name. Every other failure is reported under the
            // method name passed in.
            if(json != null && json.getCode() == 603){
                notifyListener(handler, "dumpEditNick", status);
            }else{
                notifyListener(handler, method, status);
            }

			// Looks up the cached copy of status.url in cache directory 1 first and falls back to
			// directory 0. Only the first one found is deleted, so a failed response is not left
			// on disk under that URL.
			File f = CacheDirUtils.getCachedFile(CacheDirUtils.getCacheDir(MainApplication.getInstance(), 1), status.url);
			if (f == null) {
				f = CacheDirUtils.getCachedFile(CacheDirUtils.getCacheDir(MainApplication.getInstance(), 0), status.url);
			}
			if (f != null && f.exists()) {
				f.delete();
			}
			// Returning false tells the caller not to parse the body. Every callback that uses
			// handleResponse depends on this check.
			return false;
		}

		// 游客注册，存储userid和token
		if (status.getCode() == 200 && null != json.getHead().get("guestToken")) {
			// When the head carries guestToken, guestId and the token are written onto the stored
			// user, or onto a new one if none exists, with userType "0". This happens only when
			// the id is nonzero and the token is non-empty. For example, guestId 0 leaves the
			// saved user unchanged.
			long gusetId = json.getHead().get("guestId").getAsLong();
			String guestToken = json.getHead().get("guestToken").getAsString();
			if (0 != gusetId && StringUtils.isNotEmpty(guestToken)) {
				User user = UserManager.getInstance().getUser();
				if (user == null) {
					user = new User();
				}
				user.token_$eq(guestToken);
				user.userId_$eq(gusetId);
				user.userType_$eq("0");
				UserManager.getInstance().saveUser(user);
			}
		}
		// 存入校验码
		if (status.getCode() == 200 && json.getHead().get("valiNo") != null) {

			// The head's valiNo string is saved as bytes through CacheDirUtils. A failure here is
			// printed and does not change the success result.
			try {
				CacheDirUtils.saveBytes((MainApplication.getInstance()), json.getHead().get("valiNo").getAsString().getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	// Returns false for a null status or a null realUrl. Otherwise it reports whether the real URL
	// starts with the integral host prefix, which switches handleResponse to the `stat` check.
	private static boolean isIntegralRequest(RequestStatus status) {
		if (null != status && null != status.realUrl) {
			return status.realUrl.startsWith(UrlConfig.HOST_INTEGRAL);
		}
		return false;
	}

	// With no result, the handler must declare public `<method>Success(RequestStatus)`.
	private void invokeSuccess(String method, RequestStatus status) {
		invokeCallback(method + "Success", null, status);
	}

	// Appends "Success" to the name, so a callback passing "groupList" dispatches to
	// groupListSuccess on the handler.
	private void invokeSuccess(String method, Object result, RequestStatus status) {
		invokeCallback(method + "Success", result, status);
	}

	// 通过反射调用回调对象上的同名方法，优先使用带 RequestStatus 参数的重载
	private void invokeCallback(String method, Object result, RequestStatus status) {
		// Chooses the handler method by the result's type, looking only at public methods with
		// exact parameter types. The two-argument form (result, RequestStatus) is preferred, with
		// the one-argument form as fallback. Because matching is exact, a Long result needs a Long
		// parameter, not long or Object.
		try {
			Method callback = null;
			boolean hasParamWithStatus = false;

			// A null result, for example from Gson given a JSON null body, looks for the
			// `(RequestStatus)` signature instead of the typed one.
			if (result == null) {
				callback = handler.getClass().getMethod(method, RequestStatus.class);
			} else if (result instanceof List<?>) {
				try {
					callback = handler.getClass().getMethod(method, List.class, RequestStatus.class);
					hasParamWithStatus = true;
				} catch (Exception e) {
					callback = handler.getClass().getMethod(method, List.class);
				}
			} else {
				try {
					// Other results are matched by their runtime class. An ApiResponse result
					// needs an ApiResponse parameter and a parsed User needs a User parameter.
					callback = handler.getClass().getMethod(method, result.getClass(), RequestStatus.class);
					hasParamWithStatus = true;
				} catch (Exception e) {
					callback = handler.getClass().getMethod(method, result.getClass());
				}
			}

			if (callback != null) {
				if (result != null) {
					// The status is passed only when the two-argument method was found and status
					// is non-null.
					if (hasParamWithStatus && status != null) {
						callback.invoke(handler, result, status);
					} else {
						callback.invoke(handler, result);
					}
				} else {
					callback.invoke(handler, status);
				}
			} else {
				if (method.contains("Success")) {
                    Log.e("method not found:",handler.getClass().getName() + "." + method + "(" + result.getClass().getName() + ")");
				}
			}
		} catch (Exception e) {
			// A missing method, or an exception thrown inside the handler method (which arrives
			// wrapped in InvocationTargetException), is only logged here. Callers of invokeSuccess
			// do not see it.
			if (e instanceof InvocationTargetException) {
				InvocationTargetException ite = (InvocationTargetException) e;
				ite.getTargetException();
			}
			Log.e("invokeMethod", method + "-----" + e.toString());
			e.printStackTrace();
		}
	}

	// The caller supplies the method name. The success value is Boolean.TRUE because this branch
	// runs only when handleResponse returned true, so the handler needs a Boolean parameter.
	public final void commonBooleanCallback(String rssUrl, ApiResponse response, RequestStatus status, String method) {
		boolean is = handleResponse(handler, response, status, method);
		if (is)
			invokeSuccess(method, Boolean.valueOf(is), status);
	}

	// The body is read as a long and boxed, so the handler's subscribeCheckSuccess must take a
	// Long.
	public final void subscribeCheckCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "subscribeCheck";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, Long.valueOf(response.getBodyLong()), status);
	}

	// Handlers that do not implement RequestCallback receive no failure call at all. Their success
	// method is simply not invoked.
	private static void notifyListener(Object handler, String method, RequestStatus status) {
		if (handler instanceof RequestCallback) {
			((RequestCallback) handler).onRequestFailed(method, status);
		}
	}

	// The new comment is parsed from the body and recorded with EventTracker, passing an empty
	// first label, before the handler is called. The tracking event therefore fires even if
	// dispatch to the handler fails.
	public final void commentAddCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "commentAdd";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			Comment comment = new Gson().fromJson(response.getBody(), Comment.class);
			EventTracker.onCommentAdd(MainApplication.getInstance(), "", comment.keyword(), comment.srpId(), comment.title(), comment.url());
			invokeSuccess(method, comment, status);
		}
	}

	// Parses through the CommentList(ApiResponse) constructor. The load-more and pull-down
	// variants below parse the same way and differ only in the handler method they reach.
	public final void commentListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "commentList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			CommentList commentList = new CommentList(response);

			invokeSuccess(method, commentList, status);
		}
	}

	public final void commentListToLoadMoreCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "commentListToLoadMore";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			CommentList commentList = new CommentList(response);
			invokeSuccess(method, commentList, status);
		}
	}

	public final void commentListToPullDownRefreshCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "commentListToPullDownRefresh";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			CommentList commentList = new CommentList(response);
			invokeSuccess(method, commentList, status);
		}
	}

	// The reply list is built by CircleBlogReplyList from the whole response rather than from a
	// Gson body.
	public final void commentListMyCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "commentListMy";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			CircleBlogReplyList comment = new CircleBlogReplyList(response);
			invokeSuccess(method, comment, status);
		}
	}

    // Reads the `unreadReplies` field as a boxed Long, so the handler's replyUnreadListMySuccess
    // must take Long.
    public final void replyUnreadListMyCallback(String s, ApiResponse response, RequestStatus status) {
        String method = "replyUnreadListMy";
        boolean b = handleResponse(handler, response, status, method);
        if (b) {
            Long unread = response.getLong("unreadReplies");
            invokeSuccess(method, unread, status);
        }
    }

	// The id comes from the response's `newsId` field and is boxed to Long for dispatch.
	public final void favoriteAddCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "favoriteAdd";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			long newsId = response.getLong("newsId");
			invokeSuccess(method, Long.valueOf(newsId), status);
		}
	}

	// Only the status reaches the handler, through userPushMsgSuccess(RequestStatus).
	public final void userPushMsgCallback(String url, ApiResponse response, RequestStatus status) {
		String method = "userPushMsg";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			invokeSuccess(method, status);
		}
	}

	// hasMore comes from the head and the items from the body array. The result is wrapped in a
	// NoticeList, so the handler takes a NoticeList rather than a List.
	public final void noticeUserListCallback(String flag, ApiResponse response, RequestStatus status) {
		String method = "noticeUserList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			NoticeList noticeList = new NoticeList();
			noticeList.hasMore_$eq(response.getHead().get("hasMore").getAsBoolean());
			List<Notice> items = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<Notice>>() {
			}.getType());
			noticeList.items_$eq(items);
			invokeSuccess(method, noticeList, status);
		}
	}

	// Parses through the FavoriteList constructor from the whole response.
	public final void favoriteListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "favoriteList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			FavoriteList favorite = new FavoriteList(response);
			invokeSuccess(method, favorite, status);
		}
	}

	public final void favoriteDeleteCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "favoriteDelete";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
			invokeSuccess(method, status);
	}

	// Parses exactly like noticeUserListCallback but dispatches to noticeListSuccess.
	public final void noticeListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "noticeList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			NoticeList noticeList = new NoticeList();
			noticeList.hasMore_$eq(response.getHead().get("hasMore").getAsBoolean());
			List<Notice> items = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<Notice>>() {
			}.getType());
			noticeList.items_$eq(items);
			invokeSuccess(method, noticeList, status);
		}
	}

	// A successful clean passes only the status on.
	public final void noticeCleanCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "noticeClean";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
			invokeSuccess(method, status);
	}

	// The body read as a long is the result; after autoboxing it dispatches to a groupAddSuccess
	// taking Long.
	public final void groupAddCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "groupAdd";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, response.getBodyLong(), status);
	}

	// The body array is parsed as the list of deleted group ids and dispatched through the List
	// lookup.
	public final void groupDeleteCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "groupDelete";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			List<Long> groupIdList = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<Long>>() {
			}.getType());
			invokeSuccess(method, groupIdList, status);
		}
	}

	// Groups are parsed from the body array with Gson; an empty array gives an empty list.
	public final void groupListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "groupList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			List<Group> groupList = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<Group>>() {
			}.getType());
			invokeSuccess(method, groupList, status);
		}
	}

	// Same AdList parsing as getAdListCallback; the two differ only in the handler method name.
	public final void adListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "adList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			AdList adList = new AdList(response);
			invokeSuccess(method, adList, status);
		}
	}

	// The ad detail is parsed from the body as an object, not from the body array.
	public final void adDetailCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "adDetail";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			AdDetail ad = new Gson().fromJson(response.getBody(), AdDetail.class);
			invokeSuccess(method, ad, status);
		}
	}

	public final void getAdListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "getAdList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			AdList adList = new AdList(response);
			invokeSuccess(method, adList, status);
		}
	}

	// Runs only the shared failure handling. A successful click triggers no handler call.
	public final void adClickCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "adClick";
		boolean b = handleResponse(handler, response, status, method);
	}

	// Categories are parsed from the body array and dispatched as a List.
	public final void rssCateListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "rssCateList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			List<RssCate> rssCate = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<RssCate>>() {
			}.getType());
			invokeSuccess(method, rssCate, status);
		}
	}

	// Success carries no data, only the status.
	public final void delSelfCreateCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "delSelfCreate";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, status);
	}

	// Stores rssUrl on the result as its request URL; the load-more variants below do not set it.
	public final void selfCreateListToPullRefreshCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "selfCreateListToPullRefresh";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			SelfCreate selfCreate = new SelfCreate(response);
			selfCreate.requestUrl_$eq(rssUrl);
			invokeSuccess(method, selfCreate, status);
		}
	}

	// Same as selfCreateListToPullRefreshCallback apart from the dispatch name.
	public final void friendCreateListToPullRefreshCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "friendCreateListToPullRefresh";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			SelfCreate selfCreate = new SelfCreate(response);
			selfCreate.requestUrl_$eq(rssUrl);
			invokeSuccess(method, selfCreate, status);
		}
	}

	// Same parsing as the pull-refresh variant, including the stored request URL.
	public final void selfCreateListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "selfCreateList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			SelfCreate selfCreate = new SelfCreate(response);
			selfCreate.requestUrl_$eq(rssUrl);
			invokeSuccess(method, selfCreate, status);
		}
	}

	// Unlike the list and refresh variants, this one leaves requestUrl unset on the result.
	public final void selfCreateListToLoadMoreCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "selfCreateListToLoadMore";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			SelfCreate selfCreate = new SelfCreate(response);
			invokeSuccess(method, selfCreate, status);
		}
	}

	// Same parsing as selfCreateListToLoadMoreCallback; requestUrl is not set.
	public final void friendCreateListToLoadMoreCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "friendCreateListToLoadMore";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			SelfCreate selfCreate = new SelfCreate(response);
			invokeSuccess(method, selfCreate, status);
		}
	}

	// Builds HomePage from the whole response; homepage21Callback does the same under another
	// name.
	public final void homepageCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "homepage";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
            HomePage homePage = new HomePage(response);
			invokeSuccess(method, homePage, status);
        }
	}

	// Same HomePage parsing as homepageCallback, dispatched to homepage21Success.
	public final void homepage21Callback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "homepage21";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			HomePage homePage = new HomePage(response);
			invokeSuccess(method, homePage, status);
		}
	}

	// Success passes only the status.
	public final void groupSettingModifyCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "groupSettingModify";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, status);
	}

	// Parses the same HomePage model as the homepage callbacks but dispatches to
	// subscribeListMySuccess.
	public final void subscribeListMyCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "subscribeListMy";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			HomePage homePage = new HomePage(response);
			invokeSuccess(method, homePage, status);
		}
	}

	// If any of activityUrl, guide_url or cpmRecommend in the head is non-empty, the raw
	// ApiResponse is passed on; otherwise a User parsed from the body is. Since `&&` binds tighter
	// than `||`, each field is tested as a present-and-non-empty pair. The handler needs
	// loginSuccess overloads for both ApiResponse and User.
	public final void loginCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "login";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			if (StringUtils.isNotEmpty(response.getHead().get("activityUrl")) && StringUtils.isNotEmpty(response.getHead().get("activityUrl").getAsString()) ||
				StringUtils.isNotEmpty(response.getHead().get("guide_url")) && StringUtils.isNotEmpty(response.getHead().get("guide_url").getAsString()) ||
				StringUtils.isNotEmpty(response.getHead().get("cpmRecommend")) && StringUtils.isNotEmpty(response.getHead().get("cpmRecommend").getAsString())) {
				invokeSuccess(method, response, status);
			} else {
				User user = new Gson().fromJson(response.getBody(), User.class);
				invokeSuccess(method, user, status);
			}
		}
	}

	// Only a non-empty cpmRecommend in the head switches the result to the raw ApiResponse.
	// Otherwise the body becomes a User, so tokenSuccess needs both overloads.
	public final void tokenCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "token";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			if (StringUtils.isNotEmpty(response.getHead().get("cpmRecommend")) && StringUtils.isNotEmpty(response.getHead().get("cpmRecommend").getAsString())) {
				invokeSuccess(method, response, status);
			} else {
				User user = new Gson().fromJson(response.getBody(), User.class);
				invokeSuccess(method, user, status);
			}
		}
	}

	// Success passes only the status.
	public final void forgotPswCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "forgotPsw";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, status);
	}

	public final void updateUserInfoCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "updateUserInfo";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, status);
	}

	public final void updateProfileCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "updateProfile";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, status);
	}

	// The head's `nav` array, when present, is parsed and attached to the NewsDetail. Without it,
	// nav keeps whatever Gson set from the body.
	public final void newsDetailCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "newsDetail";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			NewsDetail newsDetail = new Gson().fromJson(response.getBody(), NewsDetail.class);
			com.google.gson.JsonArray nav = response.getHead().getAsJsonArray("nav");
			if (nav != null) {
				List<NavigationBar> navs = new Gson().fromJson(nav, new TypeToken<List<NavigationBar>>() {
				}.getType());
				newsDetail.nav_$eq(navs);
			}
			invokeSuccess(method, newsDetail, status);
		}
	}

	// Counts are parsed from the body object as a NewsCount.
	public final void newsCountCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "newsCount";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			NewsCount newsCount = new Gson().fromJson(response.getBody(), NewsCount.class);
			invokeSuccess(method, newsCount, status);
		}
	}

	// Same GroupKeywordItem list parsing as sysRecomentsOfMyCallback.
	public final void groupKeywordsCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "groupKeywords";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			List<GroupKeywordItem> keywords = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<GroupKeywordItem>>() {
			}.getType());
			invokeSuccess(method, keywords, status);
		}
	}

	public final void sysRecomentsOfMyCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "sysRecomentsOfMy";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			List<GroupKeywordItem> keywords = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<GroupKeywordItem>>() {
			}.getType());
			invokeSuccess(method, keywords, status);
		}
	}

	// Parsed from the body object, not the array, into a SubscribeKeywordList.
	public final void subscribeKeywordListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "subscribeKeywordList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			SubscribeKeywordList subscribeKeywordList = new Gson().fromJson(response.getBody(), SubscribeKeywordList.class);
			invokeSuccess(method, subscribeKeywordList, status);
		}
	}

	// Copies status.expired onto the result, so the handler can tell a result from an expired
	// cache entry. The two variants below do the same.
	public final void searchResultCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "searchResult";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			SearchResult searchResult = new SearchResult(response);
			searchResult.hasExpired_$eq(status.expired);
			invokeSuccess(method, searchResult, status);
		}
	}

	public final void searchResultToPullDownRefreshCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "searchResultToPullDownRefresh";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			SearchResult searchResult = new SearchResult(response);
			searchResult.hasExpired_$eq(status.expired);
			invokeSuccess(method, searchResult, status);
		}
	}

	public final void searchResultToLoadMoreCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "searchResultToLoadMore";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			SearchResult searchResult = new SearchResult(response);
			searchResult.hasExpired_$eq(status.expired);
			invokeSuccess(method, searchResult, status);
		}
	}

	// Builds SelfCreate and records rssUrl as its request URL. iWorksRefresh and iWorksMore repeat
	// this under their own names.
	public final void iWorksCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "iWorks";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
            SelfCreate selfCreate = new SelfCreate(response);
			selfCreate.requestUrl_$eq(rssUrl);
			invokeSuccess(method, selfCreate, status);
        }
	}

	public final void iWorksRefreshCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "iWorksRefresh";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
            SelfCreate selfCreate = new SelfCreate(response);
			selfCreate.requestUrl_$eq(rssUrl);
			invokeSuccess(method, selfCreate, status);
        }
	}

	public final void iWorksMoreCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "iWorksMore";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
            SelfCreate selfCreate = new SelfCreate(response);
			selfCreate.requestUrl_$eq(rssUrl);
			invokeSuccess(method, selfCreate, status);
        }
	}

	// The `newsId` long is boxed for dispatch, so shareSuccess must take Long.
	public final void shareCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "share";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
            long newsId = response.getLong("newsId");
			invokeSuccess(method, newsId, status);
        }
	}

	// Same as shareCallback, dispatched to upSuccess.
	public final void upCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "up";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
            long newsId = response.getLong("newsId");
			invokeSuccess(method, newsId, status);
        }
	}

	// A non-empty guide_url in the head sends the raw ApiResponse; otherwise a User parsed from
	// the body is sent.
	public final void registerCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "register";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			if (StringUtils.isNotEmpty(response.getHead().get("guide_url")) && StringUtils.isNotEmpty(response.getHead().get("guide_url").getAsString())) {
				invokeSuccess(method, response, status);
			} else {
				User user = new Gson().fromJson(response.getBody(), User.class);
				invokeSuccess(method, user, status);
			}
		}
	}

	// Passing handleResponse is itself the answer. The handler receives Boolean.TRUE and learns of
	// a rejection only through onRequestFailed.
	public final void registerValidateEmailCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "registerValidateEmail";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, Boolean.valueOf(b), status);
	}

	// Same Boolean.TRUE-on-success rule as email validation.
	public final void registerValidateNickCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "registerValidateNick";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, Boolean.valueOf(b), status);
	}

	// Same Boolean.TRUE-on-success rule as the other validate callbacks.
	public final void registerValidateNameCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "registerValidateName";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, Boolean.valueOf(b), status);
	}

	public final void reportCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "report";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, status);
	}

	// Parses the body array into a List of SearchTop entries.
	public final void searchTopCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "searchTop";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			List<SearchTop> searchTop = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<SearchTop>>() {
			}.getType());
			invokeSuccess(method, searchTop, status);
		}
	}

	// Reads the body element as a long and boxes it; the handler needs
	// subscribeAddGroupSuccess(Long...).
	public final void subscribeAddGroupCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "subscribeAddGroup";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, Long.valueOf(response.getBody().getAsLong()), status);
	}

	// The request URL stored on the Subscribe comes from status.url, not from the rssUrl argument.
	public final void rssListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "rssList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			Subscribe subscribe = new Subscribe(response);
			subscribe.requestUrl_$eq(status.url);
			invokeSuccess(method, subscribe, status);
		}
	}

	// Parses subscription items from the body array into a List.
	public final void subscribeListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "subscribeList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			List<SubscribeItem> subscribeList = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<SubscribeItem>>() {
			}.getType());
			invokeSuccess(method, subscribeList, status);
		}
	}

	// The body string, presumably the shortened URL, goes to shortURLSuccess(String...).
	public final void shortURLCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "shortURL";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response.getBodyString(), status);
	}

	// Parses a SubscribeBack from the body; subscribeAddSrpCallback does the same under its own
	// name.
	public final void subscribeAddRssCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "subscribeAddRss";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			SubscribeBack subscribe = new Gson().fromJson(response.getBody(), SubscribeBack.class);
			invokeSuccess(method, subscribe, status);
		}
	}

	public final void subscribeAddSrpCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "subscribeAddSrp";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			SubscribeBack subscribe = new Gson().fromJson(response.getBody(), SubscribeBack.class);
			invokeSuccess(method, subscribe, status);
		}
	}

	// Like subscribeCheckCallback, the result is the body read as a boxed Long.
	public final void subscribeDeleteCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "subscribeDelete";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, Long.valueOf(response.getBodyLong()), status);
	}

	public final void groupModifyCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "groupModify";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, status);
	}

	public final void groupModifyNewCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "groupModifyNew";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, status);
	}

	public final void subscribeModifyGroupCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "subscribeModifyGroup";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, status);
	}

	public final void subscribeModifySubCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "subscribeModifySub";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, status);
	}

	public final void subscribeModifySrpCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "subscribeModifySrp";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, status);
	}

	// Expression packages come from the body array as a List of PackageBean.
	public final void getExpressionListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "getExpressionList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
            Type t = new TypeToken<List<PackageBean>>() {
            }.getType();
            List<PackageBean> packageBeans = new Gson().fromJson(response.getBodyArray(), t);
            invokeSuccess(method, packageBeans, status);
		}
	}

	// Parses the body object into an ExpressionDetailBean.
	public final void getExpressionDetailCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "getExpressionDetail";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			ExpressionDetailBean detailBean = new Gson().fromJson(response.getBody(), ExpressionDetailBean.class);
			invokeSuccess(method, detailBean, status);
		}
	}

	public final void publicSubscribeMoveCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "publicSubscribeMove";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, status);
	}

	public final void subscribeMoveCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "subscribeMove";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, status);
	}

	// Tooltips are parsed from the body array and dispatched as a List.
	public final void tooltipCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "tooltip";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			List<ToolTip> tooltips = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<ToolTip>>() {
			}.getType());
			invokeSuccess(method, tooltips, status);
		}
	}

	public final void wendaAskCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "wendaAsk";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, status);
	}

	public final void wendaAnswerCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "wendaAnswer";
		boolean b = handleResponse(handler, response, status, method);
		if (b)
            invokeSuccess(method, status);
	}

	// WendaDetail builds itself from the whole response.
	public final void wendaDetailCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "wendaDetail";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			WendaDetail wendaDetailJson = new WendaDetail(response);
			invokeSuccess(method, wendaDetailJson, status);
		}
	}

	// Up and down votes share the WendaUpDown model; wendaUpCallback parses the same type.
	public final void wendaDownCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "wendaDown";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			WendaUpDown json = new Gson().fromJson(response.getBody(), WendaUpDown.class);
			invokeSuccess(method, json, status);
		}
	}

	// Parses the body object into a WendaSameAsk.
	public final void wendaSameAskCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "wendaSameAsk";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			WendaSameAsk json = new Gson().fromJson(response.getBody(), WendaSameAsk.class);
			invokeSuccess(method, json, status);
		}
	}

	public final void wendaUpCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "wendaUp";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			WendaUpDown wendaUpDownJson = new Gson().fromJson(response.getBody(), WendaUpDown.class);
			invokeSuccess(method, wendaUpDownJson, status);
		}
	}

	// After parsing, each category's subscribed flag is set from its id: an id of 17 gives true,
	// while 0 or a negative id gives false. A JSON null body yields a null list, which skips the
	// loop and dispatches through the (RequestStatus) lookup.
	public final void cateTreeCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "cateTree";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			List<CateTree> cates = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<CateTree>>() {
			}.getType());
			if (cates != null) {
				for (int i = 0; i < cates.size(); i++) {
					CateTree ct = cates.get(i);
					ct.hassubscribed_$eq(ct.id() > 0);
				}
			}
			invokeSuccess(method, cates, status);
		}
	}

	// Takes a raw String and skips handleResponse: no API-code check, no listener notification and
	// no cache deletion. A non-200 HTTP code goes only to ErrorHandler. HTTP 200 passes the string
	// on as is.
	public final void readNewsDetailCallback(String rssUrl, String response, RequestStatus status) {
		String method = "readNewsDetail";
		int code = status.getCode();
		if (200 != code) {
			new ErrorHandler(method).onHttpError(status);
		} else {
			invokeSuccess(method, response, status);
		}

	}

	// getInstance() is called and its result dropped before the static readNewsDetail is invoked.
	public final ActivityHelper readNewsDetail(String url, boolean refresh) {
		ApiRequests.getInstance();
		return ApiRequests.readNewsDetail(this, url, refresh);
	}

	public final ActivityHelper getCommentList(String url, long commentLastId) {
		// The request carries commentLastId as last id.
		return ApiRequests.getInstance().getCommentList(this, url, commentLastId);
	}

    // date is unboxed before the request is built, so a null date throws NullPointerException
    // here.
    public final ActivityHelper saveNewsRecord(String token, String url, String title, String image,
                                               String description, Long date, String source,
                                               String keyword, String srpId) {
        return ApiRequests.getInstance().addFavoriteNews(this, token, url, title, image, description, date.longValue(), source,
                keyword, srpId);
    }

	// lastId is unboxed, so a null lastId throws before any request is made.
	public final ActivityHelper getFavoriteList(String token, Long lastId) {
		return ApiRequests.getInstance().getFavoriteList(this, token, lastId.longValue());
	}

	public final ActivityHelper getBlogInfo(String token, String url, int dataType, long blogId) {
		// dataType and blogId are passed through to the request.
		return ApiRequests.getInstance().deleteFavorite(this, token, url, dataType, blogId);
	}

	// Passes the token and URL straight through and returns the helper for the count update.
	public final ActivityHelper updateNewsCount(String token, String url) {
		return ApiRequests.getInstance().updateNewsCount(this, token, url);
	}

	public final ActivityHelper getToken(Context context) {
		return ApiRequests.getInstance().getToken(this, context);
	}

	// Registers the client id with the fixed action "add".
	public final ActivityHelper updateClientId(Context context) {
		return ApiRequests.getInstance().updateClientId(this, "add", context);
	}

	// The URL is recorded in the local database before the request is made. The record is kept
	// even if the request later fails.
	public final ActivityHelper getNewsDetail(String url, String keyword, String srpId) {
		LocalDbManager.getInstance();
		LocalDbManager.recordUrl(url);
		return ApiRequests.getInstance().getNewsDetail(this, url, keyword, srpId);
	}

	// pushId must be non-null because it is unboxed.
	public final ActivityHelper pushNewsId(String keyword, String srpId, Long pushId) {
		return ApiRequests.getInstance().getPushNewsDetail(this, keyword, srpId, pushId.longValue());
	}

	public final ActivityHelper getSrpSearch(String keyword, String srpId, int start, Boolean refresh) {
		// The request starts at the given start.
		return ApiRequests.getInstance().searchResult(this, keyword, srpId, start, refresh);
	}

	public final ActivityHelper getSrpList(String keyword, String srpId, boolean isSearch, Boolean refresh) {
		return ApiRequests.getInstance().searchResultWithSearchFlag(this, keyword, srpId, isSearch, refresh);
	}

	public final ActivityHelper getListPage(String url, int start, int count, String token) {
		// Always requests with the last flag false. Start, count and token come from the
		// caller.
		return ApiRequests.getInstance().searchResultByUrl(this, url, start, count, token, false);
	}

	// Uses the last-id request with its final flag false. getListByLastIdCount below passes true.
	public final ActivityHelper getListByLastId(String url, String lastId, String token) {
		return ApiRequests.getInstance().searchResultByLastId(this, url, lastId, token, false);
	}

	// Pull-down refresh by last id with a count, and the final flag true.
	public final ActivityHelper getListByLastIdCount(String url, String lastId, int count, String token) {
		return ApiRequests.getInstance().searchResultPullDownRefresh(this, url, lastId, count, token, true);
	}

	public final ActivityHelper getListRefresh(String url, String lastId, int cachePolicy) {
		return ApiRequests.getInstance().searchResultLoadMore(this, url, lastId, false);
	}

	// start is unboxed, so it must be non-null; the final flag is fixed at true.
	public final ActivityHelper getListWithStart(String url, Long start, int count, String list, String token, int cachePolicy) {
		return ApiRequests.getInstance().searchResultLoadMoreByList(this, url, start.longValue(), count, list, token, true);
	}

	// newsId is unboxed and must be non-null.
	public final ActivityHelper shareNews(String token, Long newsId) {
		return ApiRequests.getInstance().shareNews(this, token, newsId.longValue());
	}

	// A `share` page view for the URL is sent first, and its response goes to pvCallback, which
	// ignores it. Only the helper for the shareNewsInfo request is returned.
	public final ActivityHelper saveNewsRecordByText(String token, String url, String title, String image, String description, String date,
			String source, String keyword, String srpId) {
		share("souyue", url);
		return ApiRequests.getInstance().shareNewsInfo(this, token, url, title, image, description, date, source, keyword, srpId);
	}

	// newsId is unboxed, so null throws before the favorite-by-id request.
	public final ActivityHelper newsStatus(String token, Long newsId) {
		return ApiRequests.getInstance().addFavoriteById(this, token, newsId.longValue());
	}

	// date is unboxed, so a null date throws before the request.
	public final ActivityHelper saveNewsRecordWithSrp(String token, String url, String title, String image, String description, Long date,
			String source, String keyword, String srpId) {
		return ApiRequests.getInstance().upNewsInfo(this, token, url, title, image, description, date.longValue(), source, keyword, srpId);
	}

	public final ActivityHelper updateProfile(String token, String url, String nick, String bgUrl, String signature) {
		return ApiRequests.getInstance().updateProfile(this, token, url, nick, bgUrl, signature);
	}

	// Login and registration through a social account share one request and differ only in mode: 1
	// here, 2 in registerSns.
	public final ActivityHelper loginSns(String uid, String nick, String image, Context context) {
		return ApiRequests.getInstance().loginSns(this, uid, nick, image, 1, context);
	}
	public final ActivityHelper registerSns(String uid, String nick, String image, Context context) {
		return ApiRequests.getInstance().loginSns(this, uid, nick, image, 2, context);
	}

	// 找回密码时检查邮箱是否已注册
	public final void validateForgotPwdEmailCallback(String rssUrl, ApiResponse response, RequestStatus status) {

		// Skips handleResponse, so an HTTP error calls nothing on the handler. With HTTP 200 the
		// answer is inverted from the API code: code 200 gives false (email not registered), and
		// any other code, such as 600, gives true.
		String method = "validateForgotPwdEmail";
		if (status.getCode() == 200) {
			boolean emailHasRegister = Boolean.valueOf(response.getCode() != 200);
			invokeSuccess(method, Boolean.valueOf(emailHasRegister), status);
		}
	}

	// 举报评论
	public final ActivityHelper report(Long id, int reportType) {
		// The comment id is unboxed and must be non-null.
		return ApiRequests.getInstance().report(this, id.longValue(), reportType);
	}

	// 获取“改订阅类型”类型
	public final ActivityHelper getSubscribeType(String token, int subType) {
		return ApiRequests.getInstance().getSubscribeList(this, token, subType);
	}

	public final ActivityHelper getShortUrl(String url) {
		return ApiRequests.getInstance().getShortUrl(this, url);
	}

	// idDelete is an Object and is passed through untouched along with the keyword, srpId, group
	// name and type.
	public final ActivityHelper modifySubscribeKeyword(String token, String keywordAdd, String srpIdAdd, Object idDelete, String groupName,
			String _type) {
		return ApiRequests.getInstance().addSubscribeSrp(this, token, keywordAdd, srpIdAdd, idDelete, groupName, _type);
	}

    public final ActivityHelper checkSubscribe(String token, String keyword, String srpId, String type) {
        return ApiRequests.getInstance().checkSubscribe(this, token, keyword, srpId, type);
    }

	// modify rss
	public final ActivityHelper subscribeRss(String token, List<String> rssIdAdd, List<String> idDelete) {
		// Adds the listed RSS ids and deletes the listed subscription ids in one request.
		return ApiRequests.getInstance().addSubscribeRss(this, token, rssIdAdd, idDelete);
	}

	// id is unboxed; a null id throws before the request.
	public final ActivityHelper deleteSubscribe(String token, Long id, String type) {
		return ApiRequests.getInstance().deleteSubscribe(this, token, id.longValue(), type);
	}

	public final ActivityHelper moveSubscribeSrp(String type, String token, String movedkeywords, long newgroupid) {
		return ApiRequests.getInstance().moveSubscribeSrp(this, type, token, movedkeywords, newgroupid);
	}

	public final ActivityHelper moveSubscribePublic(String type, String token, String movedkeywords, long newgroupid) {
		// The newgroupid argument is forwarded as the target group.
		return ApiRequests.getInstance().moveSubscribePublic(this, type, token, movedkeywords, newgroupid);
	}

	public final ActivityHelper getTooltip(String keyword, String cata) {
		return ApiRequests.getInstance().getTooltip(this, keyword, cata);
	}

	// Runs the upload on a UidPhotoUploadTask with no execute arguments. The result goes to
	// callbackHandler, not to any NewsRequest handler.
	public static void uploadPhotoByUid(Object callbackHandler, Long uid, File file) {
        new UidPhotoUploadTask(callbackHandler, uid, file).execute(new Void[0]);
	}

	// Same as uploadPhotoByUid but identifies the user by token.
	public static void uploadPhoto(Object callbackHandler, String token, File file) {
        new TokenPhotoUploadTask(callbackHandler, token, file).execute(new Void[0]);
	}

	// 提问
	public final ActivityHelper askWenda(String token, String userName, String md5, String kid, String keyword, String srpId,
			String content) {
		// All arguments are forwarded unchanged to the question request.
		return ApiRequests.getInstance().askWenda(this, token, userName, md5, kid, keyword, srpId, content);
	}

	// replyLastId is forwarded unchanged for paging the replies.
	public final ActivityHelper getWendaDetail(String token, String md5, String questionId, String replyLastId) {
		return ApiRequests.getInstance().getWendaDetail(this, token, md5, questionId, replyLastId);
	}

	public final ActivityHelper getAdList(String keyword, String srpId, int page) {
		// The page argument is forwarded to the request.
		return ApiRequests.getInstance().getAdList(this, keyword, srpId, page);
	}

	public final ActivityHelper getAdListBanner(String keyword, String srpId, int page, String source) {
		return ApiRequests.getInstance().getAdListBanner(this, keyword, srpId, page, source);
	}

	public final ActivityHelper clickAd(String keyword, String srpId, int page, String source, String url) {
		return ApiRequests.getInstance().clickAd(this, keyword, srpId, page, source, url);
	}

	public final ActivityHelper deleteSelfCreate(String token, String id) {
		return ApiRequests.getInstance().deleteSelfCreate(this, token, id);
	}

	// Builds SelfCreate without setting requestUrl, like the load-more variants.
	public final void friendCreateListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "friendCreateList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
            SelfCreate selfCreateJson = new SelfCreate(response);
			invokeSuccess(method, selfCreateJson, status);
        }
	}

	@Deprecated
	public final void setCachePolicy(int cachePolicy) {
		this.cachePolicy = cachePolicy;
	}

	// 根据token获取栏目
	public final ActivityHelper getCateTreeByToken(String id) {
		return ApiRequests.getInstance().getCateTreeByToken(this, id);
	}

	// Leaves hassubscribed as parsed. cateTreeCallback and cateTree30SCallback derive it instead.
	public final void cateTree30Callback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "cateTree30";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			List<CateTree> cates = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<CateTree>>() {
			}.getType());
			invokeSuccess(method, cates, status);
		}
	}

	// Subscription is derived from sid: a category with a non-empty sid is marked subscribed, and
	// an empty or null sid marks it unsubscribed.
	public final void cateTree30SCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "cateTree30S";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			List<CateTree> cates = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<CateTree>>() {
			}.getType());
			if (cates != null) {
				for (int i = 0; i < cates.size(); i++) {
					CateTree ct = cates.get(i);
					ct.hassubscribed_$eq(StringUtils.isNotEmpty(ct.sid()));
				}
			}
			invokeSuccess(method, cates, status);
		}
	}

	// Passes the raw ApiResponse, so the handler needs Qrcode_WebSuccess(ApiResponse...).
	public final void Qrcode_WebCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "Qrcode_Web";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			invokeSuccess(method, response, status);
		}
	}

	// srp 订阅
	public final ActivityHelper srpSubscribe(List add, List del, String tager) {
		// The add and delete lists are raw Lists, forwarded with the target string.
		return ApiRequests.getInstance().srpSubscribe(this, add, del, tager);
	}

	// The results are parsed from the body array as SubscribeKeywordBack entries.
	public final void srpSubscribe30Callback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "srpSubscribe30";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			List<SubscribeKeywordBack> items = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<SubscribeKeywordBack>>() {
			}.getType());
			invokeSuccess(method, items, status);
		}
	}

	// The body string becomes the result, so entAddSuccess must take String.
	public final void entAddCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "entAdd";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			invokeSuccess(method, response.getBodyString(), status);
		}
	}

	// Homepage items arrive as a body array and are dispatched through the List lookup.
	public final void homepage30Callback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "homepage30";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
            List<HomePageItem> items = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<HomePageItem>>() {
            }.getType());
            invokeSuccess(method, items, status);
        }
	}

	// Same SubscribeGroup list parsing as subscribeGroupListCallback, under another name.
	public final void subscribeGroupHomepageCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "subscribeGroupHomepage";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
            List<SubscribeGroup> items = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<SubscribeGroup>>() {
            }.getType());
            invokeSuccess(method, items, status);
        }
	}

	public final ActivityHelper getCategory(long id, String category) {
		return ApiRequests.getInstance().getSubscribeGroupListById(this, id, category);
	}

	public final ActivityHelper getSubscribeGroupList(String category) {
		return ApiRequests.getInstance().getSubscribeGroupList(this, category);
	}

	public final void subscribeGroupListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "subscribeGroupList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
            List<SubscribeGroup> items = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<SubscribeGroup>>() {
            }.getType());
            invokeSuccess(method, items, status);
        }
	}

	public final ActivityHelper subscribeKeywords(String token, List<String> keyword, List<String> id, int subType) {
		return ApiRequests.getInstance().addEntWordSubscribe(this, token, keyword, id, subType);
	}

	// A debug log line is written before the response is checked.
	public final void subscribeAddEntWordCallback(String rssUrl, ApiResponse response, RequestStatus status) {

		Logger.log("httpDo", "subscribeAddEntWordCallback");
		String method = "subscribeAddEntWord";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			invokeSuccess(method, response, status);
		}
	}

	/**
	 * 获取广场首页接口
	 */
	public final void getPlazaHomeCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		// Parsing happens only after handleResponse succeeds, so a 200 response whose JSON does
		// not fit PlazaHome still reaches onRequestFailed. The cached file is not deleted in that
		// case.
		String method = "getPlazaHome";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			PlazaHome plazaHome;
			try {
				// Parses rawJson, the whole document, rather than the body. On a parse failure it
				// prints and reports the failure to the listener.
				plazaHome = new Gson().fromJson(response.rawJson, new TypeToken<PlazaHome>() {
				}.getType());
				invokeSuccess(method, plazaHome, status);
			} catch (Exception e) {
				e.printStackTrace();
				notifyListener(handler, method, status);
			}

		}
	}

	/**
	 * 推荐标签
	*/
	public final void recommentGroupCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		// Recommended groups are parsed from the body array as RecDYPage entries.
		String method = "recommentGroup";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			List<RecDYPage> recDYPageList = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<RecDYPage>>() {
			}.getType());
			invokeSuccess(method, recDYPageList, status);
		}
	}

	/**
	 * 获取广场数据接口
	 */
	public final void getPlazaDataCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		// Passes the raw ApiResponse to getPlazaDataSuccess.
		String method = "getPlazaData";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			invokeSuccess(method, response, status);
		}
	}

	/**
	 * 获取广场个性地图分词下级菜单名数据
	 */
	public final void getPlazaSubSRPCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		// The parsed ArrayList goes through the List lookup, so the handler needs
		// getPlazaSubSRPSuccess(List...).
		String method = "getPlazaSubSRP";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			ArrayList<PlazaSubSRP> plazaSubSRPList;
			try {
				// A parse failure is printed and reported to the listener as a failure.
				plazaSubSRPList = new Gson().fromJson(response.getBodyArray(), new TypeToken<ArrayList<PlazaSubSRP>>() {
				}.getType());
				invokeSuccess(method, plazaSubSRPList, status);
			} catch (Exception e) {
				e.printStackTrace();
				notifyListener(handler, method, status);
			}

		}
	}

	/**
	 * 获取广场个性地图RSS订阅数据
	 */
	public final void getPlazaSubRSSCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		// There is no try block here, unlike getPlazaSubSRPCallback. A Gson exception propagates
		// to whoever invoked this callback, and no failure listener is called.
		String method = "getPlazaSubRSS";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			ArrayList<PlazaSubRSS> plazaSubRSSList = null;
            plazaSubRSSList = new Gson().fromJson(response.getBodyArray(), new TypeToken<ArrayList<PlazaSubRSS>>() {
            }.getType());
            invokeSuccess(method, plazaSubRSSList, status);
        }
	}

	/**
	 * 按页获取搜索结果
	 */
	public final ActivityHelper searchResultByPage(String url, int page, String title) {
		return ApiRequests.getInstance().searchResultByPage(this, url, page, title);
	}

	// Results are parsed from the body array into RecDYPageSub entries.
	public final void searchResultByPageCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "searchResultByPage";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
            List<RecDYPageSub> searchResultList = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<RecDYPageSub>>() {
            }.getType());
            invokeSuccess(method, searchResultList, status);
        }
	}

	/**
	 * 附件关键词详情接口
	 */
	public final void keywordVersionCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		// ToolTip builds itself from the whole response, unlike tooltipCallback, which parses a
		// list.
		String method = "keywordVersion";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			ToolTip toolTip = new ToolTip(response);
			invokeSuccess(method, toolTip, status);
		}
	}

	/**
	 * 返回页调用接口
	 */
	public final void souyueBackCallback(String url, ApiResponse response, RequestStatus status) {
		// Only the shared failure handling runs; success triggers no handler call.
		String method = "souyueBack";
		boolean b = handleResponse(handler, response, status, method);
	}

	/**
	 * 用户分享/邀请
	 */
	public final ActivityHelper share(String target, String url) {
		// Sends a page-view event of type `share`. Its response arrives at pvCallback, which does
		// nothing with it.
		return ApiRequests.getInstance().pv(this, "share", target, url);
	}

	/**
	 * PV 统计
	 */
	public final void pvCallback(String url, ApiResponse response, RequestStatus status) {
	}

	/**
	 * 获取用户积分和等级
	 */
	public final ActivityHelper getIntegral(String username) {
		// Requests points and level for the given username.
		return ApiRequests.getInstance().getIntegral(this, username);
	}

	/**
	 * 用户积分和等级
	 */
	public final void integralCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		// The handler is called before the user record is updated. During integralSuccess the
		// stored user still has the old level and title.
		String method = "integral";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			MyPoints myPoints = new Gson().fromJson(response.getBody(), new TypeToken<MyPoints>() {
			}.getType());

			invokeSuccess(method, myPoints, status);

			// 此接口返回的级别和头衔写入用户信息
			User user = UserManager.getInstance().getUser();
			if (user == null) {
				// If no user is stored, a new one is created, so the level is saved even without a
				// login.
				user = new User();
			}
			// Level and title are read from the body's `userlevel` and `userleveltitle` fields; a
			// missing field throws here after the handler has already been called.
			user.user_level_$eq(response.getBody().getAsJsonObject().get("userlevel").getAsString());
			user.user_level_title_$eq(response.getBody().getAsJsonObject().get("userleveltitle").getAsString());
			// 更新用户积分、级别和头衔时间戳
			user.user_level_time_$eq(String.valueOf(System.currentTimeMillis()));
			UserManager.getInstance().saveUser(user);
		}
	}

	/**
	 * 验证手机号是否已注册
	 */
	public final ActivityHelper getRegistCode(String phoneNum, boolean isRegist) {
		return ApiRequests.getInstance().getRegistCode(this, phoneNum, true);
	}

	/**
	 * 获取手机验证码
	 */
	public final ActivityHelper getValidateCode(String phoneNum, int eventType) {
		// eventType is forwarded and selects what the code is for.
		return ApiRequests.getInstance().getValidateCode(this, phoneNum, eventType);
	}

	/**
	 * 重置密码
	 */
	public final ActivityHelper updatePwd(String mobile, String pwd, String verifyNum, int eventType) {
		// The mobile number, new password, verification code and event type are forwarded
		// unchanged.
		return ApiRequests.getInstance().updatePwd(this, mobile, pwd, verifyNum, eventType);
	}

	/**
	 * 重置密码回调
	 */
	public final void updatePwdCallback(String mobile, ApiResponse response, RequestStatus status) {
		// Skips handleResponse: the handler is called even on an HTTP or API error and must
		// inspect the response itself. If response is null, the lookup is
		// updatePwdSuccess(RequestStatus).
		String method = "updatePwd";
		try {
			invokeSuccess(method, response, status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 校验验证码
	 */
	public final void validateCodeCallback(String mobile, ApiResponse response, RequestStatus status) {
		// Same unchecked pass-through as updatePwdCallback, dispatched to validateCodeSuccess.
		String method = "validateCode";
		try {
			invokeSuccess(method, response, status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定手机
	 */
	public final void bindMobileCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		// Passes the raw ApiResponse after the standard check.
		String method = "bindMobile";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			invokeSuccess(method, response, status);
		}

	}

	/**
	 * 圈子聊天室加载更多
	 */
	public final void chatRoomListLoadMoreCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		// Reuses the name commentListToLoadMore, so chat-room pages reach the same handler method
		// as comment pages.
		String method = "commentListToLoadMore";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			CommentList commentList = new CommentList(response);
			invokeSuccess(method, commentList, status);
		}
	}

	/**
	 * 圈子聊天室刷新
	 */
	public final void chatRoomRefreshListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		// Dispatches as commentListToPullDownRefresh, shared with the comment list refresh.
		String method = "commentListToPullDownRefresh";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			CommentList commentList = new CommentList(response);
			invokeSuccess(method, commentList, status);
		}
	}

	/**
	 * 圈子聊天室文本信息保存
	 */
	public final void chatRoomAddCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		// Shares the name commentAdd with commentAddCallback but records no EventTracker event.
		String method = "commentAdd";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			Comment comment = new Gson().fromJson(response.getBody(), Comment.class);
			invokeSuccess(method, comment, status);
		}
	}

	/**
	 * 用户积分上送
	 */
	public final void userPointCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		String method = "userPoint";
		// Only the shared failure handling runs; no success call is made.
		boolean b = handleResponse(handler, response, status, method);
	}

	/**
	 * 消息通知查询接口
	 */
	public final void getNotifitionLogCallback(String rssUrl, ApiResponse response, RequestStatus status) {

	}

	/**
	 * 用户分享时积分上送
	 */
	public final ActivityHelper userSharePoint(SharePointInfo info) {
		// Sends the share-point info unchanged; the reply goes to userSharePointCallback, which
		// ignores it.
		return ApiRequests.getInstance().sharePoint(this, info);
	}

	// Ignores the response, so there is no failure reporting and no cache cleanup.
	public final void userSharePointCallback(String rssUrl, ApiResponse response, RequestStatus status) {
	}

	/**
	 * 用户邀请好友
	 */
	public final ActivityHelper shareContent(String url, String shareto, String content) {

		// Forwards the URL, target and content for the share request.
		return ApiRequests.getInstance().shareSuccess(this, url, shareto, content);
	}

	/**
	 * 获取信息流左侧侧滑菜单
	 */
	public final void getSlidingMenuCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		// On failure the handler gets onRequestFailed and then getSlidingMenuSuccess with an empty
		// List. It therefore needs overloads for both ApiResponse and List.
		String method = "getSlidingMenu";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			invokeSuccess(method, response, status);
		} else {
			invokeSuccess(method, Collections.EMPTY_LIST, status);
		}

	}

	/**
	 * 发现列表
	 */
	public final ActivityHelper getDiscoverList(String url, String token, boolean refresh) {
		// refresh is forwarded with the URL and token.
		return ApiRequests.getInstance().getDiscoverList(this, url, token, refresh);
	}

	/**
	 * 钱包列表
	 */
	public final ActivityHelper getPurseList(String url, String token, boolean refresh) {
		return ApiRequests.getInstance().getPurseList(this, url, token, refresh);
	}

	/**
	 * Ball列表接口
	 */
	@Deprecated
	public final void getHomeBallContentListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		// Copies the head's hasMore value onto status before dispatch, so the handler reads paging
		// from the status.
		String method = "getHomeBallContentList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			SearchResult searchResult = new SearchResult(response);
			searchResult.hasExpired_$eq(status.expired);
			status.hasMore = response.getHeadValue("hasMore");
			invokeSuccess(method, searchResult, status);
		}
	}

	/**
	 * 发现列表接口
	 */
	public final void getDiscoverListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		// Like getSlidingMenuCallback, a failure is followed by a success call with an empty List,
		// so both overloads are needed.
		String method = "getDiscoverList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			invokeSuccess(method, response, status);
		} else {
			invokeSuccess(method, Collections.EMPTY_LIST, status);
		}

	}

	/**
	 * 我的钱包接口
	 */
	public final void getMine_PurseListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		// Same success-or-empty-list pattern as the discover and sliding-menu callbacks.
		String method = "getMine_PurseList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			invokeSuccess(method, response, status);
		} else {
			invokeSuccess(method, Collections.EMPTY_LIST, status);
		}
	}

	/**
	 * 获取Ball接口
	 */

	public final void getHomeBallListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
		// Balls are parsed from the body array into HomeBallBean entries.
		String method = "getHomeBallList";
		boolean b = handleResponse(handler, response, status, method);
		if (b) {
			ArrayList<HomeBallBean> ballList = new Gson().fromJson(response.getBodyArray(), new TypeToken<ArrayList<HomeBallBean>>() {
			}.getType());
			invokeSuccess(method, ballList, status);
		}
	}

	/**
     * 根据用户获取新闻信息
     */
    public final ActivityHelper getNewsListByUser(String url, long userId, int id, boolean refresh) {
        return ApiRequests.getInstance().getNewsItem(this, url, userId, 0, refresh);
    }

    // News items are parsed from the body array and dispatched as a List.
    public final void getNewsItemCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getNewsItem";
        boolean b = handleResponse(handler, response, status, method);
        if (b) {
            ArrayList<NewsBean> newsBeanList = new Gson().fromJson(response.getBodyArray(), new TypeToken<ArrayList<NewsBean>>() {
            }.getType());
            invokeSuccess(method, newsBeanList, status);
        }
    }

    /**
     * 获取兴趣列表
     */
    public final void getInterestGroupCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        // Both branches reach the List overload of getInterestGroupSuccess: a failure delivers an
        // empty list after onRequestFailed.
        String method = "getInterestGroup";
        boolean b = handleResponse(handler, response, status, method);
        if (b) {
            ArrayList<InterestBean> newsBeanList = new Gson().fromJson(response.getBodyArray(), new TypeToken<ArrayList<InterestBean>>() {
            }.getType());
            invokeSuccess(method, newsBeanList, status);
        } else {
            invokeSuccess(method, Collections.EMPTY_LIST, status);
        }
    }

    /**
     * 获取自定义兴趣
     */
    public final void getSubscibeCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        // Like getInterestGroupCallback, a failure delivers Collections.EMPTY_LIST to the same
        // List overload.
        String method = "getSubscibe";
        boolean result = handleResponse(handler, response, status, method);
        if (result) {
            ArrayList<GroupKeywordItem> beanList = new Gson().fromJson(response.getBodyArray(), new TypeToken<ArrayList<GroupKeywordItem>>() {
            }.getType());
            invokeSuccess(method, beanList, status);
        }else {
			invokeSuccess(method, Collections.EMPTY_LIST, status);
		}
    }


    /**
     * 获取订阅列表
     */
    public final void getRssGroupCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        // A failure yields an empty List, so the handler cannot tell an empty group from a failed
        // request by the result alone.
        String method = "getRssGroup";
        boolean isSuccess = handleResponse(handler, response, status, method);
        if (isSuccess) {
            ArrayList<RssBean> rssBeanList = new Gson().fromJson(response.getBodyArray(), new TypeToken<ArrayList<RssBean>>() {
            }.getType());
            invokeSuccess(method, rssBeanList, status);
        }else {
			invokeSuccess(method, Collections.EMPTY_LIST, status);
		}
    }

    /**
     * 获取标签详情
     */
    public final void getInterestGroupItemsCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        // SearchResult is built from the response without copying status.expired, unlike the
        // search callbacks.
        String method = "getInterestGroupItems";
        boolean b = handleResponse(handler, response, status, method);
        if (b) {
            SearchResult searchResult = new SearchResult(response);
            invokeSuccess(method, searchResult, status);
        }
    }

    /**
     * Srp页面
     */
    public final ActivityHelper getSrpIndexData(String srpId, String keyword, String latitude, String longitude, String city, String userId,
                                          int from) {
        // The location, city, user id and origin are forwarded unchanged.
        return ApiRequests.getInstance().getSrpIndexData(this, srpId, keyword, latitude, longitude, city, userId, from);
    }

    // The raw ApiResponse is passed on, so the handler parses the SRP index data itself.
    public final void getSrpIndexDataCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getSrpIndexData";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /**
     * Srp页面上添加订阅
     */
    public final ActivityHelper getSrpSubscribeInfo(String srpId, int status, long userId, int from, String token) {
        return ApiRequests.getInstance().getPersonalCenterInfo(this, srpId, status, userId, from, token);
    }

    /**
     * 获取个人用户中心信息
     */
    public final void getPersonalCenterInfoCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        // Standard check, then the raw response goes to getPersonalCenterInfoSuccess.
        String method = "getPersonalCenterInfo";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /**
     * 获取推荐圈子
     */
    public final void getRecommendCirclesCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        // The raw response is passed on after the standard check.
        String method = "getRecommendCircles";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /**
     * 保存推荐的兴趣圈
     */
    public final ActivityHelper saveRecommendCircles(Map<String, Object> params) {
        // The params map is forwarded as given; its keys are set by the caller.
        return ApiRequests.getInstance().saveRecommendCircles(this, params);
    }

    // Dispatches under saveRecomentCircles, a different spelling from the saveRecommendCircles
    // request method.
    public final void saveRecomentCirclesCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "saveRecomentCircles";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // Standard check, then the raw response is passed on.
    public final void clearCircleMainPostCountCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "clearCircleMainPostCount";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /**
     * 置顶接口
     */
    public final ActivityHelper getToTop(long postsId, String token, int toTopDays) {
        // toTopDays is forwarded and sets how long the post stays pinned.
        return ApiRequests.getInstance().getToTop(this, postsId, token, toTopDays);
    }

    // Raw response after the standard check, sent to getToTopSuccess.
    public final void getToTopCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getToTop";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /**
     * 加精接口
     */
    public final ActivityHelper getPrime(long postsId, String token) {
        return ApiRequests.getInstance().getPrime(this, postsId, token);
    }

    // Same pass-through pattern; dispatched to getPrimeSuccess.
    public final void getPrimeCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getPrime";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 删除接口
    public final ActivityHelper deletePosts(long postsId, String token) {
        return ApiRequests.getInstance().deletePosts(this, postsId, token);
    }

    // Raw response after the standard check, sent to deletePostsSuccess.
    public final void deletePostsCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "deletePosts";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 取消置顶
    public final ActivityHelper cancelToTop(long postsId, String token) {
        return ApiRequests.getInstance().cancelToTop(this, postsId, token);
    }

    // Dispatches as cancleTotop, spelled differently from the cancelToTop request method.
    public final void cancleTotopCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "cancleTotop";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 取消加精接口
    public final ActivityHelper cancelPrime(long postsId, String token) {
        return ApiRequests.getInstance().cancelPrime(this, postsId, token);
    }

    // Dispatches as canclePrime, spelled differently from the cancelPrime request method.
    public final void canclePrimeCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "canclePrime";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 推送接口
    public final ActivityHelper pushSong(long interestId, long blogId, String token, int msgType) {
        return ApiRequests.getInstance().pushSong(this, interestId, blogId, token, 2);
    }

    // Dispatches as tuiSong, not under the pushSong request name.
    public final void tuiSongCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "tuiSong";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 某个圈子账户成员列表
    public final ActivityHelper getMemberList(long interestId, String name, int pno, int psize) {
        // name, page number and page size are forwarded for the member search.
        return ApiRequests.getInstance().getMemberList(this, interestId, name, pno, psize);
    }

    // Standard check, then the raw response is passed on.
    public final void getMemberListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getMemberList";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // Same pass-through pattern as getMemberListCallback, under its own name.
    public final void getMemberListAllCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getMemberListAll";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 成员邀请
    public final void inviteFriendCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "inviteFriend";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    public final void imFriendCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "imFriend";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 单个用户禁言
    public final ActivityHelper banTalk(long memberId, int status) {
        // status is forwarded with the member id and sets the ban state.
        return ApiRequests.getInstance().banTalk(this, memberId, status);
    }

    public final void banTalkCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "banTalk";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 踢出圈子
    public final void kickCircleCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "kickCircle";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 获取精华帖子列表
    public final ActivityHelper getNewEssencePostList(String token, long interestId, int page, int psize, long lastSortNum) {
        return ApiRequests.getInstance().getNewEssencePostList(this, token, interestId, page, psize, lastSortNum);
    }

    // Skips handleResponse: the handler is called whatever the HTTP or API code, and a null
    // response dispatches to the (RequestStatus) signature.
    public final void getNewEssencePostListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getNewEssencePostList";
        invokeSuccess(method, response, status);
    }

    // 获取某个兴趣下的帖子列表
    public final void getSingleCricleListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getSingleCricleList";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 获取帖子信息
    public final ActivityHelper getNewSingleCricleList(long interestId, long lastSortNum, int pno, int psize, String token, String tagId, String onlyjing) {
        // All paging, tag and filter arguments are forwarded unchanged.
        return ApiRequests.getInstance().getNewSingleCricleList(this, interestId, lastSortNum, pno, psize, token, tagId, onlyjing);
    }

    public final void getNewSingleCricleListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getNewSingleCricleList";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 获取圈子得管理信息
    public final void getCricleManageInfoCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getCricleManageInfo";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // Standard check, then the raw response is passed on.
    public final void updateCricleManageNikenameCallback(String url, ApiResponse response, RequestStatus status) {
        String method = "updateCricleManageNikename";
        boolean isSuccess = handleResponse(handler, response, status, method);
        if (isSuccess)
            invokeSuccess(method, response, status);
    }

    // 修改更换圈子头像
    public final ActivityHelper uploadCricleManagePhoto(long interestId, int operType, String parameter, String token) {
        return ApiRequests.getInstance().uploadCricleManagePhoto(this, interestId, 1, parameter, token);
    }

    public final void uploadCricleManagePhotoCallback(String url, ApiResponse response, RequestStatus status) {
        String method = "uploadCricleManagePhoto";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 修改圈子签名
    public final void updateCricleManageSignatureCallback(String url, ApiResponse response, RequestStatus status) {
        String method = "updateCricleManageSignature";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 退出圈子
    public final ActivityHelper updateQuitCricle(long interestId, String token) {
        return ApiRequests.getInstance().updateQuitCricle(this, interestId, token);
    }

    public final void updateQuitCricleCallback(String url, ApiResponse response, RequestStatus status) {
        String method = "updateQuitCricle";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 设置隐私权限
    public final ActivityHelper updatePrivateInfoSetting(long interestId, int status, String token) {
        // status is forwarded with the interest id and token as the privacy setting.
        return ApiRequests.getInstance().updatePrivateInfoSetting(this, interestId, status, token);
    }

    public final void updatePrivateInfoSettingCallback(String url, ApiResponse response, RequestStatus status) {
        String method = "updatePrivateInfoSetting";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // No response check is made; the handler receives the raw response even when the request
    // failed.
    public final void getPraisePostCountCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getPraisePostCount";
        invokeSuccess(method, response, status);
    }

    // Raw response after the standard check.
    public final void savePostsInfoCallback(String url, ApiResponse response, RequestStatus status) {
        String method = "savePostsInfo";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    public final void getInterestTagsCallback(String url, ApiResponse response, RequestStatus status) {
        String method = "getInterestTags";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    public final ActivityHelper getMemberRole(String token, long interestId) {
        return ApiRequests.getInstance().getMemberRole(this, token, interestId);
    }

    // The member's role is left for the handler to read from the raw response.
    public final void getMemberRoleCallback(String url, ApiResponse response, RequestStatus status) {
        String method = "getMemberRole";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    public final void sendCommentCallback(String url, ApiResponse response, RequestStatus status) {
        String method = "sendComment";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 删除评论
    public final void deleteReply(String replyId, String token) {
        // The reply id and token are sent as `reply_id` and `token`. The returned helper is not
        // kept, so callers cannot hold or cancel this request.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("reply_id", replyId);
        paramMap.put("token", token);
        ApiRequests.getInstance().deleteComment(this, paramMap);
    }

    public final void deleteCommentCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "deleteComment";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 获取@我
    public final void getAtMePostListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        // Skips handleResponse, so failures are not reported to onRequestFailed and arrive as a
        // success call.
        String method = "getAtMePostList";
        invokeSuccess(method, response, status);
    }

    public final void sharePostToDigistCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "sharePostToDigist";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    public final void getSingleCricleListToPullDownRefreshCallback(String url, ApiResponse response, RequestStatus status) {
        String method = "getSingleCricleListToPullDownRefresh";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /**
     * 获取推荐信息列表
     */
    public final void getUserRecommendListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getUserRecommendList";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // Sends the id under `recommend_id` through getUserRecommend. The reply is expected at
    // getUserRecommendCallback.
    public final void removeRecommend(long recommendId) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("recommend_id", recommendId);
        ApiRequests.getInstance().getUserRecommend(this, paramMap);
    }

    public final void getUserRecommendCallback(String url, ApiResponse response, RequestStatus status) {
        String method = "getUserRecommend";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // Builds the same `recommend_id` map as removeRecommend but sends it through getSysRecommend.
    public final void favoriteRecommend(long recommendId) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("recommend_id", recommendId);
        ApiRequests.getInstance().getSysRecommend(this, paramMap);
    }

    public final void getSysRecommendCallback(String url, ApiResponse response, RequestStatus status) {
        String method = "getSysRecommend";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 审核接口
    public final void auditRecommend(long recommendId, int from, int type, String token) {
        // Sends the recommendation id, origin, type and token as `recommend_id`, `from`, `type`
        // and `token`.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("recommend_id", recommendId);
        paramMap.put("from", from);
        paramMap.put("type", type);
        paramMap.put("token", token);
        ApiRequests.getInstance().auditRecommend(this, paramMap);
    }

    public final void auditRecommendCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "auditRecommend";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    public final void getSysRecommendListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getSysRecommendList";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    public final void getFreetrialInfoCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getFreetrialInfo";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    public final void setFreetrialCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "setFreetrial";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    public final void getMemberInfoCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getMemberInfo";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // Page number and size go in as `pno` and `psize` along with `user_id` and `interest_id`.
    public final void getMemberPostList(long userId, long interestId, int pno, int psize) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("user_id", userId);
        paramMap.put("interest_id", interestId);
        paramMap.put("pno", pno);
        paramMap.put("psize", psize);
        ApiRequests.getInstance().getMemberPostList(this, paramMap);
    }

    public final void getMemberPostListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getMemberPostList";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    public final void setbgimgCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "setbgimg";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 全部圈友
    public final ActivityHelper getInterestListAll(String token, long interestId, String name) {
        return ApiRequests.getInstance().getInterestListAll(this, token, interestId, name);
    }

    // This and the four interest and zhuti callbacks below skip handleResponse and pass the raw
    // response straight on, even for failed requests.
    public final void getInterestListAllCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getInterestListAll";
        invokeSuccess(method, response, status);
    }

    public final void interestGroupCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "interestGroup";
        invokeSuccess(method, response, status);
    }

    public final void interestFromGroupCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "interestFromGroup";
        invokeSuccess(method, response, status);
    }

    public final void interestMyCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "interestMy";
        invokeSuccess(method, response, status);
    }

    public final void interestForUserCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "interestForUser";
        invokeSuccess(method, response, status);
    }

    public final void zhutiForUserCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "zhutiForUser";
        invokeSuccess(method, response, status);
    }

    // 获取个人帖子列表
    public final void getPostListForPerson(long userId, String newSrpid, long interestId, int isFriend, int pno, int psize, long lastSortNum) {
        // The map keys use snake case, for example `last_sort_num` for lastSortNum and `is_friend`
        // for isFriend.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("user_id", userId);
        paramMap.put("new_srpid", newSrpid);
        paramMap.put("interest_id", interestId);
        paramMap.put("is_friend", isFriend);
        paramMap.put("pno", pno);
        paramMap.put("psize", 10);
        paramMap.put("last_sort_num", lastSortNum);
        ApiRequests.getInstance().getPostListForPerson(this, paramMap);
    }

    // No response check; the handler gets the raw response for any outcome.
    public final void getPostListForPersonCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getPostListForPerson";
        invokeSuccess(method, response, status);
    }

    public final void getPostListForPersonal(long userId, String newSrpid, long interestId, int psize, long lastSortNum) {
        // Unlike getPostListForPerson, this map has no `pno` or `is_friend` entry; paging relies
        // on `last_sort_num`.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("user_id", userId);
        paramMap.put("new_srpid", newSrpid);
        paramMap.put("interest_id", interestId);
        paramMap.put("psize", psize);
        paramMap.put("last_sort_num", lastSortNum);
        ApiRequests.getInstance().getPostListForPersonal(this, paramMap);
    }

    public final void getPostListForPersonalCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getPostListForPersonal";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // No response check is made before dispatch.
    public final void getDownloadFictionVersionCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getDownloadFictionVersion";
        invokeSuccess(method, response, status);
    }

    /**
     * 新闻分享接口
     */
    public final void newsShareCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "newsShare";
        boolean isSuccss = handleResponse(handler, response, status, method);
        if (isSuccss) {
            invokeSuccess(method, response, status);
        }
    }

    /** 获取圈子卡片信息 */
    public final void getCircleCardInfo(long interestId, int type) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("interest_id", interestId);
        paramMap.put("type", 1);
        ApiRequests.getInstance().getCircleCardInfo(this, paramMap);
    }

    // Parses the body object into a CircleCardInfo for the handler.
    public final void getCircleCardInfomationCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getCircleCardInfomation";
        boolean b = handleResponse(handler, response, status, method);
        if (b) {
            CircleCardInfo cardInfo = new Gson().fromJson(response.getBody(), CircleCardInfo.class);
            invokeSuccess(method, cardInfo, status);
        }
    }

    /** 查询用户与圈子的关系 */
    public final void getRelationWithCircle(long interestId, String token) {
        // Sends `interest_id` and `token` to the relation query.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("interest_id", interestId);
        paramMap.put("token", token);
        ApiRequests.getInstance().getRelationWithCircle(this, paramMap);
    }

    public final void getRelationWithCircleCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getRelationWithCircle";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    public final void applyForSecretCircleCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "applyForSecretCircle";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /**
     * 查询加入兴趣圈 提示信息
     */
    public final void getApplyTips(String token) {
        // The only parameter sent is `token`.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("token", token);
        ApiRequests.getInstance().getApplyTips(this, paramMap);
    }

    public final void getApplyTipsCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getApplyTips";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /** 获取圈子申请列表 */
    public final void getMemberApplyList(String token, int pno, int psize) {
        // Sends `token`, `pno` and `psize` for the paged application list.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("token", token);
        paramMap.put("pno", pno);
        paramMap.put("psize", psize);
        ApiRequests.getInstance().getMemberApplyList(this, paramMap);
    }

    public final void getMemberApplyListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getMemberApplyList";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /** 获取圈子分类列表 */
    public final void getCircleMenu(String token, String srpId) {
        ApiRequests.getInstance().getCircleMenu(this, token, srpId);
    }

    public final void getCircleMenuCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getCircleMenu";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /** 获取标下的精品贴 */
    public final void getPrimeHeader(String srpId, String token) {
        ApiRequests.getInstance().getPrimeHeader(this, srpId, token);
    }

    public final void getPrimeHeaderCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getPrimeHeader";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /** 根据兴趣圈id分类获取兴趣圈列表 */
    public final void getInterestIMGroupList(String srpId, String token, long lastSortNum, int psize) {

        ApiRequests.getInstance().getInterestIMGroupList(this, srpId, token, lastSortNum, 20);

    }

    /**
     * 检查是否有权限删除圈子内容
     */
    public final void isSRPAdminCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "isSRPAdmin";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    public final void getInterestIMGroupListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getInterestIMGroupList";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /**
     * 获取心情列表
     */
    public final void getMoodListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getMoodList";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /**
     * 删除心情
     */
    public final void delMoodCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "delMood";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /**
     * 添加心情
     */
    public final void addMoodCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "addMood";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /** 我的回复 */
    public final void getReplyMeList(String token, String interestId, String psize, String pno) {
        ApiRequests.getInstance().getReplyMeList(this, token, interestId, psize, pno);
    }

    public final void getReplyMeListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getReplyMeList";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /** 获取更新信息 */
    public final void getUpdateInfoCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getUpdateInfo";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /** 保存发送设置 */
    public final void saveSendInfoCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "saveSendInfo";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /** 获取圈成员信息 */
    public final void getCircelMemberInfoCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        // Parses the body object into a CircleMemberInfo.
        String method = "getCircelMemberInfo";
        boolean b = handleResponse(handler, response, status, method);
        if (b) {
            CircleMemberInfo memberInfo = new Gson().fromJson(response.getBody(), CircleMemberInfo.class);
            invokeSuccess(method, memberInfo, status);
        }
    }

    /** 评论点赞接口 */
    public final ActivityHelper addBlogComment(String keyword, String srpid, String url, String token, int operflag, int type, long commentId,
            String mainTitle, String mainImages, String mainDecsription, String mainDate, String mainSource, long blogUserId) {
        return ApiRequests.getInstance().commentUp(this, keyword, srpid, url, token, 3, 1, 0L, mainTitle, mainImages, mainDecsription, mainDate, mainSource, blogUserId);
    }

    public final void commentUpCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "commentUp";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    public final ActivityHelper addBlogShare(String keyword, String srpid, String url, String token, int operflag, int type,
            String mainTitle, String mainImages, String mainDecsription, String mainDate, String mainSource) {
        return ApiRequests.getInstance().commentDown(this, keyword, srpid, url, token, 3, 1, mainTitle, mainImages, mainDecsription, mainDate, mainSource);
    }

    public final void commentDownCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "commentDown";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    /** 新增收藏接口 */
    public final ActivityHelper addFavoriteRecord(String dataType, String url, String token, int operflag, String srpId, String keyword,
            String title, String imageUrl) {

        return ApiRequests.getInstance().addNewFavorite(this, dataType, url, token, 3, srpId, keyword, title, imageUrl);
    }

    public final void newFavoriteAddCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "newFavoriteAdd";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 评论详情接口
    public final void commentDetailCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "commentDetail";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 获取评论列表
    public final void getCommentListCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getCommentList";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 获取评论列表接口
    public final void getBlogCommentsNew(String token, long commentId, int pno, int psize, int operflag, String srpword, String srpid, long lastSortNum) {
        // The comment id is sent as `comment_id`, and `last_sort_num` carries the paging anchor
        // next to `pno`.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("token", token);
        paramMap.put("comment_id", commentId);
        paramMap.put("operflag", operflag);
        paramMap.put("psize", 20);
        paramMap.put("pno", pno);
        paramMap.put("srpword", srpword);
        paramMap.put("srpid", srpid);
        paramMap.put("last_sort_num", lastSortNum);
        ApiRequests.getInstance().getBlogCommentsNew(this, paramMap);
    }

    public final void getBlogCommentsNewCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "getBlogCommentsNew";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // 删除评论接口
    public final void deleteCommentNew(String token, long commentId, int operflag, String srpword, String srpid, int type) {
        // Sends the comment id, operation flag, type, keyword and srpid under snake-case keys.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("token", token);
        paramMap.put("comment_id", commentId);
        paramMap.put("operflag", operflag);
        paramMap.put("type", type);
        paramMap.put("srpword", srpword);
        paramMap.put("srpid", srpid);
        ApiRequests.getInstance().deleteCommentNew(this, paramMap);
    }

    public final void deleteCommentNewCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "deleteCommentNew";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }

    // Raw response after the standard check, dispatched to replyNewSuccess.
    public final void replyNewCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        String method = "replyNew";
        boolean b = handleResponse(handler, response, status, method);
        if (b)
            invokeSuccess(method, response, status);
    }
    
    /**
     * 收藏取消
     */
    public final ActivityHelper cancelCollectCricle(String token, String url, int dataType, int openflag) {
        return ApiRequests.getInstance().cancelCollectCricle(this, token, url, dataType, 3);
    }

    public final void cancelCollectCallback(String rssUrl, ApiResponse response, RequestStatus status) {
        // Skips handleResponse, so a failed cancel still reaches cancelCollectSuccess; a null
        // response dispatches to the (RequestStatus) signature.
        String method = "cancelCollect";
        invokeSuccess(method, response, status);
    }
}
