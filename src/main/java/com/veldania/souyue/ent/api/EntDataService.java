/*
 * Thin request builders for enterprise data: each method fills a parameter map and calls EntApi
 * with a remote method name, or, for getUserProfiles, a full URL. Several methods wrap the
 * caller's CardCallback in a ListCallback that parses the response into a model class and forwards
 * single-object, list and failure results unchanged. Mall-scoped calls read the current mall id
 * from EntUiHelper at call time. The card, past-event and push lists page with pno and a fixed
 * size of 10. The build...Url methods form page URLs locally and send nothing.
 */
package com.veldania.souyue.ent.api;

import com.veldania.souyue.ent.api.callback.CardCallback;
import com.veldania.souyue.ent.api.callback.ListCallback;
import com.veldania.souyue.ent.api.http.RequestParams;
import com.veldania.souyue.ent.api.http.ResponseHandler;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.model.News;
import com.veldania.souyue.ent.model.PastEvent;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.module.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业号基础数据操作类
*/
public final class EntDataService {

    public static void getEntInfo(ResponseHandler responseHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // getMallId is read on each call, so the request targets whichever mall is current at that
        // moment.
        params.put("mall_id", EntUiHelper.getMallId());

        EntApi.sendRequestWithParams("entinfo.get", params, responseHandler);
    }

    public static String buildEntInfoUrl() {
    	// For example, mall id 42 yields entInfoUrl + "?id=42"; no request is sent.
    	return EntApi.entInfoUrl + ("?id=" +  EntUiHelper.getMallId());
    }

    public static String buildNewsUrl(long news_id) {
    	return EntApi.newsUrl + ("?id=" +  news_id);
    }

    public static String buildPushUrl(long push_id) {
    	return EntApi.bulletinUrl + ("?id=" +  push_id);
    }

    public static void addCard(long sy_user_id, long mall_id, final CardCallback<Card> listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mall_id", mall_id);
        params.put("sy_user_id", sy_user_id);

        // Card.class tells ListCallback which model to parse into; the anonymous subclass only
        // forwards each outcome to listener.
        EntApi.sendRequestWithParams("card.add", params, new ListCallback<Card>(Card.class) {
            @Override
            public void onSuccess(Card response) {
                listener.onSuccess(response);
            }

            @Override
            public void onSuccess(List<Card> response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                listener.onFailure(e, msg);
            }
        });
    }

    public static void listCards(long sy_user_id, long pno, final CardCallback<Card> listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sy_user_id", sy_user_id);
        params.put("pno", pno);
        // The page size is fixed at 10, so callers move through results only by changing pno.
        params.put("psize", 10L);

        EntApi.sendRequestWithParams("card.list", params, new ListCallback<Card>(Card.class) {
            @Override
            public void onSuccess(Card response) {
                listener.onSuccess(response);
            }

            @Override
            public void onSuccess(List<Card> response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                listener.onFailure(e, msg);
            }
        });
    }

    public static void getNews(long news_id, final CardCallback<News> listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mall_id", EntUiHelper.getMallId());
        params.put("news_id", news_id);

        // Both onSuccess overloads are forwarded, leaving it to ListCallback which one a given
        // response triggers.
        EntApi.sendRequestWithParams("news.get", params, new ListCallback<News>(News.class) {
            @Override
            public void onSuccess(News response) {
                listener.onSuccess(response);
            }

            @Override
            public void onSuccess(List<News> response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                listener.onFailure(e, msg);
            }
        });
    }

    public static void listPastEvents(int pno, final CardCallback<PastEvent> listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mall_id", EntUiHelper.getMallId());
        params.put("pno", pno);
        params.put("psize", 10L);
        // history, state and type are sent as 1 on every call; only pno varies between requests.
        params.put("history", 1);
        params.put("state", 1);
        params.put("type", 1);

        EntApi.sendRequestWithParams("sypush.list", params, new ListCallback<PastEvent>(PastEvent.class) {
            @Override
            public void onSuccess(PastEvent response) {
                listener.onSuccess(response);
            }

            @Override
            public void onSuccess(List<PastEvent> response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                listener.onFailure(e, msg);
            }
        });
    }

    public static void getUserProfiles(String ids, ResponseHandler responseHandler) {
        // ids goes into the query string as given, without URL encoding, and this path sends no m
        // or p fields.
        EntApi.sendRequest(EntApi.profilesUrl + "?ids=" + ids, (RequestParams) null, responseHandler);
    }

