/*
 * Sends content to Sina Weibo, asking for authorization first when needed. shareToSinaWeibo checks
 * the stored access token with checkAccountBound. If there is no valid token or no content, it
 * saves the content in pendingContent and creates an SSO handler from appKey and appSecret with a
 * WeiboAuthListener, then returns that handler to the caller. Otherwise it starts the share
 * directly and returns null. When the listener receives a Bundle whose token passes its check, it
 * stores the token. It then either starts the pending share or notifies an activity implementing
 * OnBoundListener. startWeiboShare packs the token and the content into an Intent for
 * ShareWeiboActivity.
 */
package com.veldania.souyue.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.veldania.fightvison.R;
import com.veldania.souyue.activity.ShareWeiboActivity;
import com.veldania.souyue.share.ShareContent2;
import com.veldania.souyue.module.AccountInfo;
import com.veldania.souyue.platform.AppInfoHelper;
import com.veldania.souyue.platform.PlatformConfig;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.AccountManager;

import java.io.File;

/**
 * Desc 具体分享到新浪微博的类
 */
public final class SinaWeiboShareManager {
    private static SinaWeiboShareManager instance;

    /**
     * Content kept while authorization is in progress; the auth listener shares it and then sets
     * it back to null.
     */
    private ShareContent2 pendingContent;

    private com.sina.weibo.sdk.a.b_2 authInfo;

    private SinaWeiboShareManager() {
    }

    public static SinaWeiboShareManager getInstance() {
        if (instance == null) {
            instance = new SinaWeiboShareManager();
        }
        return instance;
    }

