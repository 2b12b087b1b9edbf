/*
 * Central HTTP entry point for enterprise features: static initializers pick the server, image,
 * index and open-platform hosts from UrlConfig.SOUYUE_SERVICE, and the endpoint URLs are derived
 * from them at class load. One shared ApiClient sends every request. sendRequestWithParams packs a
 * method name and a Base64 JSON parameter object into fields m and p and posts them to restUrl.
 * Without a network, both send paths show a toast and report failure to the handler instead of
 * sending.
 */
package com.veldania.souyue.ent.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.Toast;

import com.veldania.fightvison.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.ent.api.http.ApiClient;
import com.veldania.souyue.ent.api.http.RequestParams;
import com.veldania.souyue.ent.api.http.ResponseHandler;
import com.veldania.souyue.net.UrlConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class EntApi {
    private static ApiClient apiClient = new ApiClient();
    private static final String serverUrl;

    static {
        // Values 0 and 1 select fixed hosts; 2 and any other value read the ent_host string
        // resource, which needs MainApplication to exist when this class first loads.
        switch (UrlConfig.SOUYUE_SERVICE) {
            case 0:
                serverUrl = "http://203.0.113.10:8280";
                break;
            case 1:
                serverUrl = "http://203.0.113.11:8280";
                break;
            case 2:
                serverUrl = MainApplication.getInstance().getString(R.string.ent_host);
                break;
            default:
                serverUrl = MainApplication.getInstance().getString(R.string.ent_host);
                break;
        }
    }


    /**
     * Static initializers run in source order, so these URLs must stay below the block that
     * assigns serverUrl.
     */
    public static final String restUrl = serverUrl + "/ent/rest";

    /**
     * Built from UrlConfig.HOST rather than the enterprise server, so it does not follow
     * SOUYUE_SERVICE here.
     */
    public static final String profilesUrl = UrlConfig.HOST + "/user/profiles.groovy";

    public static final String entInfoUrl = serverUrl + "/ent/desc/entinfo";
    public static final String goodsUrl = serverUrl + "/ent/desc/goods";
    public static final String newsUrl = serverUrl + "/ent/desc/news";
    public static final String homepageUrl = serverUrl + "/ent/homepage/index";

    public static final String mendianUrl = serverUrl + "/ent/desc/mendian";
    public static final String bulletinUrl = serverUrl + "/ent/desc/bulletin";
    public static final String topicUrl = serverUrl + "/ent/desc/topic";
    public static final String couponUrl = serverUrl + "/ent/desc/coupon";

    public static final String imageHost;

    static {
        switch (UrlConfig.SOUYUE_SERVICE) {
            case 0:
                imageHost = "http://203.0.113.10";
                break;
            case 1:
                imageHost = "http://203.0.113.11";
                break;
            case 2:
                imageHost = MainApplication.getInstance().getString(R.string.ent_host);
                break;
            default:
                imageHost = MainApplication.getInstance().getString(R.string.ent_host);
                break;
        }
    }

    /**
     * Not final: it starts as an empty string, and the following block replaces it because every
     * switch branch assigns it.
     */
    public static  String indexUrl = "";
    static {
        switch (UrlConfig.SOUYUE_SERVICE) {
            case 0:
                indexUrl = "http://203.0.113.12:8122/index.aspx";
                break;
            case 1:
                indexUrl = "http://m.portal.example/sycompany/index.aspx";
                break;
            case 2:
                indexUrl = "http://n.portal.example/sycompany/index.aspx";
                break;
            default:
                indexUrl = "http://n.portal.example/sycompany/index.aspx";
                break;
        }
    }

    public static final String openHost;
    static {
        switch (UrlConfig.SOUYUE_SERVICE) {
            case 0:
              openHost = "http://203.0.113.13";
                break;
            case 1:
                openHost = "http://open.example";
                break;
            case 2:
                openHost = MainApplication.getInstance().getString(R.string.ent_host);

                break;
            default:
                openHost = MainApplication.getInstance().getString(R.string.ent_host);
                break;
        }

    }

    /**
     * Template with two %s placeholders, for sname and sid, filled in that order by String.format.
     */
    public static final String orderMealUrl = openHost + "/ordermeal.html?sname=%s&sid=%s";

    /**
     * api is passed to the client as the full target URL, with no m or p fields added.
     */
    public static void sendRequest(String api, RequestParams rq, ResponseHandler responseHandler) {

        if (!failWithoutNetwork(responseHandler)) {
            apiClient.send(api, null, responseHandler);
        }
    }

    public static void sendRequestWithParams(String method, Map<String, Object> params, ResponseHandler responseHandler) {
        // By the time this returns, the handler's onFailure has already run synchronously on the
        // calling thread.
        if (failWithoutNetwork(responseHandler)) {
            return;
        }

        RequestParams rq = new RequestParams();
        rq.put("m", method);
        // p carries the whole parameter map as one encoded string; a null map is sent as the
        // literal {}.
        rq.put("p", encodeParams(params));

        apiClient.send(restUrl, rq, responseHandler);
    }


    /** Without a network, says so and hands the request's failure to responseHandler. */
    private static boolean failWithoutNetwork(ResponseHandler responseHandler) {
        if (isNetworkAvailable(MainApplication.getInstance())) {
            return false;
        }
        Toast.makeText(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.nonetworkerror), Toast.LENGTH_SHORT).show();
        responseHandler.onFailure(new Throwable(), "create network failure");
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean bisConnFlag = false;
        try {
            // Any exception here, including a null service, is swallowed and reported as no
            // network.
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = conManager.getActiveNetworkInfo();
            // Requires both available and connected, so a network that is still connecting counts
            // as unavailable.
            if (network != null && network.isAvailable() && network.isConnected()) {
                bisConnFlag = true;
            }
        } catch (Exception e) {
        }
        return bisConnFlag;
    }

    private static String encodeParams(Map<String, Object> params) {
        // Stays "{}" when params is null or encoding throws, so the server then receives an
        // unencoded empty object instead of Base64.
        String param = "{}";
        if (params != null) {
            JSONObject json = new JSONObject();
            try {
                for (String key : params.keySet()) {
                    json.put(key, params.get(key));
                }
                // Base64.DEFAULT inserts line breaks into longer output, so the p value may
                // contain newlines.
                param = Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return param;
    }

    public static String urlEncode(String src, String targetCharset) {
        // Null or empty input gives "", and an unsupported charset name falls back to returning
        // src unencoded.
        if (src == null || src.length() == 0) {
            return "";
        }
        try {
            return URLEncoder.encode(src, targetCharset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return src;
    }

    public static String fullUrl(String uri) {
        // Null and absolute http/https URLs pass through; anything else is appended to imageHost
        // as is, so "/a.jpg" becomes imageHost + "/a.jpg", and a path without a leading slash
        // joins the host directly.
        if (uri == null || uri.startsWith("http://") || uri.startsWith("https://")) {
            return uri;
        }
        return imageHost + uri;
    }
}