    public static void listUserPushes(long user_id, int pno, final CardCallback<PastEvent> listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", user_id);
        params.put("pno", pno);
        params.put("psize", 10L);

        // Unlike listPastEvents, no mall id or history, state or type flags are sent, only the
        // user id and paging.
        EntApi.sendRequestWithParams("sypush.userPushList", params, new ListCallback<PastEvent>(PastEvent.class) {
            @Override
            public void onSuccess(PastEvent response) {
                listener.onSuccess(response);
            }

            @Override
            public void onSuccess(List<PastEvent> response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                listener.onFailure(e, msg);
            }
        });
    }
    
    public static void listShopCategories(final String city, ResponseHandler responseHandler) {
        // Double-brace initialization creates an anonymous HashMap subclass holding city, which is
        // why city must be final to be captured.
        EntApi.sendRequestWithParams("shopCategory.all", new HashMap<String, Object>() {{
            put("city", city);
        }}, responseHandler);
    }
    
    
    public static void listAreas(final String city, ResponseHandler responseHandler) {
        EntApi.sendRequestWithParams("area.all", new HashMap<String, Object>() {{
            put("city", city);
        }}, responseHandler);
    }
    
    public static void listDianpingComments(String city, long sid, int pno, int psize, int type, ResponseHandler responseHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // 1 好评 3 中评 2 差评
        params.put("city", city);
        // Here the shop id sid is sent under the key mall_id, whereas getShopInfo sends it under
        // sid.
        params.put("mall_id", sid);
        params.put("type", type);
        params.put("pno", pno);
        // psize comes from the caller here, unlike the fixed size of 10 in the other list calls.
        params.put("psize", psize);

        EntApi.sendRequestWithParams("comment.dianpingList", params, responseHandler);
    }
    
    public static void getShopInfo(String city, long sid, ResponseHandler responseHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("city", city);
        params.put("sid", sid);

        EntApi.sendRequestWithParams("dpShop.getShopInfo", params, responseHandler);
    }

    /**
     * 创建订单
     * @param user 购买用户
     * @param money 购买金额
     * @param productId 商品ID
     * @param payType  支付方式
     * @param responseHandler
     */
    public static void createPayment(User user, int money, int productId, int payType, ListCallback responseHandler) {
        Map<String, Object> params = new HashMap<String, Object>();

        // user must be non-null; userId and userName are read into the parameters immediately.
        params.put("sy_user_id", user.userId());
        params.put("sy_user_name", user.userName());
        params.put("t", money);
        params.put("b", productId);
        String m = "";
        // payType selects the remote method: 1 is zsb.pay, 2 is zsb.upmpPay, 3 is zsb.zzpay.
        if(payType == 1) {
            m = "zsb.pay";
        }
        if(payType == 2) {
            m = "zsb.upmpPay";
        }
        if(payType == 3){
            m = "zsb.zzpay";
        }
        EntApi.sendRequestWithParams(m, params, responseHandler);
    }



    /**
     * 设置支付密码
     */
    public static void setPayPassword(long userId, String payPassword, ResponseHandler responseHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sy_user_id", userId);
        // The password travels as an ordinary parameter value inside the Base64-encoded p field.
        params.put("pay_password", payPassword);
        EntApi.sendRequestWithParams("souyuePay.setPayPassword", params, responseHandler);
    }

    /**
     * 获取用户手机号
     */
    public static void getUserMobile( long userId,ResponseHandler responseHandler){
        Map<String, Object> params = new HashMap<String, Object>();
        // The key is id, not the sy_user_id used by the other user-scoped calls here.
        params.put("id", userId);
        EntApi.sendRequestWithParams("user.getMobile", params, responseHandler);
    }

    /**
     * 获取抽奖信息
     * @param order_id
     * @param responseHandler
     */
    public static void getLotteryInfo(long order_id,ResponseHandler responseHandler){
        Map<String, Object> params = new HashMap<String, Object>();
        // Only the order id is sent, and the raw response goes straight to responseHandler without
        // model parsing.
        params.put("order_id", order_id);
        EntApi.sendRequestWithParams("souyuePay.getLotteryInfo", params, responseHandler);
    }
}
