/*
 * Builds the app's server calls and sends them through three transports. A typical public method
 * fills a parameter map, picks an endpoint from UrlConfig and a method name, and passes them to
 * sendQueuedRequest (queued GET with a cache key), sendCallbackRequest (queued POST) or an
 * ActivityHelper path, which covers registration, ads and news detail. The queued transports
 * return null and report back by reflection: they look up a public method named methodName plus
 * "Callback" on the NewsRequest that takes the URL, an ApiResponse and a RequestStatus. Ad calls
 * sign their body and keep their headers in the singleton's shared headers map.
 */
package com.veldania.souyue.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.http.ActivityHelper;
import com.http.status.RequestStatus;
import com.http.util.CacheDirUtils;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.module.LoginState;
import com.veldania.souyue.module.SharePointInfo;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.request.ApiError;
import com.veldania.souyue.net.request.ApiRequest;
import com.veldania.souyue.net.request.RequestManager;
import com.veldania.souyue.net.request.ResponseCallback;
import com.veldania.souyue.net.request.TimeoutError;
import com.veldania.souyue.platform.AppInfoHelper;
import com.veldania.souyue.platform.LoginUtils;
import com.veldania.souyue.receiver.NotificationMsgReceiverTwo;
import com.veldania.souyue.utils.AesUtils;
import com.veldania.souyue.utils.CacheCleaner;
import com.veldania.souyue.utils.DeviceInfoUtils;
import com.veldania.souyue.utils.EncodeUtils;
import com.veldania.souyue.utils.NetworkUtils;
import com.veldania.souyue.utils.PhoneUtils;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.ShareConstants;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据请求接口
 * 
 */
public final class ApiRequests {
    /**
     * Created on the first getInstance call; with the constructor private, getInstance is the only
     * way to obtain the object.
     */
    private static ApiRequests instance;

    /**
     * Queue that receives each ApiRequest built by sendQueuedRequest and sendCallbackRequest. The
     * response callbacks also use it to cancel by tag when a reply is not HTTP 200.
     */
    RequestManager requestManager = RequestManager.getInstance();
    /**
     * Public, static and shared. buildSignedBody draws digest positions from it, and getAdList
     * mixes one of its numbers into the time parameter.
     */
    public static Random random = new Random();
    /**
     * Headers for sendAdRequest. The map is created by the first putHeader call and kept for the
     * life of the singleton, so the Accept-Sign and Referer values from one ad request stay in the
     * map until the next ad request overwrites them.
     */
    private Map<String, String> headers;
    /**
     * Charset name given to URLEncoder, UrlEncodedFormEntity and StringEntity.
     */
    private static final String UTF8 = "UTF-8";

    /**
     * Private, so instances come only from getInstance.
     */
    private ApiRequests() {
    }

    /**
     * 生成callback方法名
     * 
     * @param methodName
     * @return
     */
    private static String callbackName(String methodName) {
        // Naming rule that every sender uses to find the reply handler: "commentList" becomes
        // "commentListCallback". The NewsRequest must declare a public method with exactly that
        // name, or the reply is never delivered.
        return methodName + "Callback";
    }

    /**
     * Creates the object on the first call and returns the same object on every later call.
     */
    public static ApiRequests getInstance() {
        if (instance == null) {
            instance = new ApiRequests();
        }
        return instance;
    }