    /**
     * When the stored token fails its a() check, the stored account and all WebView cookies are
     * cleared before returning false.
     */
    public static boolean checkAccountBound(Context context) {
        if (!AccountManager.readAccessToken(context).a()) {
            // 没绑定, clear account
            AccountManager.clear(context);
            clearCookies(context);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Inner, non-static class, so its callbacks read and reset the outer pendingContent.
     */
    public final class WeiboAuthListener implements com.sina.weibo.sdk.a.c {

        private Activity activity = null;
        private com.sina.weibo.sdk.a.a_2 accessToken = null;// 授权信息

        public WeiboAuthListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void a(Bundle values) {
            // The token is rebuilt from the Bundle; nothing is stored unless its a() check passes.
            accessToken = com.sina.weibo.sdk.a.a_2.a(values);
            if (accessToken.a()) {
                AccountManager.writeAccessToken(activity, accessToken);
                if (pendingContent != null) {
                    try {
                        startWeiboShare(activity, pendingContent);
                    } catch (com.sina.weibo.sdk.b.c e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even if startWeiboShare throws, so a later authorization never
                        // re-sends old content.
                        pendingContent = null;
                    }
                } else if (activity instanceof AccountInfo.OnBoundListener) {
                    ((AccountInfo.OnBoundListener) activity).onBoundSuccess();
                }
            }
        }

        @Override
        public void a() {
        }

        @Override
        public void a(com.sina.weibo.sdk.b.c paramWeiboException) {
            // Any exception from the SDK shows the bound_fail toast.
            showBoundFail(activity, R.string.bound_fail);
        }

    }

    public static void showBoundFail(Context context, int id) {
        ToastHelper.makeText(context, R.string.bound_fail,
                Toast.LENGTH_SHORT);
        ToastHelper.show();
    }

    public com.sina.weibo.sdk.a.a.a_2 shareToSinaWeibo(Activity activity,
            ShareContent2 content) {
        com.sina.weibo.sdk.a.a.a_2 mSsoHandler = null;
        // A null content also goes this way, so a call with null only binds the account:
        // pendingContent is then null and the listener calls onBoundSuccess instead of sharing.
        if (!checkAccountBound(activity) || content == null) {
            pendingContent = content;
            WeiboAuthListener listener = new WeiboAuthListener(activity);
            authInfo = new com.sina.weibo.sdk.a.b_2(activity,
                    appKey, appSecret,
                    null);
            if (authInfo != null) {
                mSsoHandler = new com.sina.weibo.sdk.a.a.a_2(activity, authInfo);
                // The listener is handed to the handler; the caller keeps the returned handler.
                mSsoHandler.a(listener);
            }
        } else {
            try {
                startWeiboShare(activity, content);
            } catch (com.sina.weibo.sdk.b.c e) {
                e.printStackTrace();
            }
        }
        // Null when the share started at once, so callers must check it before use.
        return mSsoHandler;
    }

    private static void startWeiboShare(Activity activity, ShareContent2 content)
            throws com.sina.weibo.sdk.b.c {
        Intent weiboIntent = new Intent(activity,
                ShareWeiboActivity.class);
        // The token's c() value is passed under the access-token key in every case.
        weiboIntent.putExtra(X_AUTHORIZATION_WEIBO,
                AccountManager.readAccessToken(activity).c());
        // Type 1 sends the picture text and the picture file with an empty webpage URL. Other
        // types send the URL with its suffix, the weibo text, the image file, and the callback,
        // srpId, keyword and share URL.
        if (content.type == 1) {
            weiboIntent.putExtra(X_AUTHORIZATION_WEBPAGE, "");
            weiboIntent.putExtra(X_AUTHORIZATION_CONTENT, content.getPictureShareText());
            String picPath = null;
            File file = content.getPictureShareFile();
            if (file != null) {
                picPath = file.getAbsolutePath();
            }
            // The picture extra is added only when a file exists and its path is non-empty.
            if (!TextUtils.isEmpty(picPath)) {
                weiboIntent.putExtra(X_AUTHORIZATION_PIC_URL, picPath);
            }
        } else {
            String url = content.getUrl();
            weiboIntent.putExtra(X_AUTHORIZATION_WEBPAGE, url
                    + AppInfoHelper.getUrlSuffix());
            weiboIntent.putExtra(X_AUTHORIZATION_CONTENT,
                    content.getWeiboContent());
            String picPath = null;
            File file = content.getImageFile();
            if (file != null) {
                picPath = file.getAbsolutePath();
            }
            if (!TextUtils.isEmpty(picPath)) {
                weiboIntent.putExtra(X_AUTHORIZATION_PIC_URL, picPath);
            }
            weiboIntent.putExtra(X_AUTHORIZATION_CALL_BACK,
                    content.getCallback());
            weiboIntent.putExtra(X_AUTHORIZATION_SRPID,
                    content.getSrpId());
            weiboIntent.putExtra(X_AUTHORIZATION_KEYWORD,
                    content.getKeyword());
            weiboIntent.putExtra(X_AUTHORIZATION_SHAREURL,
                    content.getShareUrl());
        }
        activity.startActivity(weiboIntent);
    }

    /**
     * CookieSyncManager.createInstance is called before CookieManager is used. removeAllCookie
     * removes every WebView cookie of the app, not only the Weibo ones.
     */
    private static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    public static void clearAccount(Context context) {
        AccountManager.clear(context);
        clearCookies(context);
    }

    /**
     * Read once from PlatformConfig when the class loads, and used for each new authorization.
     */
    public static String appKey = PlatformConfig.sinaAppKey;
    public static String appSecret = PlatformConfig.sinaAppSecret;

    /**
     * Intent extra keys that startWeiboShare uses for ShareWeiboActivity.
     */
    private static final String X_AUTHORIZATION_WEIBO = "com.weibo.android.accesstoken";
    private static final String X_AUTHORIZATION_WEBPAGE = "com.weibo.android.webpage.url";
    private static final String X_AUTHORIZATION_CONTENT = "com.weibo.android.content";
    private static final String X_AUTHORIZATION_PIC_URL = "com.weibo.android.pic.uri";
    private static final String X_AUTHORIZATION_CALL_BACK = "callback";
    private static final String X_AUTHORIZATION_SRPID = "srpId";
    private static final String X_AUTHORIZATION_KEYWORD = "keyword";
    private static final String X_AUTHORIZATION_SHAREURL = "shareUrl";
}