    /**
     * http请求回调Request的URL进行的urlencode
     * 
     * @param url
     * @return
     */
    private static String urlEncode(Object url) {
        // Uses URLEncoder with UTF-8 form encoding, so a space becomes "+" and "&" becomes "%26".
        // A null argument yields an empty string. If UTF-8 were reported unsupported, the
        // exception would be printed and the original text returned unencoded.
        try {
            url = (url == null || url.toString().trim() == "") ? ""
                    : URLEncoder.encode(url.toString(), UTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url.toString();
    }

    /**
     * Get
     * 
     */
    private ActivityHelper sendUrlRequest(NewsRequest http, String requestUrl, String methodName, boolean cancelAutoCookie) {
        // Whole-URL variant. The caller's URL already carries its query, and a fresh empty map is
        // passed, so only the parsed query pairs become parameters. cancelAutoCookie is forwarded
        // and ends up as forceRefresh.
        return sendRequestWithRefresh(http, requestUrl, methodName, new HashMap<String, Object>(), cancelAutoCookie);
    }

    /**
     * Get
     * 
     */
    private ActivityHelper sendRequest(NewsRequest http, String requestUrl, String methodName, Map<String, Object> m) {
        // Same queued GET with the refresh flag off, so the RequestManager is not told to force a
        // fresh load.
        return sendRequestWithRefresh(http, requestUrl, methodName, m, false);
    }

    /**
     * Get
     * 
     */
    private ActivityHelper sendRequestWithRefresh(NewsRequest http, String requestUrl, String methodName, Map<String, Object> m, boolean cancelAutoCookie) {
        // Shared entry point for the map-based GET calls. It adds a null tag and delegates to
        // sendQueuedRequest.
        return sendQueuedRequest(http, requestUrl, methodName, m, cancelAutoCookie, null);
    }

    /**
     * Get
     * 
     */
    private ActivityHelper sendQueuedRequest(NewsRequest http, String requestUrl, String methodName, Map<String, Object> m, boolean cancelAutoCookie, final String tag) {
        // array[0] is the bare endpoint and array[1], when present, is the query whose pairs are
        // merged into m.
        String[] array = requestUrl.split("\\?");

        if (array.length > 1) {
            String[] paramArray = array[1].split("\\&");
            for (int i = 0; i < paramArray.length; i++) {
                String string = paramArray[i];
                // split("=") cuts at every "=", so a pair such as "k=a=b" is stored as k=a.
                String[] paramArrays = string.split("=");

                if (paramArrays.length > 1) {
                    m.put(paramArrays[0], paramArrays[1]);
                }
            }
        }
        // 将请求转为get方式
        String url = array[0] + "?" + CacheCleaner.buildQueryString(CacheCleaner.toParamMap(m), false);
        // The url built just above is the endpoint plus all merged parameters. It becomes fullUrl
        // on the status and the cache key, so two calls that differ in any parameter are cached
        // separately.
        final RequestStatus requestStatus = new RequestStatus();
        // The status object travels to the callback. redirect and url hold the original
        // requestUrl, refresh mirrors cancelAutoCookie, and tag lets the caller tell concurrent
        // requests apart, as searchResultByPage does with its id.
        requestStatus.setRedirect(requestUrl).setRefresh(cancelAutoCookie).tag = tag;
        requestStatus.fullUrl = url;
        requestStatus.url = requestUrl;
        // Final copies so that the anonymous callback below can capture them.
        final String methodName1 = methodName;
        final NewsRequest newsRequest = http;
        final String requestUrl1 = requestUrl;

        // Parameters travel in the ApiRequest separately from the URL. Entries with a null value
        // are skipped, which is how optional fields such as voiceLength in addComment are left
        // out.
        ApiRequest httpRequest = new ApiRequest();
        for (Map.Entry<String, Object> entry : m.entrySet()) {
            if (entry.getValue() != null) {
                httpRequest.addParam(entry.getKey(), entry.getValue().toString());
            }
        }
        // Both paths of this callback end by invoking methodName+"Callback"(String, ApiResponse,
        // RequestStatus) on the NewsRequest, passing the original requestUrl rather than the
        // rebuilt one.
        httpRequest.setCallback(new ResponseCallback() {

            @Override
            public void onSuccess(ApiRequest request) {
                try {
                    // The cast expects the request's response to be an ApiResponse.
                    ApiResponse response = (ApiResponse) request.getResponse();
                    // 当那个http的状态码不为200时，取消请求。
                    if (response.getStatusCode() != 200) {
                        // The handler below is still invoked after the cancel, so the NewsRequest
                        // has to check the status code on the response itself.
                        requestManager.cancel(request.getTag());
                    }
                    // getMethod matches parameter types exactly, and here it uses the runtime
                    // class of the response. The handler's second parameter must therefore be
                    // declared with that class. On a mismatch only a NoSuchMethodException is
                    // printed, and the caller hears nothing.
                    Method method = newsRequest.getClass().getMethod(
                            callbackName(methodName1), requestUrl1.getClass(),
                            response.getClass(), requestStatus.getClass());
                    method.invoke(newsRequest, requestUrl1, response, requestStatus);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    // An InvocationTargetException means the handler itself threw; the URL is
                    // logged to show which call failed.
                    Log.e(this.getClass().getName(), "url " + requestUrl1);
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiRequest request) {
                try {
                    ApiError error = request.getError();
                    ApiResponse response = error.getResponse();
                    // A TimeoutError is recorded on the status with code 200 and any other error
                    // with -101. done() is called before the handler sees the status.
                    if (error instanceof TimeoutError) {
                        requestStatus.setCode(200).done();
                    } else {
                        requestStatus.setCode(-101).done();
                    }
                    requestStatus.setMessage(error.getErrorMessage());
                    // Error type 2 replaces the server message with the text "timeout", which
                    // handlers can compare against.
                    if (error.getErrorType() == 2) {
                        requestStatus.setMessage("timeout");
                    }

                    // Unlike onSuccess, this lookup uses ApiResponse.class. The same handler
                    // signature is therefore found whatever the runtime class of the error's
                    // response, and a null response is passed through as null.
                    Method method = newsRequest.getClass().getMethod(
                            callbackName(methodName1), requestUrl1.getClass(),
                            ApiResponse.class, requestStatus.getClass());
                    method.invoke(newsRequest, requestUrl1, response, requestStatus);

                } catch (Exception e) {
                    // Any exception on this path, including a handler that cannot be found, ends
                    // as a toast and a stack trace instead of propagating to the queue.
                    CacheCleaner.showToast(MainApplication.getInstance(), "网络错误异常做错误处理时抛出异常了！");
                    e.printStackTrace();
                }
            }
        });

        // Caching is requested for every queued GET. The forceRefresh flag below is the only
        // switch these callers have over it.
        httpRequest.setShouldCache(true);
        // Only the bare endpoint is set here; the parameters added above make up the query.
        httpRequest.setUrl(array[0]);
        httpRequest.setMethod(0);
        httpRequest.setTimeout(800000);
        // Callers that pass true, such as most wrappers through sendRequestWithRefresh, turn
        // forceRefresh on for this request.
        if (cancelAutoCookie) {
            httpRequest.setForceRefresh(true);
        }
        // The full parameterised url is the cache key, matching the fullUrl stored on the status.
        httpRequest.setCacheKey(url);
        requestManager.add(httpRequest);
        // The result reaches the caller only through the reflective callback; the public wrappers
        // pass this null straight back.
        return null;
    }

    /**
     * Get
     * 
     */
    private static ActivityHelper sendGetRequest(NewsRequest http, String requestUrl, String methodName, Map<String, Object> m, boolean cancelAutoCookie, final String tag, int timeoutMS) {
        // Static GET through ActivityHelper instead of the RequestManager, used here only by
        // register. Query pairs are merged into m as in sendQueuedRequest, except that a pair
        // without a value is kept with an empty value.
        String[] array = requestUrl.split("\\?");

        if (array.length > 1) {
            String[] paramArray = array[1].split("&");
            for (int i = 0; i < paramArray.length; i++) {
                String string = paramArray[i];
                String[] paramArrays = string.split("=");

                if (paramArrays.length > 1) {
                    m.put(paramArrays[0], paramArrays[1]);
                } else {
                    // Example: "?a=1&flag" adds a=1 and flag with an empty value, where
                    // sendQueuedRequest would drop flag.
                    m.put(paramArrays[0], "");
                }
            }
        }
        m.put("", ClientInfo.getAppVersion());
        // The client IMEI from ClientInfo is added to every call made through this method.
        m.put("imei", ClientInfo.getImei());
        // 将请求转为get方式
        String url = array[0] + "?" + CacheCleaner.buildQueryString(CacheCleaner.toParamMap(m), true);

        final String methodName1 = methodName;

        // The helper's cachePolicy is copied from the NewsRequest, which is why register sets
        // http.cachePolicy before calling here.
        ActivityHelper httpclient = new ActivityHelper(MainApplication.getInstance());
        httpclient.cachePolicy = http.cachePolicy;
        // The JSON transformer turns the body into an ApiResponse, and ActivityHelper calls back
        // into http by the name built with callbackName.
        return httpclient
                .setTransformer(JsonResponseTransformer.getInstance())
                .requestGetExpiring(url, ApiResponse.class, http, callbackName(methodName1), true, null, -1);

    }

    /**
     * Post
     * 
     */
    private static ActivityHelper registerRequest(NewsRequest http, String requestUrl, String methodName, Map<String, Object> m, boolean cancelCache, final String tag, int timeoutMS, String sms_content) {
        // Form POST used only by registerWithSms. It adds the device state and the encrypted
        // device block to m, then sends m as a URL-encoded form body through ActivityHelper.
        List<BasicNameValuePair> requestParam = new ArrayList<BasicNameValuePair>();

        final String methodName1 = methodName;

        // 设备信息（加密）
        m.put("state", PhoneUtils.getDeviceState(MainApplication.getInstance()));
        m.put("", buildDeviceJson(sms_content));

        // If building the name-value pairs throws, the exception is printed, the list stays empty
        // and the form goes out without parameters.
        try {
            requestParam = CacheCleaner.buildNameValuePairs(requestUrl, CacheCleaner.toParamMap(m), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<String, Object>();

        // The form body is handed over in params under the "%entity" key, the same key that
        // sendAdRequest uses for its string body.
        try {
            // 将参数置入到params
            params.put("%entity", new UrlEncodedFormEntity(requestParam,
                    UTF8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The reply is parsed by the JSON transformer and delivered to registerCallback on the
        // NewsRequest.
        ActivityHelper httpclient = new ActivityHelper(MainApplication.getInstance());
        return httpclient.setTransformer(JsonResponseTransformer.getInstance())
                .requestPost(requestUrl, params, ApiResponse.class, http, callbackName(methodName1), true, null, -1);
    }

    /**
     * Puts the device JSON from DeviceInfoUtils and the SMS text into one object, {"device": ...,
     * "sms": ...}, and encrypts its string form with AesUtils. Any failure, in building the JSON
     * or in encrypting it, yields an empty string, so registration still goes ahead without the
     * block.
     */
    private static String buildDeviceJson(String sms_content) {
        String data;
        String key = "";
        // 设备信息
        JSONObject device = new JSONObject();
        JSONObject devices = DeviceInfoUtils.getDeviceJson(MainApplication.getInstance());
        try {
            device.put("device", devices);
            device.put("sms", sms_content);
            data = AesUtils.encrypt(device.toString(), key);
        } catch (Exception e) {
            e.printStackTrace();
            data = "";
        }

        return data;
    }

    /**
     * Post（回调方式）
     * 
     */
    private ActivityHelper sendPostRequest(NewsRequest http,
            final String requestUrl,
            final String methodName,
            final Map<String, Object> m) {
        // Plain POST with an empty tag. The final 0 fills sendCallbackRequest's timeout parameter.
        return sendCallbackRequest(http, requestUrl, methodName, m, "", 0);
    }

    /**
     * Post（回调方式）
     * 
     */
    private ActivityHelper sendCallbackRequest(NewsRequest http, String requestUrl, String methodName, Map<String, Object> m, String tag, int timeout) {
        // Queued POST. The URL is used exactly as given: no query parsing, no rebuilt URL and no
        // cache key. The map may be null. The callbacks deliver results the same way as in
        // sendQueuedRequest.
        final String methodName1 = methodName;
        final NewsRequest newsRequest = http;
        final String requestUrl1 = requestUrl;
        final RequestStatus requestStatus = new RequestStatus();
        // This status carries redirect, url and tag, but no fullUrl and no refresh flag, unlike
        // the GET path.
        requestStatus.setRedirect(requestUrl).tag = tag;
        requestStatus.url = requestUrl;

        // 封装request
        ApiRequest httpRequest = new ApiRequest();
        // A null map sends the request with no parameters, and null values inside a map are
        // skipped.
        if (m != null) {
            for (Map.Entry<String, Object> entry : m.entrySet()) {
                if (entry.getValue() != null) {
                    httpRequest.addParam(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        // This is the same success and error handling as in sendQueuedRequest. A change to how
        // results are delivered has to be made in both places for GET and POST replies to stay
        // alike.
        httpRequest.setCallback(new ResponseCallback() {

            @Override
            public void onSuccess(ApiRequest request) {
                try {
                    ApiResponse response = (ApiResponse) request.getResponse();
                    // A non-200 reply cancels by tag, but the handler below still runs with the
                    // response.
                    if (response.getStatusCode() != 200) {
                        requestManager.cancel(request.getTag());
                    }
                    Method method = newsRequest.getClass().getMethod(
                            callbackName(methodName1), requestUrl1.getClass(),
                            response.getClass(), requestStatus.getClass());
                    method.invoke(newsRequest, requestUrl1, response, requestStatus);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    Log.e(this.getClass().getName(), "url "
                            + requestUrl1);
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ApiRequest request) {
                try {
                    ApiError error = request.getError();
                    ApiResponse response = error.getResponse();
                    // Same code mapping as the GET path: 200 for a timeout and -101 for other
                    // errors, then done().
                    if (error instanceof TimeoutError) {
                        requestStatus.setCode(200).done();
                    } else {
                        requestStatus.setCode(-101).done();
                    }
                    requestStatus.setMessage(error.getErrorMessage());

                    if (error.getErrorType() == 2) {
                        requestStatus.setMessage("timeout");
                    }

                    Method method = newsRequest.getClass().getMethod(
                            callbackName(methodName1), requestUrl1.getClass(),
                            ApiResponse.class, requestStatus.getClass());
                    method.invoke(newsRequest, requestUrl1, response, requestStatus);
                } catch (Exception e) {
                    CacheCleaner.showToast(MainApplication.getInstance(), "网络错误异常做错误处理时抛出异常了！");
                    e.printStackTrace();
                }
            }
        });

        // Caching is requested, but unlike the GET path no cache key and no forceRefresh are set.
        httpRequest.setShouldCache(true);
        httpRequest.setUrl(requestUrl);
        httpRequest.setMethod(1);
        httpRequest.setTimeout(8000);
        requestManager.add(httpRequest);
        // As with the GET path, the caller gets null and waits for the callback.
        return null;
    }

    /**
     * Sends an ad call as a signed POST through ActivityHelper. The signature is the MD5 of m's
     * JSON text plus the key from UrlConfig.getSouyueADHost(), sent as the Accept-Sign header. The
     * body is the scrambled text from buildSignedBody. Both are derived from the same unchanged
     * map, so the JSON that is signed matches the JSON inside the body.
     */
    private ActivityHelper sendAdRequest(NewsRequest http,
            final String requestUrl,
            final String methodName, final Map<String, Object> m, String keyword) {

        String signH;
        final String signKey = UrlConfig.getSouyueADHost();

        String requestPram = "";
        Map<String, Object> params = new HashMap<String, Object>();
        String appkey = "";
        try {
            // app_name is read only to build the default Referer below; a missing value leaves
            // appName empty.
            Object appNameObject = m.get("app_name");
            String appName = "";
            if (appNameObject != null) {
                appName = (String) appNameObject;
            }
            signH = buildSignature(m, signKey);
            this.putHeader("Accept-Sign", signH);

            if (StringUtils.isEmpty(keyword)) {
                String currentTime = String.valueOf(System
                        .currentTimeMillis());
                keyword = "custom://app="
                        + urlEncode(appName) + "&localtion=1&dt="
                        + currentTime.substring(0, currentTime.length() - 3);
            } else {
                keyword = urlEncode(keyword);
            }
            this.putHeader("Referer", keyword);
            requestPram = buildSignedBody(m);

            // The scrambled body is sent as a plain UTF-8 string entity under "%entity".
            params.put("%entity", new StringEntity(requestPram, UTF8));
            // appkey stays empty unless app_id equals LoginUtils.getAppId(), in which case it is
            // set to "souyue". The value is passed to requestPostWithHeaders.
            Object appIdObject = m.get("app_id");
            if (appIdObject != null) {
                String appId = (String) appIdObject;
                if (appId.equals(LoginUtils.getAppId())) {
                    appkey = "souyue";
                } else if (appId.equals(LoginUtils.getAppId())) {
                    appkey = "superapp";
                }
            }
        } catch (Exception e) {
            // This catch covers every step above. On failure the exception is printed, and the
            // request is still sent with whatever headers and body were set before it.
            e.printStackTrace();
        }
        // The shared headers map is passed along together with appkey, and the reply goes to
        // methodName+"Callback" through the JSON transformer.
        ActivityHelper httpclient = new ActivityHelper(MainApplication.getInstance());
        return httpclient.setTransformer(JsonResponseTransformer.getInstance())
                .requestPostWithHeaders(requestUrl, params, ApiResponse.class, http, callbackName(methodName), false, this.headers, appkey);
    }

    /**
     * Creates the shared map on first use and overwrites any earlier value for the same name. The
     * map is returned, but the callers in this class ignore the return value.
     */
    private Map<String, String> putHeader(String name, String value) {
        if (this.headers == null) {
            this.headers = new HashMap<String, String>();
        }
        this.headers.put(name, value);
        return headers;
    }

    /**
     * Returns null when params is null or fastjson cannot serialize it; otherwise returns the MD5
     * of the JSON text followed by the key. The JSON key order follows the HashMap's iteration
     * order, which is the same when buildSignedBody serializes the same unchanged map.
     */
    private static String buildSignature(Map<String, Object> params,
            String key) {
        String signHeader = null;
        String httpBody = null;
        if (params != null) {
            try {
                httpBody = com.alibaba.fastjson.JSON.toJSON(params).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return signHeader;
            }
        }
        if (httpBody != null) {
            signHeader = CacheCleaner.md5(httpBody + key);
        }
        return signHeader;
    }

    /**
     * Scrambles the ad request body. The map is serialized to JSON by fastjson, URL-encoded,
     * passed through CacheCleaner.encodeBody, salted with characters from its own MD5 and prefixed
     * with the salt count, then URL-encoded again. A null map yields an empty string, and a
     * serialization failure yields null.
     */
    private static String buildSignedBody(Map<String, Object> params) {
        String httpBody = null;
        if (params != null) {
            try {
                httpBody = com.alibaba.fastjson.JSON.toJSON(params).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        if (httpBody != null) {
            httpBody = CacheCleaner.encodeBody(urlEncode(httpBody));
            // The digest is taken once, before any insertion, and bodyLength keeps the length from
            // before insertion, so the loop bound does not grow as characters are added.
            String httpBodyMd5 = CacheCleaner.md5(httpBody);
            int bodyLength = httpBody.length();

            // 在2的幂次位置插入md5中的随机字符，最多8次
            int i = 1;
            // Worked example: for a 10-character body, positions 2, 4 and 8 are below 10 and each
            // receives one character, and position 16 stops the loop with i at 4. Each index
            // counts in the string already lengthened by earlier insertions. A body of 257 or more
            // characters receives all 8 insertions and leaves the loop with i at 9.
            int chooseLength;
            for (; i <= 8; i++) {
                chooseLength = (int) Math.pow(2, i);
                if (chooseLength >= bodyLength) {
                    break;
                }
                String leftBody = httpBody.substring(0, chooseLength);
                // nextInt(31) yields 0 to 30, so only the first 31 characters of the digest can be
                // chosen.
                String centerBodyMd5 = String.valueOf(httpBodyMd5
                        .charAt(random.nextInt(31)));
                String rightBody = httpBody.substring(chooseLength);

                httpBody = leftBody + centerBodyMd5 + rightBody;
            }

            // i-1 is the number of insertions, from 0 to 8, so its digit count is 1 and the prefix
            // is "1" followed by the count. The 10-character example becomes "13" plus 13
            // characters. A 2-character body stops at once and becomes "10" plus the unchanged
            // body.
            int bodyLengthFixed = i - 1;
            int bodyLengthFixedLength = String.valueOf(bodyLengthFixed)
                    .length();
            return urlEncode(String.valueOf(bodyLengthFixedLength)
                    + String.valueOf(bodyLengthFixed) + httpBody);
        }

        // Reached only when params was null.
        return "";
    }

    /**
     * 获取资讯详情
     * 
     * @param http
     * @param requestUrl
     *            详情页地址
     * @return
     */
    public static ActivityHelper readNewsDetail(NewsRequest http, String requestUrl, boolean cancelCache) {
        // Fetches a news page as raw text. ActivityHelper with the string transformer issues the
        // GET and calls readNewsDetailCallback, and cancelCache is passed straight to requestGet.
        final String methodName = "readNewsDetail";

        ActivityHelper httpclient = new ActivityHelper(MainApplication.getInstance());
        return httpclient.setTransformer(StringResponseTransformer.getInstance())
                .requestGet(requestUrl, String.class, http, callbackName(methodName), cancelCache);
    }

    /**
     * 添加跟帖 token keyword url voiceUrl voiceLength content referenceId
     * 
     * @return
     */
    public final ActivityHelper addComment(NewsRequest http, String token,
            String keyword, String url, String voiceUrl, int voiceLength,
            String content, long referenceId, String title, String id) {
        // Posted through sendPostRequest; the reply goes to commentAddCallback.
        final String methodName = "commentAdd";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("keyword", keyword);
        m.put("url", url);
        m.put("voiceUrl", voiceUrl);
        // A non-positive voiceLength becomes null, and the sender skips null values, so the field
        // is omitted: both 0 and -1 drop it, while 5 sends "5".
        m.put("voiceLength", voiceLength <= 0 ? null : String.valueOf(voiceLength));
        m.put("content", content);
        m.put("", String.valueOf(referenceId));
        m.put("title", title);
        m.put("", id);
        return sendPostRequest(http, UrlConfig.commentAdd, methodName, m);
    }

    public final ActivityHelper getCommentList(NewsRequest http, String url,
            long lastId) {
        // All three comment-list calls hit the same endpoint. Only the callback name differs:
        // commentListCallback here, commentListToPullDownRefreshCallback and
        // commentListToLoadMoreCallback below. That name decides which handler on the NewsRequest
        // receives the reply.
        final String methodName = "commentList";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("url", url);
        m.put("lastId", "0");
        return sendRequestWithRefresh(http, UrlConfig.commentList, methodName, m, true);
    }

    public final ActivityHelper getCommentListRefresh(NewsRequest http, String url,
            long lastId) {
        final String methodName = "commentListToPullDownRefresh";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("url", url);
        m.put("lastId", "0");
        return sendRequestWithRefresh(http, UrlConfig.commentList, methodName, m, true);
    }

    public final ActivityHelper getCommentListLoadMore(NewsRequest http, String url,
            long lastId) {
        final String methodName = "commentListToLoadMore";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("url", url);
        // This is the only one of the three that sends the caller's lastId; the two above send
        // "0".
        m.put("lastId", String.valueOf(lastId));
        return sendRequestWithRefresh(http, UrlConfig.commentList, methodName, m, true);
    }

    public final ActivityHelper getMyCommentList(NewsRequest http, String token,
            long lastId, Integer commentType) {
        // Paged list of the user's own comments with a page size of 10, the app name and operflag
        // 3. lastId is also sent as last_id.
        final String methodName = "commentListMy";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("", String.valueOf(lastId));
        m.put("type", commentType);
        m.put("psize", 10);
        m.put("appName", ClientInfo.appName);
        m.put("operflag", 3);
        m.put("last_id", String.valueOf(lastId));
        return sendRequestWithRefresh(http, UrlConfig.commentListMy, methodName, m, true);

    }

    public final ActivityHelper addFavoriteById(NewsRequest http, String token,
            long commentId) {
        // Shares favoriteAddCallback with addFavoriteNews. This variant sends only an id through
        // the queued GET, while addFavoriteNews posts the full item.
        final String methodName = "favoriteAdd";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("newsId", String.valueOf(commentId));
        return sendRequestWithRefresh(http, UrlConfig.favoriteAdd, methodName, m, true);
    }

    public final ActivityHelper addFavoriteNews(NewsRequest http, String token, String url,
            String title, String image, String description, long date,
            String source, String keyword, String id) {
        // Posts the whole news item (url, title, image, description, date, source, keyword) rather
        // than an id.
        final String methodName = "favoriteAdd";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("url", url);
        m.put("title", title);
        m.put("image", image);
        m.put("description", description);
        m.put("date", String.valueOf(date));
        m.put("source", source);
        m.put("keyword", keyword);
        m.put("", id);
        return sendPostRequest(http, UrlConfig.favoriteAdd, methodName, m);
    }

    public final ActivityHelper pushUserMessage(NewsRequest http, String token,
            String keyword, String id, String url, String title,
            String pushCont, String pushReason) {
        // Push message request, posted; the reply goes to userPushMsgCallback.
        String methodName = "userPushMsg";
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("keyword", keyword);
        m.put("", id);
        m.put("url", url);
        m.put("title", title);
        m.put("pushCont", pushCont);
        m.put("pushReason", pushReason);
        return sendPostRequest(http, UrlConfig.userPushMsg, methodName, m);
    }

    public final ActivityHelper getNoticeUserList(NewsRequest http, String token,
            long lastId) {
        String methodName = "noticeUserList";
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        // A lastId of 0 is sent as an empty value instead of "0"; any other value is sent as its
        // decimal text.
        m.put("lastId", lastId == 0 ? "" : String.valueOf(lastId));
        return sendRequestWithRefresh(http, UrlConfig.noticeUserList, methodName, m, true);
    }

    public final ActivityHelper getRssList(NewsRequest http, String token, long cateId) {
        String methodName = "";
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("cateId", String.valueOf(cateId));
        m.put("appName", com.tuita.sdk.AppInfo.getAppName(MainApplication.getInstance()));
        return sendRequestWithRefresh(http, UrlConfig.rssList, methodName, m, true);
    }

    public final ActivityHelper giveCoinAfterInvite(NewsRequest http, String token, String mobile) {
        // The reply goes to giveCoinAfterSendSmsToInviteUserCallback.
        String methodName = "giveCoinAfterSendSmsToInviteUser";
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("mobile", mobile);
        return sendRequestWithRefresh(http, UrlConfig.giveCoinAfterSendSmsToInviteUser, methodName, m, true);
    }

    public final ActivityHelper deleteSelfCreate(NewsRequest http, String token, String id) {
        // Deletes one self-created item; the reply goes to delSelfCreateCallback.
        String methodName = "delSelfCreate";
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("", id);
        return sendRequestWithRefresh(http, UrlConfig.selfCreateDel, methodName, m, true);
    }

    public final ActivityHelper addFavorite(NewsRequest http, String token, String column_type,
                                            String lastId) {
        // Requests the first page of the self-created list with forced refresh; the reply goes to
        // selfCreateListToPullRefreshCallback.
        final String methodName = "selfCreateListToPullRefresh";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("column_type", column_type);
        m.put("lastId", lastId);
        return sendRequestWithRefresh(http, UrlConfig.selfCreateList, methodName, m, true);
    }

    public final ActivityHelper getSelfCreateListMore(NewsRequest http, String token, String column_type,
                                                      String lastId) {
        final String methodName = "selfCreateListToLoadMore";
        final Map<String, Object> m = new HashMap<String, Object>();

        m.put("token", token);
        m.put("column_type", column_type);
        m.put("lastId", lastId);

        // The load-more call passes false, so forceRefresh stays off, unlike the pull-refresh call
        // above.
        return sendRequestWithRefresh(http, UrlConfig.selfCreateList, methodName, m, false);
    }

    public final ActivityHelper getFavoriteList(NewsRequest http, String token, long lastId) {
        // Favorites page after lastId; the reply goes to favoriteListCallback.
        final String methodName = "favoriteList";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("lastId", String.valueOf(lastId));
        return sendRequestWithRefresh(http, UrlConfig.favoriteList, methodName, m, true);
    }

    /**
     * 取消收藏
     *
     * @param http
     * @param token    搜悦用户token
     * @param url      新闻url
     * @param dataType 收藏的数据类型
     * @param blogId   博文id
     * @return
     */
    public final ActivityHelper deleteFavorite(NewsRequest http, String token, String url, int dataType, long blogId) {
        // Sends token and url to the cancel-collect endpoint; the reply goes to
        // favoriteDeleteCallback.
        final String methodName = "favoriteDelete";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("url", url);
        if (0L != 0L) {
            m.put("newsId", 0L);
        }
        return sendRequestWithRefresh(http, UrlConfig.cancelCollect, methodName, m, true);
    }

    public final ActivityHelper getGroupList(NewsRequest http, String token, String keyword) {
        // Group list for the token; the reply goes to groupListCallback.
        final String methodName = "groupList";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("", keyword);
        return sendRequestWithRefresh(http, UrlConfig.groupList, methodName, m, true);
    }

    /** Makes a group of the given name; the reply is its id. */
    public final ActivityHelper addGroup(NewsRequest http, String token, String name) {
        // Queued GET with forced refresh; the reply goes to groupAddCallback.
        final String methodName = "groupAdd";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("name", name);
        return sendRequestWithRefresh(http, UrlConfig.groupAdd, methodName, m, true);
    }

    /**
     * The userId argument is sent under the key token, groupName under groupId and pushState under
     * isPushMsg.
     */
    public final ActivityHelper modifyGroupSetting(NewsRequest http, String userId, String groupName, String pushState) {
        final String methodName = "groupSettingModify";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", userId);
        m.put("groupId", groupName);
        m.put("isPushMsg", pushState);
        return sendRequestWithRefresh(http, UrlConfig.groupSettingModify, methodName, m, true);
    }

    public final ActivityHelper updateNewsCount(NewsRequest http,
                                                String token, String newsid) {
        // The newsid argument is sent under the key url.
        final String methodName = "newsCount";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("url", newsid);
        return sendRequestWithRefresh(http, UrlConfig.newsCount, methodName, m, true);
    }

    public final ActivityHelper forgotPassword(NewsRequest http, String email) {
        // Only the email is sent; the reply goes to forgotPswCallback.
        final String methodName = "forgotPsw";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("email", email);
        return sendRequestWithRefresh(http, UrlConfig.forgotPsw, methodName, m, true);
    }

    /**
     * Registers the push client id for the signed-in user. It returns null without sending
     * anything when the client id is null or empty or there is no user.
     */
    public final ActivityHelper updateClientId(NewsRequest http, String method, Context activity) {
        String client = NotificationMsgReceiverTwo.getClientId();
        User user = UserManager.getInstance().getUser();
        if (client == null || client.length() == 0 || user == null) {
            return null;
        }
        final String methodName = "updateClientId";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("clientId", client);
        m.put("uid", user.userId());
        m.put("method", method);
        m.put("type", "tuita");
        m.put("", ClientInfo.getAppVersion());
        m.put("", ClientInfo.getCarrier());
        // Outside the souyue build the share app name and super key are added.
        if (!LoginUtils.isSouyue()) {
            m.put("appName", ShareConstants.appName);
            m.put("super_key", ShareConstants.superKey);
        }
        m.put("lat", PreferenceUtils.getInstance().getString("KEY_LAT", ""));
        m.put("long", PreferenceUtils.getInstance().getString("KEY_LNG", ""));
        m.put("", PreferenceUtils.getInstance().getString("KEY_CITY", ""));
        m.put("", PreferenceUtils.getInstance().getString("KEY_PROVINCE", ""));
        m.put("channel", ClientInfo.getChannel(MainApplication.getInstance()));
        m.put("network", NetworkUtils.getNetworkType(activity));
        // This put sets appName in every build; in non-souyue builds it replaces the
        // ShareConstants value put above, since a later put of the same key wins in the map.
        m.put("appName", com.tuita.sdk.AppInfo.getAppName(MainApplication.getInstance()));
        return sendPostRequest(http, UrlConfig.updateClientId, methodName, m);
    }

    /**
     * @param http
     * @param username 注册账号
     * @param password 密码
     * @param nickname 昵称
     * @return
     */
    public final ActivityHelper login(NewsRequest http,
                                      String username, String password, String nickname, Context activity) {
        // Password login, posted with device identifiers and the stored location. The reply goes
        // to loginCallback, which loginByVerifyCode, loginSns and loginSnsWithSyuid also use, so
        // that handler has to cope with every kind of login.
        final String methodName = "login";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("name", username);
        m.put("password", password);
        m.put("nick", nickname);
        // 补充设备信息
        m.put("imei", DeviceInfoUtils.getImei(MainApplication.getInstance()));
        m.put("mac", com.tuita.sdk.DeviceUtils.getMac(MainApplication
                .getInstance()));
        m.put("imsi", com.tuita.sdk.DeviceUtils.getImsi(MainApplication
                .getInstance()));
        m.put("uuid", com.tuita.sdk.DeviceUtils.getUuid(MainApplication
                .getInstance()));
        m.put("appName", com.tuita.sdk.AppInfo.getAppName(MainApplication
                .getInstance()));
        m.put("deviceInfo", DeviceInfoUtils.getDeviceInfo(MainApplication
                .getInstance()));
        m.put("valiNo", CacheDirUtils.getValidationNumber());
        // 设备信息 end
        m.put("channel", ClientInfo.getChannel(MainApplication.getInstance()));
        // Province, city and coordinates are read from preferences, with an empty default when
        // nothing is stored.
        m.put("province", PreferenceUtils.getInstance().getString("KEY_PROVINCE", ""));
        m.put("city", PreferenceUtils.getInstance().getString("KEY_CITY", ""));
        m.put("lat", PreferenceUtils.getInstance().getString("KEY_LAT", ""));
        // Longitude goes under the key log here, while updateClientId sends it as long and
        // getToken as lng.
        m.put("log", PreferenceUtils.getInstance().getString("KEY_LNG", ""));
        m.put("modelType", DeviceInfoUtils.getModelType()); // 手机型号
        m.put("systemVc", ClientInfo.osVersion); // Android版本
        m.put("network", NetworkUtils.getNetworkType(activity));
        return sendPostRequest(http, UrlConfig.login, methodName, m);
    }

    /**
     * @param http
     * @param phoneNum   电话号码
     * @param verifyCode 验证码
     * @return
     */
    public final ActivityHelper loginByVerifyCode(NewsRequest http, String phoneNum,
                                  int verifyCode, Context activity) {
        // Same device payload as login, with verifyNum in place of password. verifyNum is put as
        // an Integer, and the sender turns it into text with toString.
        final String methodName = "login";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("name", phoneNum);
        m.put("verifyNum", verifyCode);
        m.put("imei", DeviceInfoUtils.getImei(MainApplication.getInstance()));
        m.put("mac", com.tuita.sdk.DeviceUtils.getMac(MainApplication
                .getInstance()));
        m.put("imsi", com.tuita.sdk.DeviceUtils.getImsi(MainApplication
                .getInstance()));
        m.put("uuid", com.tuita.sdk.DeviceUtils.getUuid(MainApplication
                .getInstance()));
        m.put("appName", com.tuita.sdk.AppInfo.getAppName(MainApplication
                .getInstance()));
        m.put("deviceInfo", DeviceInfoUtils.getDeviceInfo(MainApplication
                .getInstance()));
        m.put("valiNo", CacheDirUtils.getValidationNumber());
        // 补充设备信息
        m.put("channel", ClientInfo.getChannel(MainApplication.getInstance()));
        m.put("province", PreferenceUtils.getInstance().getString("KEY_PROVINCE", ""));
        m.put("city", PreferenceUtils.getInstance().getString("KEY_CITY", ""));
        m.put("lat", PreferenceUtils.getInstance().getString("KEY_LAT", ""));
        m.put("log", PreferenceUtils.getInstance().getString("KEY_LNG", ""));
        m.put("modelType", DeviceInfoUtils.getModelType()); // 手机型号
        m.put("systemVc", ClientInfo.osVersion); // Android版本
        m.put("network", NetworkUtils.getNetworkType(activity));
        // 设备信息 end
        return sendPostRequest(http, UrlConfig.login, methodName, m);
    }

    public final ActivityHelper getNewsDetail(NewsRequest http,
                                              String shareUrl, String keyword, String id) {
        // News detail by share URL and keyword, with forced refresh; the reply goes to
        // newsDetailCallback.
        final String methodName = "newsDetail";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("url", shareUrl);
        m.put("keyword", keyword);
        m.put("", id);
        return sendRequestWithRefresh(http, UrlConfig.newsDetail, methodName, m, true);
    }

    // 推送
    public final ActivityHelper getPushNewsDetail(NewsRequest http,
                                  String keyword, String srpId, long pushId) {
        // Push variant of the detail call. It goes through sendRequest, so forceRefresh is off,
        // and it adds pushId and the current user id from UserManager.
        final String methodName = "newsDetail";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("keyword", keyword);
        m.put("", srpId);
        m.put("pushId", String.valueOf(pushId));
        m.put("uid", UserManager.getInstance().getUserId());
        return sendRequest(http, UrlConfig.newsDetail, methodName, m);
    }


    public final ActivityHelper searchResult(NewsRequest http,
                                  String keyword, String id, int start, Boolean refresh) {
        // Search sends start as "0" and, outside the souyue build, the super app name and igid.
        // refresh is forwarded as the forceRefresh flag.
        final String methodName = "searchResult";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("keyword", keyword);
        m.put("", id);
        m.put("start", "0");
        if (!LoginUtils.isSouyue()) {
            m.put("super_appname", AppInfoHelper.superAppName);
            m.put("super_igid", AppInfoHelper.superIgid);
        }
        return sendRequestWithRefresh(http, UrlConfig.searchResult, methodName, m, refresh);
    }

    public final ActivityHelper searchResultWithSearchFlag(NewsRequest http,
                                  String keyword, String id, boolean isSearch, Boolean refresh) {
        // Same as searchResult plus the isSearch flag, which the sender turns into "true" or
        // "false".
        final String methodName = "searchResult";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("keyword", keyword);
        m.put("", id);
        m.put("isSearch", isSearch);
        m.put("start", "0");
        if (!LoginUtils.isSouyue()) {
            m.put("super_appname", AppInfoHelper.superAppName);
            m.put("super_igid", AppInfoHelper.superIgid);
        }
        return sendRequestWithRefresh(http, UrlConfig.searchResult, methodName, m, refresh);
    }

    /**
     * These URL-based searches run only when the argument starts with "http" after trimming,
     * ignoring case; anything else returns null without a request. The pairs appended to it become
     * request parameters only when the URL already contains "?", because sendQueuedRequest parses
     * only the text after it.
     */
    public final ActivityHelper searchResultByUrl(NewsRequest http,
                                  String keyword, int start, int isSearch, String id,
                                  Boolean refresh) {
        if (keyword != null && keyword.trim().toLowerCase().startsWith("http")) {
            final String methodName = "searchResult";
            keyword += "&start=" + 0 + "&token=" + id + "&count=" + isSearch;

            return sendUrlRequest(http, keyword, methodName, refresh);
        } else {
            return null;
        }
    }

    /**
     * 获取 相关微搜 新闻详情
     */
    public final ActivityHelper searchResultByLastId(NewsRequest http, String urlnews,
                                  String lastid, String keyword, Boolean refresh) {
        // Lowercases with Locale.ENGLISH for the "http" check, while the sibling methods use the
        // default locale.
        if (urlnews != null && urlnews.trim().toLowerCase(Locale.ENGLISH).startsWith(
                "http")) {
            final String methodName = "searchResult";
            urlnews += "&lastId=" + lastid + "&token=" + keyword;
            return sendUrlRequest(http, urlnews, methodName, refresh);
        } else {
            return null;
        }
    }

    public final ActivityHelper getIWorks(NewsRequest http, String shareUrl,
                                  long srpId, String keyword, Boolean refresh) {
        // The reply goes to iWorksCallback; getIWorksRefresh and getIWorksMore below differ in
        // callback name and, for getIWorksMore, in the start offset.
        final String methodName = "iWorks";
        if (shareUrl != null && shareUrl.trim().toLowerCase().startsWith("http")) {
            shareUrl += "&start=" + 0 + "&token=" + keyword;

            return sendUrlRequest(http, shareUrl, methodName, refresh);
        } else {
            return null;
        }
    }

    public final ActivityHelper getIWorksRefresh(NewsRequest http, String shareUrl,
                                  long srpId, String keyword, Boolean refresh) {
        final String methodName = "iWorksRefresh";
        if (shareUrl != null && shareUrl.trim().toLowerCase().startsWith("http")) {
            shareUrl += "&start=" + 0 + "&token=" + keyword;

            return sendUrlRequest(http, shareUrl, methodName, refresh);
        } else {
            return null;
        }
    }

    /**
     * 加载更多iWorks
     */
    public final ActivityHelper getIWorksMore(NewsRequest http, String url,
                                  long start, String keyword, Boolean refresh) {
        if (url != null && url.trim().toLowerCase().startsWith("http")) {
            final String methodName = "iWorksMore";
            // The caller's start offset is appended here, where the two iWorks calls above send 0.
            url += "&start=" + start + "&token=" + keyword;

            return sendUrlRequest(http, url, methodName, refresh);
        } else {
            return null;
        }
    }

    public final ActivityHelper searchResultLoadMore(NewsRequest http, String urlnews,
                                  String lastid, Boolean refresh) {
        // Appends only lastId; the reply goes to searchResultToLoadMoreCallback.
        final String methodName = "searchResultToLoadMore";
        if (urlnews != null && urlnews.trim().toLowerCase().startsWith("http")) {
            urlnews += "&lastId=" + lastid;
            return sendUrlRequest(http, urlnews, methodName, refresh);
        } else {
            return null;
        }
    }

    public final ActivityHelper searchResultPullDownRefresh(NewsRequest http, String urlnews1,
                                  String lastid, int start, String id, Boolean refresh) {
        if (urlnews1 != null && urlnews1.trim().toLowerCase().startsWith("http")) {
            final String methodName = "searchResultToPullDownRefresh";
            // lastid, id and start are appended as lastId, token and count.
            urlnews1 += "&lastId=" + lastid + "&token=" + id + "&count=" + start;
            return sendUrlRequest(http, urlnews1, methodName, refresh);
        } else {
            return null;
        }
    }

    public final ActivityHelper searchResultLoadMoreByList(NewsRequest http, String shareUrl,
                                  long srpId, int start, String keyword, String id,
                                  Boolean refresh) {
        if (shareUrl != null && shareUrl.trim().toLowerCase().startsWith("http")) {
            String methodName = "searchResultToLoadMore";
            // srpId is appended as start, keyword as list, id as token and start as count.
            shareUrl += "&start=" + srpId + "&list=" + keyword + "&token=" + id + "&count=" + start;

            return sendUrlRequest(http, shareUrl, methodName, refresh);
        } else {
            return null;
        }
    }

    public final ActivityHelper searchResultPullDownRefreshByStart(NewsRequest http, String shareUrl,
                                  long srpId, String keyword, Boolean refresh) {
        if (shareUrl != null && shareUrl.trim().toLowerCase().startsWith("http")) {
            String methodName = "searchResultToPullDownRefresh";
            // srpId is appended as start and keyword as token; the reply goes to
            // searchResultToPullDownRefreshCallback.
            shareUrl += "&start=" + srpId + "&token=" + keyword;

            return sendUrlRequest(http, shareUrl, methodName, refresh);
        } else {
            return null;
        }
    }

    public final ActivityHelper shareNews(NewsRequest http, String id, long time) {
        // The id argument goes under token and time under newsId; the reply goes to shareCallback.
        final String methodName = "share";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", id);
        m.put("newsId", String.valueOf(time));
        return sendRequestWithRefresh(http, UrlConfig.share, methodName, m, true);
    }

    public final ActivityHelper shareNewsInfo(NewsRequest http, String id, String newsUrl,
                                  String title, String m, String description, String l,
                                  String source, String keyword, String groupId) {
        // Posted variant that sends the full item; it shares shareCallback with shareNews.
        final String methodName = "share";
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", id);
        map.put("url", newsUrl);
        map.put("title", title);
        map.put("image", m);
        map.put("description", description);
        map.put("date", l);
        map.put("source", source);
        map.put("keyword", keyword);
        map.put("", groupId);
        return sendPostRequest(http, UrlConfig.share, methodName, map);
    }

    public final ActivityHelper upNews(NewsRequest http, String id, long time) {
        // Like on a news item by id, adding the device IMEI.
        String methodName = "up";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", id);
        map.put("newsId", String.valueOf(time));
        map.put("imei", ClientInfo.getImei());
        return sendRequestWithRefresh(http, UrlConfig.up, methodName, map, true);
    }

    /**
     * Posted with the method name "up", so it shares upCallback with upNews.
     */
    public final ActivityHelper upNewsInfo(NewsRequest http, String token, String newsUrl,
                                  String title, String image, String description, long date,
                                  String source, String keyword, String groupId) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("token", token);
        map.put("url", newsUrl);
        map.put("title", title);
        map.put("image", image);
        map.put("description", description);
        map.put("date", String.valueOf(date));
        map.put("source", source);
        map.put("keyword", keyword);
        map.put("", groupId);
        map.put("imei", ClientInfo.getImei());

        return sendPostRequest(http, UrlConfig.up, "up", map);
    }

    public final ActivityHelper getNoticeList(NewsRequest http, String token,
            long noticeMaxId) {
        // noticeMaxId is sent as lastId; the reply goes to noticeListCallback.
        final String methodName = "noticeList";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("lastId", String.valueOf(noticeMaxId));
        return sendRequestWithRefresh(http, UrlConfig.noticeList, methodName, m, true);
    }

    public final ActivityHelper updateUserInfo(NewsRequest http, String token,
            Map<String, String> map) {
        final String methodName = "updateUserInfo";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (key != null && "".equals(key)) {
                m.put("", map.get(key));
            }
        }

        return sendRequestWithRefresh(http, UrlConfig.updateProfile, methodName, m, true);
    }

    /**
     * Sends one kind of change per call, chosen in this order: nickname plus portrait, portrait
     * only, background URL, signature, then nickname alone. Example: a null portrait, an empty
     * bgUrl and signature "hi" send only signature=hi. When every argument is null, nick is put as
     * null and the sender drops it.
     */
    @SuppressLint("NewApi")
    public final ActivityHelper updateProfile(NewsRequest http,
                                              String token, String portraitPath, String nickname, String bgUrl, String signature) {
        final String methodName = "updateProfile";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        if (nickname != null && !StringUtils.isEmpty(nickname)
                && portraitPath != null && !portraitPath.isEmpty()) {// 头像和昵称
            m.put("image", portraitPath);
            m.put("nick", nickname);
        } else if (portraitPath != null && !StringUtils.isEmpty(portraitPath)) {// 头像
            m.put("image", portraitPath);
        } else if (!StringUtils.isEmpty(bgUrl)) {
            m.put("bgUrl", bgUrl);
        } else if (signature != null) {
            m.put("signature", signature);
        } else {// 昵称
            m.put("nick", nickname);
        }
        return sendRequestWithRefresh(http, UrlConfig.updateProfile,
                methodName, m, true);
    }

    /**
     * @param http
     * @param account  账号
     * @param nickname 昵称
     * @param img      用户头像
     * @param type     登录类型
     * @return
     */
    public final ActivityHelper loginSns(NewsRequest http, String account,
                                         String nickname, String img, int type, Context activity) {
        // Third-party login through the queued GET, sharing loginCallback with the other login
        // methods.
        final String methodName = "login";
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("uid", account);
        m.put("nick", nickname);
        m.put("image", img);
        m.put("type", String.valueOf(type));
        // 补充设备信息
        m.put("imei", DeviceInfoUtils.getImei(MainApplication.getInstance()));
        m.put("mac", com.tuita.sdk.DeviceUtils.getMac(MainApplication
                .getInstance()));
        m.put("imsi", com.tuita.sdk.DeviceUtils.getImsi(MainApplication
                .getInstance()));
        m.put("uuid", com.tuita.sdk.DeviceUtils.getUuid(MainApplication
                .getInstance()));
        m.put("appName", com.tuita.sdk.AppInfo.getAppName(MainApplication
                .getInstance()));
        m.put("deviceInfo", DeviceInfoUtils.getDeviceInfo(MainApplication
                .getInstance()));
        m.put("valiNo", CacheDirUtils.getValidationNumber());
        // 设备信息 end
        m.put("channel", ClientInfo.getChannel(MainApplication.getInstance()));
        m.put("province", PreferenceUtils.getInstance().getString("KEY_PROVINCE", ""));
        m.put("city", PreferenceUtils.getInstance().getString("KEY_CITY", ""));
        m.put("lat", PreferenceUtils.getInstance().getString("KEY_LAT", ""));
        m.put("log", PreferenceUtils.getInstance().getString("KEY_LNG", ""));
        m.put("modelType", DeviceInfoUtils.getModelType());
        m.put("systemVc", ClientInfo.osVersion);
        m.put("network", NetworkUtils.getNetworkType(activity));
        // Sets cachePolicy on the caller's NewsRequest object, where it stays for later calls. In
        // this class the field is read only by sendGetRequest.
        http.cachePolicy = 1;
        return sendRequestWithRefresh(http, UrlConfig.loginSns, methodName, m, true);
    }

    public final ActivityHelper qrcodeWeb(NewsRequest http,
                                  String rData) {
        // Sends the scanned QR data; the reply goes to Qrcode_WebCallback.
        final String methodName = "Qrcode_Web";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("data", rData);
        http.cachePolicy = 1;
        return sendRequestWithRefresh(http, UrlConfig.QRCODE_WEB_URL, methodName, m, true);
    }

    public final ActivityHelper validateNick(NewsRequest http, String nick) {
        // Nick check on the shared validation endpoint that validateEmail also uses.
        final String methodName = "registerValidateNick";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("nick", nick);
        return sendRequestWithRefresh(http, UrlConfig.registerValidate, methodName, m, true);
    }

    public final ActivityHelper validateEmail(NewsRequest http, String key, String id) {
        // The callback name comes from the id argument, so the reply goes to id+"Callback": for
        // example, "registerValidateEmail" would reach registerValidateEmailCallback.
        final String methodName = id;
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("email", key);
        return sendRequestWithRefresh(http, UrlConfig.registerValidate, methodName, m, true);
    }

    public final ActivityHelper report(NewsRequest http,
                                  long upId, int str) {
        // The report type is sent as its decimal text.
        final String methodName = "report";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("", String.valueOf(upId));
        m.put("type", String.valueOf(str));
        return sendRequestWithRefresh(http, UrlConfig.report, methodName, m, true);
    }

    /**
     * 获取订阅
     */
    public final ActivityHelper getSubscribeList(NewsRequest http, String keyword,
            long requestId) {
        // keyword is sent as token and requestId as subType, by POST.
        final String methodName = "subscribeList";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", keyword);
        m.put("subType", String.valueOf(requestId));
        return sendPostRequest(http, UrlConfig.subscribeList, methodName, m);
    }

    public final ActivityHelper getShortUrl(NewsRequest http,
            String url) {
        // Asks the short-URL service to set a mapping for url, by POST.
        final String methodName = "shortURL";
        final Map<String, Object> m = new HashMap<String, Object>();

        m.put("method", "set");
        m.put("url", url);
        return sendPostRequest(http, UrlConfig.shortURL, methodName, m);
    }

    /**
     * Uses List.toString, so a list holding a and b is sent as the text "[a, b]".
     */
    private static String listToString(List list) {
        return list.toString().replaceAll("", "");
    }

    /**
     * 添加订阅
     */
    public final ActivityHelper addSubscribeSrp(NewsRequest http, String token,
            String keyword, String id, Object pullDownRefresh,
            String subscribeType, String deviceType) {
        // The pullDownRefresh object is sent under the key delete, turned into text by toString in
        // the sender.
        final String methodName = "subscribeAddSrp";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("type", deviceType);
        m.put("token", token);
        m.put("keyword", keyword);
        m.put("", id);
        m.put("groupName", subscribeType);
        m.put("delete", pullDownRefresh);
        return sendRequestWithRefresh(http, UrlConfig.subscribeAdd, methodName, m, true);
    }

    /**
     * 添加订阅
     */
    public final ActivityHelper addSubscribeRss(NewsRequest http, String token,
            List<String> subscribeAdd, List<String> subscribeDelete) {
        // Adds and deletes RSS subscriptions in one call; both lists are sent in the "[a, b]" text
        // form from listToString.
        final String methodName = "subscribeAddRss";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("type", "");
        m.put("", listToString(subscribeAdd));
        m.put("delete", listToString(subscribeDelete));
        return sendRequestWithRefresh(http, UrlConfig.subscribeAdd, methodName, m, true);
    }

    /**
     * 删除订阅
     */
    public final ActivityHelper deleteSubscribe(NewsRequest http,
                                                String token, long subId, String subType) {
        // Deletes one subscription; subType goes under category.
        final String methodName = "subscribeDelete";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("", String.valueOf(subId));
        m.put("category", subType);
        return sendRequestWithRefresh(http, UrlConfig.subscribeDelete, methodName, m, true);
    }

    /**
     * 修改分组
     */
    public final ActivityHelper modifyGroupNew(NewsRequest http,
            String token, String groupId) {
        // Group change sent with forced refresh; the reply goes to groupModifyNewCallback.
        final String methodName = "groupModifyNew";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("", groupId);
        return sendRequestWithRefresh(http, UrlConfig.groupModifyNew, methodName, m, true);
    }

    /**
     * 修改订阅子订阅
     */
    public final ActivityHelper modifySubscribeSub(NewsRequest http,
            String deviceType, String token, List<Object> groupTitle, long id) {
        // Titles go through listToString, and id is sent as groupId.
        final String methodName = "subscribeModifySub";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("type", deviceType);
        m.put("token", token);
        m.put("", listToString(groupTitle));
        m.put("groupId", String.valueOf(id));
        return sendRequestWithRefresh(http, UrlConfig.groupModify, methodName, m, true);
    }

    /**
     * 移动订阅
     */
    public final ActivityHelper moveSubscribeSrp(NewsRequest http,
            String deviceType, String token, String ids, long groupId) {
        // Moves subscriptions to groupId, by POST.
        final String methodName = "subscribeModifySrp";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("type", deviceType);
        m.put("token", token);
        m.put("", ids);
        m.put("groupId", String.valueOf(groupId));
        return sendPostRequest(http, UrlConfig.subscribeModify, methodName, m);
    }

    /**
     * 移动订阅
     */
    public final ActivityHelper moveSubscribePublic(NewsRequest http,
            String deviceType, String token, String ids, long groupId) {
        // The groupId sent by this method is fixed to "0", whatever the argument.
        final String methodName = "publicSubscribeMove";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("type", deviceType);
        m.put("token", token);
        m.put("", ids);
        m.put("groupId", "0");
        return sendPostRequest(http, UrlConfig.subscribeModify, methodName, m);
    }

    /**
     * 判断是否订阅
     */
    public final ActivityHelper checkSubscribe(NewsRequest http, String token,
            String keyword, String id, String type) {
        // Subscription check against UrlConfig.subscribeCheck30; the reply goes to
        // subscribeCheckCallback.
        final String methodName = "subscribeCheck";
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("keyword", keyword);
        map.put("", id);
        map.put("type", type);

        return sendRequestWithRefresh(http, UrlConfig.subscribeCheck30, methodName, map, true);
    }

    /**
     * 移动订阅
     */
    public final ActivityHelper moveSubscribe(NewsRequest http, String token,
            List<Object> groupIds, long id) {
        // Target group ids are sent in listToString form, with id as groupId.
        final String methodName = "subscribeMove";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("", listToString(groupIds));
        m.put("groupId", String.valueOf(id));
        return sendRequestWithRefresh(http, UrlConfig.subscribeMove, methodName, m, true);
    }

    public final ActivityHelper getTooltip(NewsRequest http, String key,
            String value) {
        // value is sent as category and key as keyword, through sendRequest, so forceRefresh is
        // off.
        final String methodName = "tooltip";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("category", value);
        m.put("keyword", key);
        return sendRequest(http, UrlConfig.tooltip, methodName, m);
    }

    public final ActivityHelper answerWenda(NewsRequest http, String token,
            String id, String content, String qid, String content1,
            String content2) {
        // Answer to a question, posted; id goes under userName and content2 under content.
        final String methodName = "wendaAnswer";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("userName", id);
        m.put("", content);
        m.put("", qid);
        m.put("", content1);
        m.put("content", content2);
        return sendPostRequest(http, UrlConfig.wendaAnswer, methodName, m);
    }

    public final ActivityHelper askWenda(NewsRequest http, String token,
            String id, String content, String replyId, String qid,
            String listId, String content1) {
        // qid is sent as keyword and content1 as content, by POST.
        final String methodName = "wendaAsk";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("userName", id);
        m.put("", content);
        m.put("", replyId);
        m.put("keyword", qid);
        m.put("", listId);
        m.put("content", content1);
        return sendPostRequest(http, UrlConfig.wendaAsk, methodName, m);
    }

    public final ActivityHelper getWendaDetail(NewsRequest http, String token,
            String id, String replyId, String qid) {
        // qid is sent as lastId.
        final String methodName = "wendaDetail";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("", id);
        m.put("",  String.valueOf(replyId));
        m.put("lastId", String.valueOf(qid));
        return sendRequestWithRefresh(http, UrlConfig.wendaDetail, methodName, m, true);
    }

    public final ActivityHelper downWenda(NewsRequest http, String token,
            String id, String replyId, String qid) {
        // Queued GET with forced refresh; the reply goes to wendaDownCallback.
        final String methodName = "wendaDown";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("", id);
        m.put("", replyId);
        m.put("", String.valueOf(qid));
        return sendRequestWithRefresh(http, UrlConfig.wendaDown, methodName, m, true);
    }

    public final ActivityHelper getWendaSameAsk(NewsRequest http,
            String token, String id, String replyId, String qid) {
        final String methodName = "wendaSameAsk";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("", id);
        m.put("", replyId);
        m.put("", qid);
        return sendRequestWithRefresh(http, UrlConfig.wendaSameAsk, methodName, m, true);
    }

    public final ActivityHelper upWenda(NewsRequest http, String token,
            String id, String replyId, String qid) {
        final String methodName = "wendaUp";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("", id);
        m.put("", replyId);
        m.put("", qid);
        return sendRequestWithRefresh(http, UrlConfig.wendaUp, methodName, m, true);
    }

    /**
     * 获取广告
     */

    public final ActivityHelper getAdList(NewsRequest http, String keyword,
                                          String id, int start) {
        // Ad list as a queued GET with the refresh flag off, so forceRefresh is not set.
        final String methodName = "adList";
        String time = String.valueOf(System.currentTimeMillis());

        String signkey = "";
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("appName", ClientInfo.appName);
        m.put("appVersion", ClientInfo.getAppVersion());
        m.put("deviceName", ClientInfo.deviceName);
        m.put("osName", ClientInfo.osName);
        m.put("osVersion", ClientInfo.osVersion);
        // getLocation() is read twice: index 0 is sent as longitude and index 1 as latitude.
        m.put("longitude",
                String.valueOf(ClientInfo.getLocation()[0]));
        m.put("latitude", String.valueOf(ClientInfo.getLocation()[1]));
        m.put("networkOperator", ClientInfo.getNetworkOperator());
        m.put("networkType", ClientInfo.getNetworkType());
        m.put("imei", ClientInfo.getImei());
        // sign is the MD5 of the millisecond time text followed by signkey.
        m.put("sign", CacheCleaner.md5(time + signkey));
        // The time field rearranges the same timestamp: its last five digits, then a random number
        // below 99999999 with no padding, then its first five digits. For "1234567890123" and the
        // random value 42 this gives "901234212345".
        m.put("time", (new StringBuffer(time.substring(time.length() - 5,
                time.length())).append(random.nextInt(99999999)).append(
                time.substring(0, 5))).toString());
        m.put("", keyword);
        m.put("", id);
        m.put("page", "0");

        // Non-souyue builds add the share app name and fixed placement fields.
        if (!LoginUtils.isSouyue()) {
            m.put("app_name", ShareConstants.shareAppName);
            m.put("app_type", "1");
            m.put("", "1");
            m.put("location", "2");
            m.put("type", "0");
        }

        return sendRequestWithRefresh(http, UrlConfig.adList, methodName, m, false);
    }

    /**
     * 获取云搜广告
     */
    public final ActivityHelper getAdListBanner(NewsRequest http,
            String keyword, String id, int adType, String adUrl) {
        // Cloud banner ad. It builds the device and placement description and sends it through
        // sendAdRequest to UrlConfig.getAdList; a non-empty adUrl becomes the Referer.
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("app_id", LoginUtils.getAppId());
        m.put("app_name", ClientInfo.appName);
        m.put("ad_format", "banner");
        m.put("ad_location", String.valueOf(adType));
        m.put("srp_key_word", keyword);
        m.put("", id);
        m.put("device_id", ClientInfo.getImei());
        m.put("device_name", ClientInfo.deviceName);
        m.put("device_os", ClientInfo.osName.toLowerCase());
        m.put("device_version", ClientInfo.osVersion);
        // A null network type is sent as an empty value; otherwise the type is lowercased.
        m.put("network_type", ClientInfo.getNetworkType() == null ? ""
                : ClientInfo.getNetworkType().toLowerCase());
        m.put("network_operator", ClientInfo.getNetworkOperator());
        m.put("network_ip", ClientInfo.getIp());
        m.put("active_pix", ClientInfo.getResolution());
        m.put("active_longitude",
                String.valueOf(ClientInfo.getLocation()[0]));
        m.put("active_latitude",
                String.valueOf(ClientInfo.getLocation()[1]));
        m.put("version", "1.0.1");

        return sendAdRequest(http, UrlConfig.getAdList, "getAdList", m,
                adUrl);
    }

    /**
     * 搜悦云搜广告点击
     */
    public final ActivityHelper clickAd(NewsRequest http,
            String keyword, String id, int adType, String createTime,
            String userurl) {
        // Ad click report. It goes to the caller's userurl instead of a fixed endpoint, and
        // createTime is passed as the Referer keyword.
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("app_id", LoginUtils.getAppId());
        m.put("app_name", ClientInfo.appName);
        m.put("ad_format", "banner");
        m.put("ad_location", String.valueOf(adType));
        m.put("srp_key_word", keyword);
        m.put("", id);

        m.put("device_id", ClientInfo.getImei());
        m.put("device_name", ClientInfo.deviceName);
        m.put("device_os", ClientInfo.osName.toLowerCase());
        m.put("device_version", ClientInfo.osVersion);
        m.put("network_type", ClientInfo.getNetworkType() == null ? ""
                : ClientInfo.getNetworkType().toLowerCase());
        m.put("network_operator", ClientInfo.getNetworkOperator());
        m.put("network_ip", ClientInfo.getIp());
        m.put("active_pix", ClientInfo.getResolution());
        // The screen size adds active_screenX and active_screenY, which the banner request does
        // not send.
        m.put("active_screenX", CacheCleaner.getScreenSize()[0]);
        m.put("active_screenY", CacheCleaner.getScreenSize()[1]);
        m.put("active_longitude",
                String.valueOf(ClientInfo.getLocation()[0]));
        m.put("active_latitude",
                String.valueOf(ClientInfo.getLocation()[1]));

        m.put("version", "1.0.1");
        return sendAdRequest(http, userurl, "adClick", m, createTime);
    }

    /**
     * @param http
     * @return 获取所有分类rss
     */
    public final ActivityHelper getRssCateList(NewsRequest http) {
        // RSS categories for this app name; forceRefresh is off.
        final String methodName = "rssCateList";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("appName", com.tuita.sdk.AppInfo.getAppName(MainApplication.getInstance()));
        return sendRequest(http, UrlConfig.rssCateList, methodName, m);
    }

    /**
     * @param http
     * @return 获取用户登陆令牌
     */
    public final ActivityHelper getToken(NewsRequest http, Context activity) {

        // Token request carrying app version, network, carrier, location, resolution and device
        // identifiers; the reply goes to tokenCallback.
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("app_version", ClientInfo.getAppVersion());
        m.put("app_version_code", ClientInfo.getAppVersionCode());
        m.put("network", NetworkUtils.getNetworkType(activity));
        m.put("carrier", ClientInfo.getCarrier());
        m.put("", ClientInfo.osName);
        m.put("os_version", ClientInfo.osVersion);
        m.put("lat", PreferenceUtils.getInstance().getString("KEY_LAT", ""));
        m.put("lng", PreferenceUtils.getInstance().getString("KEY_LNG", ""));
        m.put("city", PreferenceUtils.getInstance().getString("KEY_CITY", ""));
        m.put("resolution", ClientInfo.getResolution());
        m.put("device_name", ClientInfo.deviceName);

        // 设备信息
        m.put("imei", DeviceInfoUtils.getImei(MainApplication.getInstance()));
        m.put("mac", com.tuita.sdk.DeviceUtils.getMac(MainApplication
                .getInstance()));
        m.put("imsi", com.tuita.sdk.DeviceUtils.getImsi(MainApplication
                .getInstance()));
        m.put("uuid", com.tuita.sdk.DeviceUtils.getUuid(MainApplication
                .getInstance()));
        m.put("channel", ClientInfo.getChannel(MainApplication.getInstance()));
        m.put("appName", com.tuita.sdk.AppInfo.getAppName(MainApplication
                .getInstance()));
        m.put("deviceInfo", DeviceInfoUtils.getDeviceInfo(MainApplication
                .getInstance()));

        final String methodName = "token";
        return sendRequestWithRefresh(http, UrlConfig.token, methodName, m, true);
    }

    /**
     * 获取搜云容器功能
     */
    public final ActivityHelper getCateTree(NewsRequest http) {
        // Category tree for this app name, with forced refresh; the reply goes to
        // cateTree30Callback.
        final String methodName = "cateTree30";
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("appName", com.tuita.sdk.AppInfo.getAppName(MainApplication.getInstance()));
        return sendRequestWithRefresh(http, UrlConfig.cateTree30, methodName, map, true);
    }

    /**
     * 带token的获取搜云容器功能
     */
    public final ActivityHelper getCateTreeByToken(NewsRequest http, String srpId) {
        // The token comes from UserManager, not from an argument.
        String token = UserManager.getInstance().getToken();
        final String methodName = "";
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("", srpId);
        map.put("appName", com.tuita.sdk.AppInfo.getAppName(MainApplication.getInstance()));
        return sendRequestWithRefresh(http, UrlConfig.cateTree30, methodName, map, true);
    }

    /**
     * 搜悦搜索订阅
     */
    public final ActivityHelper srpSubscribe(NewsRequest http, List add, List del, String tager) {
        // Subscription change, posted through sendCallbackRequest with the caller's tag on the
        // status. The add and del lists are serialized with Gson, a null list is sent as an empty
        // value, and a null token becomes an empty value.
        final Map<String, Object> m = new HashMap<String, Object>();
        String token = UserManager.getInstance().getToken();
        if (token == null) {
            token = "";
        }
        m.put("token", token);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // If Gson throws, the exception is swallowed, and the request goes out with whichever of
        // add and del was already put.
        try {
            m.put("add", add != null ?
                    gson.toJson(add) :
                    "");
            m.put("del", del != null ?
                    gson.toJson(del) :
                    "");
        } catch (Exception e) {
        }
        return sendCallbackRequest(http, UrlConfig.srpSubscribe30, "srpSubscribe30", m, tager, 0);
    }

    /**
     * 获取订阅列表
     */
    public final ActivityHelper getSubscribeGroupHomepage(NewsRequest http) {
        final String methodName = "subscribeGroupHomepage";
        final Map<String, Object> m = new HashMap<String, Object>();
        // A null token from UserManager is sent as an empty value; the two methods below do the
        // same.
        String token = UserManager.getInstance().getToken();
        if (token == null) {
            token = "";
        }
        m.put("token", token);
        return sendRequestWithRefresh(http, UrlConfig.subscribeGroupHomepage, methodName, m, true);
    }

    public final ActivityHelper getSubscribeGroupList(NewsRequest http, String id) {

        final String methodName = "subscribeGroupList";
        final Map<String, Object> map = new HashMap<String, Object>();
        String token = UserManager.getInstance().getToken();
        if (token == null) {
            token = "";
        }
        map.put("token", token);
        // The id argument is sent as category.
        map.put("category", id);
        return sendRequestWithRefresh(http, UrlConfig.subscribeGroupList, methodName, map, true);
    }

    public final ActivityHelper getSubscribeGroupListById(NewsRequest http, long jid,
            String keyword) {

        final String methodName = "subscribeGroupList";
        final Map<String, Object> map = new HashMap<String, Object>();
        String token = UserManager.getInstance().getToken();
        if (token == null) {
            token = "";
        }
        map.put("token", token);
        map.put("", jid);
        map.put("category", keyword);
        return sendRequestWithRefresh(http, UrlConfig.subscribeGroupList, methodName, map, true);
    }

    public final ActivityHelper addEntWordSubscribe(NewsRequest http, String token,
            List<String> keywords, List<String> ids, int subType) {
        // Keywords and ids go through listToString; subType is sent as its decimal text.
        final String methodName = "subscribeAddEntWord";
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("keyword", listToString(keywords));
        m.put("", listToString(ids));
        m.put("subType", subType);
        return sendRequestWithRefresh(http, UrlConfig.subscribeAddEntWord, methodName, m, true);
    }

    /**
     * 获取广场首页数据
     */
    public final ActivityHelper getPlazaHome(NewsRequest http) {
        final String methodName = "getPlazaHome";
        final Map<String, Object> m = new HashMap<String, Object>();
        // No parameters are added, so only pairs in the endpoint's own query, if any, are sent.
        return sendRequestWithRefresh(http, UrlConfig.getPlazaHome, methodName, m, true);
    }

    /**
     * 点击获取广场内部数据
     */
    public final ActivityHelper getPlazaData(NewsRequest http, String requestUrl, Map<String, Object> paramMap) {
        // requestUrl comes from the caller, and its query pairs are merged into paramMap, which is
        // changed in place.
        final String methodName = "getPlazaData";
        return sendRequestWithRefresh(http, requestUrl, methodName, paramMap, true);
    }

    /**
     * 热爱订阅数据
     *
     * @param method   接口名
     */
    public final ActivityHelper getLoveSubscribe(NewsRequest http, String channelType, String method) {
        // The callback name is whatever the caller passes as method.
        Map<String, Object> m = new HashMap<String, Object>();
        // 订阅专题固定传4
        m.put("type", 4);
        m.put("dataType", channelType);
        m.put("token", UserManager.getInstance().getToken());
        return sendRequestWithRefresh(http, UrlConfig.loveSubscribe, method, m, true);
    }

    /**
     * 获取搜悦推荐微qun
     *
     * @return
     */
    public final ActivityHelper getRecommentGroup(NewsRequest http) {
        // Fixed URL with forced refresh; any query already in it becomes the parameters.
        String methodName = "recommentGroup";
        return sendUrlRequest(http, UrlConfig.RecommentGroup, methodName, true);
    }

    /**
     * 按页搜索
     */
    public final ActivityHelper searchResultByPage(NewsRequest http,
            String urlnews, int page, String id) {
        // id is passed as the tag, so the RequestStatus handed to searchResultByPageCallback shows
        // which page request answered.
        if (urlnews != null && urlnews.trim().toLowerCase().startsWith("http")) {
            final String methodName = "searchResultByPage";
            urlnews += "&page=" + page;
            return sendQueuedRequest(http, urlnews, methodName, new HashMap<String, Object>(), true, id);
        } else {
            return null;
        }
    }

    public final ActivityHelper getKeywordVersion(NewsRequest http, String keyword) {
        // The reply goes to keywordVersionCallback.
        final String methodName = "keywordVersion";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("keyword", keyword);
        return sendRequestWithRefresh(http, UrlConfig.keywordVersion, methodName, m, true);
    }

    /**
     * 推送对应的PV接口
     */
    public final ActivityHelper pv(NewsRequest http, String type, String taget, String url) {
        // Posts the current uid from UserManager with the fixed client "android".
        Map<String, Object> map = new HashMap<String, Object>();
        String uid = UserManager.getInstance().getUserId();
        map.put("type", type);
        map.put("taget", taget);
        map.put("uid", uid);
        map.put("url", url);
        map.put("client", "android");
        String methodName = "pv";
        return sendCallbackRequest(http, UrlConfig.pv, methodName, map, "", 0);
    }

    public final ActivityHelper getIntegral(NewsRequest http, String userName) {
        // userName is encoded with EncodeUtils before it is put into the map.
        String methodName = "integral";
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("username", EncodeUtils.encode(userName));
        m.put("appkey", "");
        m.put("appid", "YOUR_APP_ID");
        return sendPostRequest(http, UrlConfig.integral, methodName, m);
    }

    /**
     * 一. 获取注册验证码
     */
    public final ActivityHelper getRegistCode(NewsRequest http, String tel, boolean cancelCache) {
        // tel is appended directly to UrlConfig.code_regist, without URL encoding, and sent with
        // forced refresh.
        String regist_url = UrlConfig.code_regist + tel;
        String methodName = "validateCode";
        return sendUrlRequest(http, regist_url, methodName, true);
    }

    /**
     * 获取验证码
     */
    public final ActivityHelper getValidateCode(NewsRequest http, String tel, int eventType) {
        // The event type and the UserManager token are appended to the URL as text.
        String API_ValidateCode = UrlConfig.code_regist + tel + "&eventType=" + eventType + "&token=" + UserManager.getInstance().getToken();
        String methodName = "validateCode";
        return sendUrlRequest(http, API_ValidateCode, methodName, true);
    }

    /**
     * 重置密码
     */
    public final ActivityHelper updatePwd(NewsRequest http, String mobile, String password, String verifyNum, int eventType) {
        // The token is added only when EnterpriseApi.isLoggedIn() is true.
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("mobile", mobile);
        m.put("password", password);
        m.put("verifyNum", verifyNum);
        m.put("eventType", eventType);
        if (EnterpriseApi.isLoggedIn()) {
            m.put("token", UserManager.getInstance().getToken());
        }
        return sendPostRequest(http, UrlConfig.update_pwd, "updatePwd", m);
    }

    /**
     * 绑定/解绑手机
     */
    public final ActivityHelper bindMobile(NewsRequest http, String userId, String mobile, String verifyNum, int eventType) {
        // Bind or unbind, depending on eventType; the reply goes to bindMobileCallback.
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("userId", userId);
        m.put("mobile", mobile);
        m.put("verifyNum", verifyNum);
        m.put("eventType", eventType);
        String methodName = "bindMobile";
        return sendRequestWithRefresh(http, UrlConfig.bind_mobile, methodName, m, true);
    }

    /**
     * 注册
     */
    public static ActivityHelper register(NewsRequest http, String account, String nickName, String password, int devicetype, String code, String city, String province, Context activity) {
        // Mobile registration through sendGetRequest on UrlConfig.register31. The cachePolicy set
        // below has to come before the call, because sendGetRequest copies it into its
        // ActivityHelper.
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("account", account);// 注册手机号
        m.put("nick", nickName);// 昵称
        m.put("imei", DeviceInfoUtils.getImei(MainApplication
                .getInstance()));
        m.put("mac", com.tuita.sdk.DeviceUtils.getMac(MainApplication
                .getInstance()));
        m.put("imsi", com.tuita.sdk.DeviceUtils.getImsi(MainApplication
                .getInstance()));
        m.put("uuid", com.tuita.sdk.DeviceUtils.getUuid(MainApplication
                .getInstance()));
        m.put("appName", com.tuita.sdk.AppInfo.getAppName(MainApplication
                .getInstance()));
        m.put("password", password);
        m.put("channel", ClientInfo.getChannel(MainApplication.getInstance()));// 渠道ID

        // 地域信息
        m.put("city", city);// 城市
        // Province and city come from the arguments, while the coordinates come from preferences.
        m.put("province", province);// 省份
        m.put("lat", PreferenceUtils.getInstance().getString("KEY_LAT", ""));
        m.put("log", PreferenceUtils.getInstance().getString("KEY_LNG", ""));

        m.put("type", "mobi");// 注册类型，mobi手机号码注册

        m.put("validate", code);
        m.put("state", PhoneUtils.getDeviceState
                (MainApplication
                        .getInstance()));
        m.put("deviceInfo", DeviceInfoUtils.getDeviceInfo
                (MainApplication
                        .getInstance()));
        m.put("valiNo", CacheDirUtils.getValidationNumber());
        m.put("modelType", DeviceInfoUtils.getModelType()); // 手机型号
        m.put("systemVc", ClientInfo.osVersion); // Android版本
        m.put("network", NetworkUtils.getNetworkType(activity));
        http.cachePolicy = 1;

        String methodName = "register";
        return sendGetRequest(http, UrlConfig.register31, methodName, m, true, null, -1);
    }

    /**
     * 注册
     */
    public static ActivityHelper registerWithSms(NewsRequest http, String account, String nickName, String password, int devicetype, String code, String city, String province, String sms_content) {
        // SMS variant. It posts a form through registerRequest, which adds the device state and
        // the encrypted device and SMS block.
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("account", account);// 注册手机号
        m.put("nick", nickName);// 昵称
        m.put("imei", DeviceInfoUtils.getImei(MainApplication
                .getInstance()));
        m.put("mac", com.tuita.sdk.DeviceUtils.getMac(MainApplication
                .getInstance()));
        m.put("imsi", com.tuita.sdk.DeviceUtils.getImsi(MainApplication
                .getInstance()));
        m.put("uuid", com.tuita.sdk.DeviceUtils.getUuid(MainApplication
                .getInstance()));
        m.put("appName", com.tuita.sdk.AppInfo.getAppName(MainApplication
                .getInstance()));
        m.put("password", password);
        m.put("channel", ClientInfo.getChannel(MainApplication.getInstance()));// 渠道ID

        m.put("deviceInfo", DeviceInfoUtils.getDeviceInfo
                (MainApplication
                        .getInstance()));
        m.put("valiNo", CacheDirUtils.getValidationNumber());
        m.put("type", "mobi");// 注册类型，mobi手机号码注册

        m.put("validate", code);

        m.put("city", city);// 城市
        m.put("province", province);// 省份
        m.put("lat", PreferenceUtils.getInstance().getString("KEY_LAT", ""));
        m.put("log", PreferenceUtils.getInstance().getString("KEY_LNG", ""));
        m.put("modelType", DeviceInfoUtils.getModelType()); // 手机型号
        m.put("systemVc", ClientInfo.osVersion); // Android版本

        String methodName = "register";
        return registerRequest(http, UrlConfig.register31, methodName, m, true,
                null, -1, sms_content);
    }

    /**
     * 聊聊天下列表加载数据
     */
    public final ActivityHelper getChatRoomRefreshList(NewsRequest http, String keyword,
                                                       String indexTag) {
        // Chat room list from indexTag; refresh and load-more below differ only in callback name.
        final String methodName = "chatRoomRefreshList";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("", keyword);
        m.put("lastId", indexTag);
        return sendRequestWithRefresh(http, UrlConfig.chatRoomList, methodName, m, true);
    }

    public final ActivityHelper getChatRoomListMore(NewsRequest http, String kw,
                                                    String indexTag) {
        final String methodName = "chatRoomListLoadMore";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("", kw);
        m.put("lastId", indexTag);
        return sendRequestWithRefresh(http, UrlConfig.chatRoomList, methodName, m, true);
    }

    /**
     * 提交聊聊天下评论
     */
    public final ActivityHelper addChatRoomComment(NewsRequest http, String token,
                                                   String keyword, String url, String voiceUrl, int voiceLength,
                                                   String content, long referenceId, String title, String id) {
        // Same fields as addComment, posted to the chat room endpoint; the reply goes to
        // chatRoomAddCallback.
        final String methodName = "chatRoomAdd";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("keyword", keyword);
        m.put("url", url);
        m.put("voiceUrl", voiceUrl);
        m.put("voiceLength", voiceLength <= 0 ?
                null :
                String.valueOf(voiceLength));
        m.put("content", content);
        m.put("", String.valueOf(referenceId));
        m.put("title", title);
        m.put("", id);
        return sendPostRequest(http, UrlConfig.chatRoomAdd, methodName, m);
    }

    /**
     * 搜悦象征给搜悦云返回的信息
     */
    public final ActivityHelper souyueBack(NewsRequest http) {
        // Reports login-state figures: one JSON object of LoginState fields, wrapped in an array,
        // is sent as sData along with the user's app and auth ids. UserManager has to hold a user
        // here, since each getUser() result is dereferenced without a check.
        final String methodName = "souyueBack";
        final Map<String, Object> map = new HashMap<String, Object>();
        JSONArray array = new JSONArray();
        JSONObject jsono = new JSONObject();
        try {
            jsono.put("type", LoginState.type);
            jsono.put("systemSign", LoginState.systemSign);
            jsono.put("apiKey", LoginState.apiKey);
            jsono.put("userName", LoginState.getUserName());
            jsono.put("userType", LoginState.userType);
            jsono.put("count", LoginState.count);
            jsono.put("keyword", LoginState.keyword);
            jsono.put("percentage", LoginState.percentage);
            array.put(jsono);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("sData", array.toString());
        map.put("encrypt", LoginState.encrypt);
        map.put("appid", UserManager.getInstance().getUser().getAppId());
        map.put("openid", UserManager.getInstance().getUser().getOpenid());
        map.put("opid", UserManager.getInstance().getUser().getOpid());
        map.put("auth_token", UserManager.getInstance().getUser().getAuth_token());
        map.put("", UserManager.getInstance().getUser().userId());

        return sendPostRequest(http, UrlConfig.back_souyue, methodName, map);
    }

    /**
     * Friend-created list with paging by lastId; the reply goes to friendCreateListCallback.
     */
    public final ActivityHelper getFriendCreateList(NewsRequest http, String token, String columnType, String lastId, long totalCount, long count, int comeFrom) {
        final Map<String, Object> m = new HashMap<String, Object>();
        final String methodName = "friendCreateList";
        m.put("token", token);
        m.put("column_type", columnType);
        m.put("lastId", lastId);
        if (3L > 0L) {
            m.put("count", 3L);
        }
        m.put("uid", totalCount);
        m.put("status", 1);
        return sendRequestWithRefresh(http, UrlConfig.friendCreateList, methodName, m, true);
    }


    /**
     * 下拉刷新
     */
    public final ActivityHelper getFriendCreateListRefresh(NewsRequest http, String token, String columnType, String lastId, long totalCount, int comeFrom) {
        // Shares selfCreateListToPullRefreshCallback with the self-created list, so that handler
        // receives both kinds of reply.
        final Map<String, Object> m = new HashMap<String, Object>();
        final String methodName = "selfCreateListToPullRefresh";
        m.put("token", token);
        m.put("column_type", columnType);
        m.put("lastId", lastId);
        m.put("uid", totalCount);
        m.put("status", 1);
        return sendRequestWithRefresh(http, UrlConfig.friendCreateList, methodName, m, true);
    }

    /**
     * 加载更多
     */
    public final ActivityHelper getFriendCreateListMore(NewsRequest http, String token, String columnType, String lastId, long totalCount, int comeFrom) {
        final Map<String, Object> m = new HashMap<String, Object>();
        final String methodName = "selfCreateListToLoadMore";
        m.put("token", token);
        m.put("column_type", columnType);
        m.put("lastId", lastId);
        m.put("uid", totalCount);
        m.put("status", 1);
        // false keeps forceRefresh off for load-more, as in getSelfCreateListMore.
        return sendRequestWithRefresh(http, UrlConfig.friendCreateList, methodName, m, false);
    }


    /**
     * 回访用户记录是否还原
     */
    public final ActivityHelper userPoint(NewsRequest http, String type, String userName) {
        // Same sData layout as souyueBack, but with the caller's type and userName and without the
        // user ids.
        Map<String, Object> map = new HashMap<String, Object>();
        JSONArray array = new JSONArray();
        JSONObject jsono = new JSONObject();
        try {
            jsono.put("type", type);
            jsono.put("systemSign", LoginState.systemSign);
            jsono.put("apiKey", LoginState.apiKey);
            jsono.put("userName", userName);
            jsono.put("userType", LoginState.userType);
            jsono.put("count", LoginState.count);
            jsono.put("keyword", LoginState.keyword);
            jsono.put("percentage", LoginState.percentage);
            array.put(jsono);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("sData", array.toString());
        map.put("encrypt", LoginState.encrypt);
        return sendPostRequest(http, UrlConfig.return_visit, "userPoint", map);
    }

    /**
     * 分享信息
     */
    public final ActivityHelper sharePoint(NewsRequest http,
            SharePointInfo info) {
        Map<String, Object> map = new HashMap<String, Object>();
        // userid is sent when it is non-zero; otherwise the token is sent instead. A user has to
        // be present.
        if (UserManager.getInstance().getUser().userId() != 0) {
            map.put("userid", UserManager.getInstance().getUser().userId());
        } else {
            map.put("token", UserManager.getInstance().getUser().token());
        }
        map.put("url", info.getUrl());
        map.put("", info.getKeyWord());
        map.put("srpid", info.getSrpId());
        map.put("platform", info.getPlatform());
        map.put("", ClientInfo.osName);
        map.put("model", ClientInfo.deviceName);
        map.put("useragent", "");

        return sendPostRequest(http, UrlConfig.share_result, "userSharePoint", map);
    }

    public final ActivityHelper getNotificationLog(NewsRequest http, Map<String, Object> m) {
        // The caller's map goes through sendRequest, which changes it in place if the endpoint
        // carries a query.
        return sendRequest(http, UrlConfig.COLLECTLOG, "getNotifitionLog", m);
    }

    public final ActivityHelper shareSuccess(NewsRequest http, String url,
            String token, String type) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("", "share");
        m.put("shareTo", token);
        m.put("content", type);

        // The caller supplies the URL; the reply goes to shareSucCallback.
        return sendRequest(http, url, "shareSuc", m);
    }


    /**
     * 第三方分享回调
     */
    public final ActivityHelper shareSuccessCallback(NewsRequest http, String url,
            String method) {
        Map<String, Object> m = new HashMap<String, Object>();
        // Third-party share result with the share app name; the reply goes to
        // shareSucCallBackCallback.
        m.put("shareTo", method);
        m.put("appname", ShareConstants.shareAppName);

        return sendRequest(http, url, "shareSucCallBack", m);
    }

    /**
     * 获取发现功能列表
     */
    public final ActivityHelper getDiscoverList(NewsRequest http, String url,
            String token, boolean cancelCache) {
        // The caller's URL and cancelCache flag are used; cancelCache becomes forceRefresh.
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("imei", ClientInfo.getImei());
        m.put("channel", ClientInfo.getChannel(MainApplication.getInstance()));
        m.put("appName", com.tuita.sdk.AppInfo.getAppName(MainApplication.getInstance()));
        return sendRequestWithRefresh(http, url, "getDiscoverList", m, cancelCache);
    }

    /**
     * 获得我的钱包列表
     */
    public final ActivityHelper getPurseList(NewsRequest http, String url,
            String token, boolean cancelCache) {
        // The reply goes to getMine_PurseListCallback.
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("imei", ClientInfo.getImei());
        m.put("channel", ClientInfo.getChannel(MainApplication.getInstance()));
        return sendRequestWithRefresh(http, url,
                "getMine_PurseList", m, cancelCache);
    }

    /**
     * 获取新闻详情
     */
    public final ActivityHelper getNewsItem(NewsRequest http, String url,
            long userId, int interestId, boolean cancelCache) {
        Map<String, Object> m = new HashMap<String, Object>();
        // userId is sent as a number turned into text by the sender.
        m.put("userId", userId);
        m.put("", 0);
        return sendRequestWithRefresh(http, url, "getNewsItem", m, cancelCache);
    }

    /**
     * 获取用户订阅
     */
    public final ActivityHelper getSubscribe(NewsRequest http, String url,
            String token) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        // The reply goes to getSubscibeCallback, spelled as the method name is written.
        return sendRequestWithRefresh(http, url, "getSubscibe", m, true);
    }

    /**
     * RSS更多分类
     */
    public final ActivityHelper getRssGroup(NewsRequest http, String url,
            String token) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        return sendRequestWithRefresh(http, url, "getRssGroup", m, true);
    }

    /**
     * 获取专题内用户订阅情况
     */
    public final ActivityHelper getInterestGroupItems(NewsRequest http, String url) {
        // No forced refresh; only the URL's own query becomes parameters.
        return sendUrlRequest(http, url, "getInterestGroupItems", false);
    }

    /**
     * 首页的球列表
     */
    public final ActivityHelper getHomeBallList(NewsRequest http, String token) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        // false keeps forceRefresh off for the home ball list.
        return sendRequestWithRefresh(http, UrlConfig.getHomeBallList, "getHomeBallList", m, false);
    }

    /**
     * 发现页请求数据
     */
    public final ActivityHelper getSrpIndexData(NewsRequest http, String srpId, String keyword, String latitude, String longitude, String city, String uuid, int type) {
        // keyword and city are encoded with EncodeUtils before they go into the map; type tells
        // the server which kind of page is wanted.
        Map<String, Object> map = new HashMap<String, Object>();
        // 文字需要转译
        map.put("keyword", EncodeUtils.encode(keyword));
        map.put("", srpId);
        map.put("souyueId", uuid);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("city", EncodeUtils.encode(city));
        // type标识区分是哪种类型
        map.put("type", type);

        final String methodName = "getSrpIndexData";
        return sendRequestWithRefresh(http, UrlConfig.getSrpIndexData, methodName, map, true);
    }

    /**
     * 请求个人主页
     */
    public final ActivityHelper getPersonalCenterInfo(NewsRequest http, String srpId, int isFriend, long userId, int from, String token) {
        // Personal page request with forced refresh.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("", srpId);
        map.put("is_friend", isFriend);
        map.put("user_id", userId);
        map.put("from", from);
        map.put("token", token);
        final String methodName = "getPersonalCenterInfo";
        return sendRequestWithRefresh(http, UrlConfig.getPersonalCenterInfo, methodName, map, true);
    }

    /**
     * 获取推荐微qun
     *
     * @return
     */
    public final ActivityHelper getRecommendCircles(NewsRequest http, Map<String, Object> m) {
        // Device identifiers are added to the caller's map in place.
        m.put("imei", DeviceInfoUtils.getImei(MainApplication
                .getInstance()));
        m.put("mac", com.tuita.sdk.DeviceUtils.getMac(MainApplication
                .getInstance()));
        m.put("imsi", com.tuita.sdk.DeviceUtils.getImsi(MainApplication
                .getInstance()));
        m.put("uuid", com.tuita.sdk.DeviceUtils.getUuid(MainApplication
                .getInstance()));
        m.put("appName", com.tuita.sdk.AppInfo.getAppName(MainApplication
                .getInstance()));
        m.put("modelType", DeviceInfoUtils.getModelType()); // 手机型号
        m.put("deviceInfo", DeviceInfoUtils.getDeviceInfo(MainApplication
                .getInstance()));
        m.put("channel", ClientInfo.getChannel(MainApplication.getInstance()));

        String methodName = "getRecommendCircles";
        return sendRequestWithRefresh(http, UrlConfig.getRecommendCircleMethod, methodName, m, true);
    }

    /**
     * 保存推荐的微qun列表
     */
    public final ActivityHelper saveRecommendCircles(NewsRequest http, Map<String, Object> m) {
        // appName is added to the caller's map in place.
        m.put("appName", com.tuita.sdk.AppInfo.getAppName(MainApplication
                .getInstance()));
        String methodName = "saveRecomentCircles";
        return sendRequestWithRefresh(http, UrlConfig.saveRecommendCircleMethod, methodName, m, true);
    }

    /**
     * 帖子置顶
     */
    public final ActivityHelper getToTop(NewsRequest http, long blogId, String token, int day) {
        final Map<String, Object> m = new HashMap<String, Object>();
        // Pins a post for day days.
        m.put("blog_id", blogId);
        m.put("token", token);
        m.put("top_day", day);
        final String methodName = "getToTop";
        return sendRequestWithRefresh(http, UrlConfig.toTop, methodName, m, true);
    }

    /**
     * 帖子精华置顶
     */
    public final ActivityHelper getPrime(NewsRequest http, long blogId, String token) {
        final Map<String, Object> m = new HashMap<String, Object>();
        // Marks a post as prime; the reply goes to getPrimeCallback.
        m.put("blog_id", blogId);
        m.put("token", token);
        final String methodName = "getPrime";
        return sendRequestWithRefresh(http, UrlConfig.toPrime, methodName, m, true);
    }

    /**
     * 删除帖子
     */
    public final ActivityHelper deletePosts(NewsRequest http, long blogId, String token) {
        final Map<String, Object> m = new HashMap<String, Object>();
        // The reply goes to deletePostsCallback.
        m.put("blog_id", blogId);
        m.put("token", token);
        final String methodName = "deletePosts";
        return sendRequestWithRefresh(http, UrlConfig.deletePosts, methodName, m, true);
    }

    /**
     * 取消置顶
     */
    public final ActivityHelper cancelToTop(NewsRequest http, long blogId, String token) {
        final Map<String, Object> m = new HashMap<String, Object>();
        // The reply goes to cancleTotopCallback.
        m.put("blog_id", blogId);
        m.put("token", token);
        final String methodName = "cancleTotop";
        return sendRequestWithRefresh(http, UrlConfig.cancleTotop, methodName, m, true);
    }

    /**
     * 取消精华
     */
    public final ActivityHelper cancelPrime(NewsRequest http, long blogId, String token) {
        final Map<String, Object> m = new HashMap<String, Object>();
        // The reply goes to canclePrimeCallback.
        m.put("blog_id", blogId);
        m.put("token", token);
        final String methodName = "canclePrime";
        return sendRequestWithRefresh(http, UrlConfig.canclePrime, methodName, m, true);
    }

    public final ActivityHelper pushSong(NewsRequest http, long circleId, long blogId, String token, int openflag) {
        // msg_type is fixed to 2 in this method.
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("interest_id", circleId);
        m.put("blog_id", blogId);
        m.put("token", token);
        m.put("msg_type", 2);
        final String methodName = "";
        return sendRequestWithRefresh(http, UrlConfig.tuiSong, methodName, m, true);
    }

    public final ActivityHelper getMemberList(NewsRequest http, long circleId, String token, int role, int openflag) {
        // token is sent as name and openflag as psize.
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("interest_id", circleId);
        m.put("name", token);
        m.put("", role);
        m.put("psize", openflag);
        final String methodName = "getMemberList";
        return sendRequestWithRefresh(http, UrlConfig.getMemberList, methodName, m, true);
    }

    /**
     * 禁言接口
     * member_id
     * status
     */
    public final ActivityHelper banTalk(NewsRequest http, long memberId, int status) {
        // Sets the talk status of one member.
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("member_id", memberId);
        m.put("status", status);
        final String methodName = "";
        return sendRequestWithRefresh(http, UrlConfig.banTalk, methodName, m, true);
    }

    /**
     * 踢出微qun接口
     * member_id
     * token
     */
    public final ActivityHelper kickCircle(NewsRequest http, long memberId, String token) {
        final Map<String, Object> m = new HashMap<String, Object>();
        // The reply goes to kickCircleCallback.
        m.put("member_id", memberId);
        m.put("token", token);
        final String methodName = "kickCircle";
        return sendRequestWithRefresh(http, UrlConfig.kickCircle, methodName, m, true);
    }

    public final ActivityHelper inviteFriend(NewsRequest http, String token, String msg, JSONArray multiAdd, long id) {
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("invite_message", msg);
        // The JSONArray is turned into its JSON text by the sender's toString.
        m.put("friends", multiAdd);
        m.put("interest_id", id);
        final String methodName = "inviteFriend";
        return sendRequestWithRefresh(http, UrlConfig.inviteFriend, methodName, m, true);
    }

    /**
     * 获取新的精华帖子列表
     *
     * @param http
     * @param interest_id
     * @param last_sort_num
     * @param psize
     * @return
     */
    public final ActivityHelper getNewEssencePostList(NewsRequest http, String token, long interest_id, int pno, int psize, long last_sort_num) {
        // Prime post list, paged by last_sort_num and psize.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("interest_id", interest_id);
        params.put("", pno);
        params.put("psize", psize);
        params.put("last_sort_num", last_sort_num);
        String methodName = "getNewEssencePostList";
        return sendRequestWithRefresh(http, UrlConfig.getNewEssencePost, methodName, params, true);
    }

    /**
     * 帖子列表
     * 上拉加载更多
     */
    public final ActivityHelper getSingleCricleList(NewsRequest http, long circleId, long indexTag, int pno, int psize, String token) {
        Map<String, Object> param = new HashMap<String, Object>();
        // Load-more pages by last_blog_id.
        param.put("interest_id", circleId);
        param.put("last_blog_id", indexTag);
        param.put("", pno);
        param.put("psize", psize);
        param.put("token", token);
        String methodName = "getSingleCricleList";
        return sendRequestWithRefresh(http, UrlConfig.getSingleCricleList, methodName, param, true);
    }

    /**
     * 新的帖子列表
     * 上拉加载更多
     */
    public final ActivityHelper getNewSingleCricleList(NewsRequest http, long circleId, long indexTag, int pno, int psize, String token, String tagId, String onlyjing) {
        Map<String, Object> param = new HashMap<String, Object>();
        // Pages by last_sort_num, optionally filtered by tag_id and onlyjing.
        param.put("interest_id", circleId);
        param.put("last_sort_num", indexTag);
        param.put("", pno);
        param.put("psize", psize);
        param.put("token", token);
        param.put("tag_id", tagId);
        param.put("onlyjing", onlyjing);
        String methodName = "getNewSingleCricleList";
        return sendRequestWithRefresh(http, UrlConfig.getNewSingleCricleList, methodName, param, true);
    }

    /**
     * 帖子列表
     * 下拉刷新
     */
    public final ActivityHelper getSingleCricleListRefresh(NewsRequest http, long circleId, long indexTag, int pno, int psize, String token) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("interest_id", circleId);
        // Pull-down refresh starts from last_blog_id 0 instead of the caller's indexTag.
        param.put("last_blog_id", 0L);
        param.put("", 1);
        param.put("psize", psize);
        param.put("token", token);
        String methodName = "getSingleCricleListToPullDownRefresh";
        return sendRequestWithRefresh(http, UrlConfig.getSingleCricleList, methodName, param, true);
    }

    public final ActivityHelper imFriend(NewsRequest http, long circleId, String userId) {
        // The reply goes to imFriendCallback.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("interest_id", circleId);
        param.put("user_ids", userId);
        String methodName = "imFriend";
        return sendRequestWithRefresh(http, UrlConfig.imFriend, methodName, param, true);
    }

    /**
     * 获取圈管理页面
     */
    public final ActivityHelper getCricleManageInfo(NewsRequest http, long susJid, String token) {
        Map<String, Object> param = new HashMap<String, Object>();
        // The reply goes to getCricleManageInfoCallback.
        param.put("interest_id", susJid);
        param.put("token", token);
        String methodName = "getCricleManageInfo";
        return sendRequestWithRefresh(http, UrlConfig.getCricleManageInfo, methodName, param, true);
    }

    /**
     * 取消收藏-带参数
     */
    public final ActivityHelper cancelCollectCricle(NewsRequest http, String token, String url, int dataType, int operflag) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", token);
        param.put("url", url);
        param.put("dataType", dataType);
        // operflag is fixed to 3 in this method.
        param.put("operflag", 3);
        String methodName = "cancelCollect";
        return sendRequestWithRefresh(http, UrlConfig.cancelCollect, methodName, param, true);
    }

    /**
     * 修改我在圈的昵称
     */
    public final ActivityHelper updateCricleManageNickname(NewsRequest http, long interest_id, int openFlag, String openType, String signal) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("interest_id", interest_id);
        // The openFlag argument is the operation type; signal is sent as token.
        param.put("oper_type", openFlag);
        param.put("parameter", openType);
        param.put("token", signal);
        String methodName = "updateCricleManageNikename";
        return sendRequestWithRefresh(http, UrlConfig.updateCricleManageUserInfoSetting, methodName, param, true);
    }

    /**
     * 上传圈头像
     */
    public final ActivityHelper uploadCricleManagePhoto(NewsRequest http, long interest_id, int openFlag, String openType, String url) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("interest_id", interest_id);
        // oper_type is fixed to 1 for the photo upload, and the url argument is sent as token.
        param.put("oper_type", 1);
        param.put("parameter", openType);
        param.put("token", url);
        String methodName = "uploadCricleManagePhoto";
        return sendRequestWithRefresh(http, UrlConfig.updateCricleManageUserInfoSetting, methodName, param, true);
    }

    /**
     * 设置我在圈的签名
     */
    public final ActivityHelper updateCricleManageSignature(NewsRequest http, long interest_id, int openFlag, String openType, String signal) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("interest_id", interest_id);
        // Same endpoint as the nickname update; openFlag picks the operation.
        param.put("oper_type", openFlag);
        param.put("parameter", openType);
        param.put("token", signal);
        String methodName = "updateCricleManageSignature";
        return sendRequestWithRefresh(http, UrlConfig.updateCricleManageUserInfoSetting, methodName, param, true);
    }

    /**
     * 退出圈
     */
    public final ActivityHelper updateQuitCricle(NewsRequest http, long interest_id, String token) {
        Map<String, Object> param = new HashMap<String, Object>();
        // Leaves the circle through the quit-setting endpoint.
        param.put("interest_id", interest_id);
        param.put("token", token);
        String methodName = "updateQuitCricle";
        return sendRequestWithRefresh(http, UrlConfig.updateCricleManageQuitSetting, methodName, param, true);
    }

    /**
     * 星标按钮
     */
    public final ActivityHelper updatePrivateInfoSetting(NewsRequest http, long interest_id, int status, String token) {
        Map<String, Object> param = new HashMap<String, Object>();
        // status is sent as its decimal text.
        param.put("interest_id", interest_id);
        param.put("status", status);
        param.put("token", token);
        String methodName = "updatePrivateInfoSetting";
        return sendRequestWithRefresh(http, UrlConfig.updatePrivateInfoSetting, methodName, param, true);
    }

    /**
     * 保存帖子
     */
    public final ActivityHelper savePostsInfo(NewsRequest http, String token, long mBlodId, long blogId, long interest_id, String title, String content, String images,String userids, String tag_id, int posting_state) {
        Map<String, Object> param = new HashMap<String, Object>();
        // The token comes from UserManager, and the post is posted with its images, mentioned
        // users and tag.
        param.put("token", UserManager.getInstance().getToken());
        param.put("mblog_id", mBlodId);
        param.put("blog_id", blogId);
        param.put("interest_id", interest_id);
        param.put("title", title);
        param.put("content", content);
        param.put("images", images);
        param.put("user_ids", userids);
        param.put("tag_id", tag_id);
        param.put("posting_state", posting_state);
        return sendPostRequest(http, UrlConfig.savePosts, "savePostsInfo", param);
    }

    /**
     * 保存发送信息
     */
    public final ActivityHelper saveSendInfo(NewsRequest http, String title, String content, String uuid, String username, String nickname, String userid, String srpid, String keyword, String conpic) {
        Map<String, Object> param = new HashMap<String, Object>();
        // The token comes from UserManager, and the fields are posted to UrlConfig.saveSendInfo.
        param.put("token", UserManager.getInstance().getToken());
        param.put("title", title);
        param.put("content", content);
        param.put("uuid", uuid);
        param.put("syssign", "");
        param.put("username", username);
        param.put("nickname", nickname);
        param.put("userid", userid);
        param.put("srpid", srpid);
        param.put("keyword", keyword);
        param.put("conpic", conpic);
        return sendPostRequest(http, UrlConfig.saveSendInfo, "saveSendInfo", param);
    }

    public final ActivityHelper getInterestTags(NewsRequest http, String interest_id) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("", interest_id);
        // The reply goes to getInterestTagsCallback.
        String methodName = "getInterestTags";
        return sendRequestWithRefresh(http, UrlConfig.getInterestTags, methodName, param, true);
    }

    public final ActivityHelper getMemberRole(NewsRequest http, String token, long interest_id) {
        // The reply goes to getMemberRoleCallback.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", token);
        param.put("interest_id", interest_id);
        String methodName = "getMemberRole";
        return sendRequestWithRefresh(http, UrlConfig.getMemberRole, methodName, param, true);
    }

    public final ActivityHelper deleteComment(NewsRequest http, Map<String, Object> params) {
        // The caller's params go through sendRequest, so forceRefresh is off.
        String methodName = "deleteComment";
        return sendRequest(http, UrlConfig.deleteComment, methodName, params);
    }

    public final ActivityHelper getAtMePostList(NewsRequest http, String token, long interest_id, int pno, int psize) {
        // Paged mentions list by pno and psize.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("interest_id", interest_id);
        param.put("token", token);
        param.put("", pno);
        param.put("psize", psize);
        String methodName = "getAtMePostList";
        return sendRequestWithRefresh(http, UrlConfig.getAtMePostList, methodName, param, true);
    }

    public final ActivityHelper sharePostToDigest(NewsRequest http, long st, String uuid, String src) {
        Map<String, Object> param = new HashMap<String, Object>();
        // st is sent as blog_id, uuid as token and src as interest_ids.
        param.put("blog_id", st);
        param.put("token", uuid);
        param.put("interest_ids", src);
        String methodName = "sharePostToDigist";
        return sendRequestWithRefresh(http, UrlConfig.sharePostToprime, methodName, param, true);
    }

    /**
     * 推送相关
     */
    public final ActivityHelper getUserRecommend(NewsRequest http, Map<String, Object> params) {
        // These recommendation calls pass the caller's maps to the queued GET, which may change
        // them in place.
        String methodName = "getUserRecommend";
        return sendRequestWithRefresh(http, UrlConfig.getUserRecommendInfo, methodName, params, true);
    }

    public final ActivityHelper getSysRecommend(NewsRequest http, Map<String, Object> params) {
        String methodName = "getSysRecommend";
        return sendRequestWithRefresh(http, UrlConfig.getSysRecommendInfo, methodName, params, true);
    }

    public final ActivityHelper auditRecommend(NewsRequest http, Map<String, Object> params) {
        String methodName = "auditRecommend";
        return sendRequestWithRefresh(http, UrlConfig.auditRecommend, methodName, params, true);
    }

    public final ActivityHelper getUserRecommendList(NewsRequest http, Map<String, Object> params) {
        String methodName = "getUserRecommendList";
        return sendRequestWithRefresh(http, UrlConfig.getUserRecommendList, methodName, params, true);
    }

    public final ActivityHelper getSysRecommendList(NewsRequest http, Map<String, Object> params) {
        String methodName = "getSysRecommendList";
        return sendRequestWithRefresh(http, UrlConfig.getSysRecommendList, methodName, params, true);
    }

    /**
     * 应用试用接口请求
     */
    public final ActivityHelper getFreetrialInfo(NewsRequest http, Map<String, Object> params) {
        // Trial info with the caller's params.
        String methodName = "getFreetrialInfo";
        return sendRequestWithRefresh(http, UrlConfig.getFreetrialInfo, methodName, params, true);
    }

    public final ActivityHelper setFreetrial(NewsRequest http, Map<String, Object> params) {
        String methodName = "setFreetrial";
        return sendRequestWithRefresh(http, UrlConfig.setFreetrial, methodName, params, true);
    }

    /**
     * 编辑卡片接口请求
     */
    public final ActivityHelper getMemberInfo(NewsRequest http, Map<String, Object> params) {
        // The reply goes to getMemberInfoCallback.
        String methodName = "getMemberInfo";
        return sendRequestWithRefresh(http, UrlConfig.getMemberInfo, methodName, params, true);
    }

    public final ActivityHelper getMemberPostList(NewsRequest http, Map<String, Object> params) {
        String methodName = "getMemberPostList";
        return sendRequestWithRefresh(http, UrlConfig.getMemberPostList, methodName, params, true);
    }

    /**
     *    设置背景图片
     */
    public final ActivityHelper setBackgroundImage(NewsRequest http,Map<String,Object> params){
        String methodName = "";
        return sendRequestWithRefresh(http, UrlConfig.setbgimg, methodName, params, true);
    }
    /**
     * 新的圈子-"全部"查找圈子
     */

    public final ActivityHelper getInterestListAll(NewsRequest http, String token, long s, String st) {
        // st is sent as name and s as interest_id.
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("name", st);
        m.put("interest_id", s);
        String methodName = "getInterestListAll";
        return sendRequestWithRefresh(http, UrlConfig.getInterestListAll, methodName, m, true);
    }

    /**
     * 新的圈子—我的圈子
     */
    public final ActivityHelper getInterestMy(NewsRequest http, Map<String, Object> params) {
        // The caller's params are posted; the reply goes to interestMyCallback.
        String methodName = "interestMy";
        return sendPostRequest(http, UrlConfig.interestGroup, methodName, params);
    }
    /**
     * 新的圈子-推荐圈子
     */

    public final ActivityHelper getInterestForUser(NewsRequest http, Map<String,Object> params) {
        // The reply goes to interestForUserCallback.
        String methodName = "interestForUser";
        return sendRequestWithRefresh(http, UrlConfig.interestForUser, methodName, params, true);
    }


    /**
     * 新的圈子-推荐专题
     */

    public final ActivityHelper getZhutiForUser(NewsRequest http, Map<String,Object> params) {
        // The reply goes to zhutiForUserCallback.
        String methodName = "zhutiForUser";
        return sendRequestWithRefresh(http, UrlConfig.zhutiForUser, methodName, params, true);
    }
    /**
     * 作者主页-全部，精品帖子接口
     * @return
     */
    public final ActivityHelper getPostListForPerson(NewsRequest http, Map<String,Object> params) {
        // The reply goes to getPostListForPersonCallback.
        String methodName = "getPostListForPerson";
        return sendRequestWithRefresh(http, UrlConfig.getPostListForPerson, methodName, params, true);
    }
    /**
     * 作者主页-话题帖子接口
     * @return
     */
    public final ActivityHelper getPostListForPersonal(NewsRequest http, Map<String,Object> params) {
        // The reply goes to getPostListForPersonalCallback.
        String methodName = "getPostListForPersonal";
        return sendRequestWithRefresh(http, UrlConfig.getPostListForPersonal, methodName, params, true);
    }
    /**
     * 获取搜悦小说下载最新版本号
     * @return
     */
    public final ActivityHelper getDownloadFictionVersion(NewsRequest http) {
        // Fixed URL with forced refresh.
        String methodName = "getDownloadFictionVersion";
        return sendUrlRequest(http, UrlConfig.getDownloadFictionVersion, methodName, true);
    }

    /**
     *新闻分享 -接口
     *
     * @param http
     * @param parms
     * @return
     */
    public final ActivityHelper shareNewsMap(NewsRequest http, Map<String, Object> parms) {
        // The caller's parms are posted; the reply goes to newsShareCallback.
        String methodName = "newsShare";
        return sendPostRequest(http, UrlConfig.news_share, methodName, parms);
    }


    //=================================卡片接口==============================
    public final ActivityHelper getCircleCardInfo(NewsRequest http, Map<String,Object> params) {
        // The reply goes to getCircleCardInfomationCallback.
        String methodName = "getCircleCardInfomation";
        return sendRequestWithRefresh(http, UrlConfig.getCircleCardInfo, methodName, params, true);
    }

    /**
     * @功能介绍：获取用户是否可以发言
     */
    public final ActivityHelper getRelationWithCircle(NewsRequest http, Map<String,Object> params) {
        // The reply goes to getRelationWithCircleCallback.
        String methodName = "getRelationWithCircle";
        return sendRequestWithRefresh(http, UrlConfig.getRelationWithCircle, methodName, params, true);
    }

    /*******************************  申请加入微圈  ****************************/

    /**
     * 申请加入圈子
     * @param http
     * @param params
     * @return
     */
    public final ActivityHelper applyForSecretCircle(NewsRequest http, Map<String, Object> params) {
        // The reply goes to applyForSecretCircleCallback.
        String methodName = "applyForSecretCircle";
        return sendRequestWithRefresh(http, UrlConfig.applyForSecretCircle, methodName, params, true);
    }

    public final ActivityHelper getApplyTips(NewsRequest http, Map<String, Object> params) {
        String methodName = "getApplyTips";
        return sendRequestWithRefresh(http, UrlConfig.getApplyTips, methodName, params, true);
    }

    public final ActivityHelper getMemberApplyList(NewsRequest http, Map<String, Object> params) {
        // The reply goes to getMemberApplyListCallback.
        String methodName = "getMemberApplyList";
        return sendRequestWithRefresh(http, UrlConfig.getMemberApplyList, methodName, params, true);
    }

   /*************************** 圈菜单配置  **************************/

    /**
     * 获取圈菜单组
     *
     * @param http
     * @param token
     * @param srpId
     * @return
     */
    public final ActivityHelper getCircleMenu(NewsRequest http, String token, String srpId) {
        // srpId is sent as new_srpid.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("new_srpid", srpId);
        String methodName = "getCircleMenu";
        return sendRequestWithRefresh(http, UrlConfig.getCircleMenu, methodName, params, true);
    }

    public final ActivityHelper getPrimeHeader(NewsRequest http, String srpId, String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("", srpId);
        params.put("token", token);
        String methodName = "getPrimeHeader";
        return sendRequestWithRefresh(http, UrlConfig.getPrimeHeader, methodName, params, true);
    }

    public final ActivityHelper getInterestIMGroupList(NewsRequest http, String srpId, String token, long last_sort_num, int psize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("", srpId);
        params.put("token", token);
        // Pages by last_sort_num with psize sent as 20.
        params.put("last_sort_num", last_sort_num);
        params.put("psize", 20);
        String methodName = "getInterestIMGroupList";
        return sendRequestWithRefresh(http, UrlConfig.getInterestIMGroupList, methodName, params, true);
    }

    public final ActivityHelper isSRPAdmin(NewsRequest http, String token, String srpId, String keyword) {
        Map<String, Object> params = new HashMap<String, Object>();
        // srpId is sent as srpid together with the keyword.
        params.put("token", token);
        params.put("srpid", srpId);
        params.put("keyword", keyword);
        String methodName = "";
        return sendRequestWithRefresh(http, UrlConfig.isSRPAdmin, methodName, params, true);
    }

    /*************************** 心情墙和留言板  **************************/

    public final ActivityHelper getMoodList(NewsRequest http, String token, String userId, String pno){
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("token",token);
        // userId is added only when TextUtils reports it non-empty.
        if (!TextUtils.isEmpty(userId)){
            params.put("userId",userId);
        }
        params.put("",pno);
        String methodName = "getMoodList";
        return sendRequestWithRefresh(http, UrlConfig.getMoodList, methodName, params, true);
    }


    public final ActivityHelper delMood(NewsRequest http, String token, String mId){
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("token",token);
        params.put("",mId);
        // The reply goes to delMoodCallback.
        String methodName = "delMood";
        return sendRequestWithRefresh(http, UrlConfig.delMood, methodName, params, true);
    }

    public final ActivityHelper addMood(NewsRequest http, String token, String ctn, String mId){
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("token",token);
        // ctn is sent as mood_id and mId as signature.
        params.put("mood_id",ctn);
        params.put("signature",mId);
        String methodName = "addMood";
        return sendRequestWithRefresh(http, UrlConfig.addMood, methodName, params, true);
    }

    public final ActivityHelper getReplyMeList(NewsRequest http, String token, String mId, String str, String profile_image_url){
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("token",token);
        // mId is sent as interest_id and str as psize.
        params.put("interest_id",mId);
        params.put("psize",str);
        params.put("",profile_image_url);
        String methodName = "getReplyMeList";
        return sendRequestWithRefresh(http, UrlConfig.getReplyMeList, methodName, params, true);
    }

    /**
     * 获取搜悦云应用版本信息
     */
    public final ActivityHelper getUpdateInfo(NewsRequest http, String p, String e, String c, String vc) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("",p);
        params.put("",e);
        params.put("",c);
        params.put("",vc);
        // The reply goes to getUpdateInfoCallback.
        String methodName = "getUpdateInfo";
        return sendRequestWithRefresh(http, UrlConfig.getUpdateInfo, methodName, params, true);
    }

    public final ActivityHelper getCircelMemberInfo(NewsRequest http, String interestId, long keyword) {
        Map<String,Object> params = new HashMap<String,Object>();
        // interestId is sent as token and keyword as interest_id.
        params.put("token",interestId);
        params.put("interest_id",keyword);
        String methodName = "getCircelMemberInfo";
        return sendRequestWithRefresh(http, UrlConfig.getCircelMemberInfo, methodName, params, true);
    }

    /**
     * Same endpoint and callback name as deleteFavorite, sending only token and url.
     */
    public final ActivityHelper cancelFavorite(NewsRequest http, String token, String url) {
        final String methodName = "favoriteDelete";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("token", token);
        m.put("url", url);
        return sendRequestWithRefresh(
                http, UrlConfig.cancelCollect, methodName, m, true);
    }

    /**
     * 第四方登录
     */
    public final ActivityHelper loginSnsWithSyuid(NewsRequest http, String account, String nickname, String img, String syuid, int type) {
        // type is fixed to "4", and syuid is added only when it is not empty.
        final String methodName = "login";
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("uid", account);
        m.put("nick", nickname);
        m.put("image", img);
        m.put("type", "4");
        // 补充设备信息
        m.put("imei", DeviceInfoUtils.getImei(MainApplication.getInstance()));
        m.put("mac", com.tuita.sdk.DeviceUtils.getMac(MainApplication
                .getInstance()));
        m.put("imsi", com.tuita.sdk.DeviceUtils.getImsi(MainApplication
                .getInstance()));
        m.put("uuid", com.tuita.sdk.DeviceUtils.getUuid(MainApplication
                .getInstance()));
        if (!StringUtils.isEmpty(syuid)) {
            m.put("syuid", syuid);
        }
        m.put("appName", com.tuita.sdk.AppInfo.getAppName(MainApplication
                .getInstance()));
        m.put("deviceInfo", DeviceInfoUtils.getDeviceInfo(MainApplication
                .getInstance()));
        m.put("valiNo", CacheDirUtils.getValidationNumber());
        // 设备信息 end
        m.put("channel", ClientInfo.getChannel(MainApplication.getInstance()));
        m.put("province", PreferenceUtils.getInstance().getString("KEY_PROVINCE", ""));
        m.put("city", PreferenceUtils.getInstance().getString("KEY_CITY", ""));
        m.put("lat", PreferenceUtils.getInstance().getString("KEY_LAT", ""));
        m.put("log", PreferenceUtils.getInstance().getString("KEY_LNG", ""));
        m.put("modelType", DeviceInfoUtils.getModelType());
        m.put("systemVc", ClientInfo.osVersion);

        return sendRequestWithRefresh(http, UrlConfig.loginSns, methodName, m, true);
    }

    /**
     * 微qun点赞
     */
    public final ActivityHelper commentUp(NewsRequest http, String keyword, String
            id, String url, String token, int operflag, int type, long commentId, String title, String images, String decription, String date, String source, long blogOwerId) {
        final String methodName = "commentUp";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("", keyword);
        m.put("srpid", id);
        m.put("url", url);
        m.put("token", token);
        // operflag, type and comment_id are fixed to 3, 1 and 0 in this method.
        m.put("operflag", 3);
        m.put("type", 1);
        m.put("comment_id", 0L);

        m.put("main_title", title);
        m.put("main_images", images);
        m.put("main_decsription", decription);
        m.put("main_date", date);
        m.put("main_source", source);
        m.put("blog_user_id", String.valueOf(blogOwerId));
        return sendRequestWithRefresh(http, UrlConfig.mCommentUp, methodName, m, true);
    }

    public final ActivityHelper commentDown(NewsRequest http, String  keyword, String srpid, String url, String token, int operflag, int type,
    String main_title ,String main_images ,String main_decsription ,String main_date ,String main_source) {
        final String methodName = "commentDown";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("", keyword);
        m.put("srpid", srpid);
        m.put("url", url);
        m.put("token", token);
        // operflag and type are fixed to 3 and 1, as in commentUp.
        m.put("operflag", 3);
        m.put("type", 1);
        m.put("main_title", main_title);
        m.put("main_images", main_images);
        m.put("main_decsription", main_decsription);
        m.put("main_date", main_date);
        m.put("main_source", main_source);

        return sendRequestWithRefresh(http, UrlConfig.mCommentDown, methodName, m, true);
    }

    public final ActivityHelper addNewFavorite(NewsRequest http, String type, String url,
                                      String token, int operflag, String id, String mKeyword,
                                      String title, String imageUrl) {
        final String methodName = "newFavoriteAdd";
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("data_type", type);
        m.put("url", url);
        m.put("token", token);
        // operflag is fixed to 3; the reply goes to newFavoriteAddCallback.
        m.put("operflag", 3);
        m.put("srpid", id);
        m.put("keyword", mKeyword);
        m.put("title", title);
        m.put("image", imageUrl);
        return sendRequestWithRefresh(http, UrlConfig.mFavoriteAdd,
                methodName, m, true);
    }

    /**
     * 获取评论相关详情接口
     */
    public final ActivityHelper getCommentDetail(NewsRequest http, Map<String, Object> params) {
        String methodName = "commentDetail";
        // The caller's params are posted; the reply goes to commentDetailCallback.
        return sendPostRequest(http, UrlConfig.commentDetail, methodName, params);
    }

    public final ActivityHelper getBlogCommentsNew(NewsRequest http, Map<String, Object> params) {
        // The reply goes to getBlogCommentsNewCallback.
        String methodName = "getBlogCommentsNew";
        return sendRequestWithRefresh(http, UrlConfig.getBlogCommentsNew, methodName, params, true);
    }

    public final ActivityHelper deleteCommentNew(NewsRequest http, Map<String, Object> params) {
        // The reply goes to deleteCommentNewCallback.
        String methodName = "deleteCommentNew";
        return sendRequestWithRefresh(http, UrlConfig.deleteCommentNew, methodName, params, true);
    }

    public final ActivityHelper replyNew(NewsRequest http, Map<String, Object> params) {
        // The caller's params are posted; the reply goes to replyNewCallback.
        String methodName = "replyNew";
        return sendPostRequest(http, UrlConfig.replyNew, methodName, params);

    }
}
