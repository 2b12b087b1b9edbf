/*
 * Shows the enterprise mall's home page in a WebView and links that page to native screens through
 * a JavaScript bridge object, with a native share button and subscribe button beside it.
 * onActivityCreated sets things up in a fixed order: it requests a short share link, configures
 * the WebView, loads the page through loadPage, attaches the button handlers, and then checks the
 * subscription, a check that onResume repeats. Subscribing runs through subscribeCard, whose
 * callbacks may add a member card and offer to open it. onActivityResult continues the card,
 * coupon or subscribe flow once another screen returns RESULT_OK. The callbacks share the fields
 * shortUrl, logoBitmap, menus and the coupon location and logo.
 */
package com.veldania.souyue.ent.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.http.ActivityHelper;
import com.http.status.RequestStatus;
import com.http.callback.BitmapCallback;
import com.veldania.fightvison.R;
import com.veldania.souyue.DontObfuscateInterface;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.share.ShareContent2;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.api.EntDataService;
import com.veldania.souyue.ent.api.callback.CardCallback;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.model.Company;
import com.veldania.souyue.ent.model.Menu;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.enterprise.api.EnterpriseApi.SubscribeCallback;
import com.veldania.souyue.enterprise.api.EnterpriseApi.SubscriptionCheckListener;
import com.veldania.souyue.enterprise.api.SharePopMenu;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.ClientInfo;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.platform.AppInfoHelper;
import com.veldania.souyue.platform.LoginUtils;
import com.veldania.souyue.utils.AppConfig;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.StringUtils;

import java.util.List;

/**
 *
 * 企业商城首页
 */
public class HomeFragment extends BaseFragment implements RequestCallback {

    private WebView webView;

    private Button shareButton;
    private Button subscribeButton;
    /**
     * Set by the page through redirectCoupon and read again in onActivityResult case 4, so the
     * same coupon can be reopened after another screen returns.
     */
    private String couponLocation;

	private String couponLogo;
    /**
     * Static, so the value outlives this fragment and is shared by every instance. It becomes true
     * only when the check returns a bid of 0 or less, and false on a positive bid or a successful
     * subscribe. A failed check leaves it unchanged.
     */
    public static boolean subscribeAvailable = false;
    /**
     * Read from MainActivity at the end of onActivityCreated. It is searched for the "clubCard"
     * action to get the title for the card screen.
     */
    private List<Menu> menus;

    /**
     * Kept so onActivityResult can pass results on to the popup. It stays null until the first
     * share is shown.
     */
    SharePopMenu sharePopMenu;
    /**
     * An ImageView that is never placed in a layout; it only serves as the target for the logo
     * download in the share handler.
     */
    ImageView logoView;
    /**
     * Cached after the first successful download, so later shares skip the network.
     */
    Bitmap logoBitmap;

    /**
     * Stays null until shortURLSuccess stores the link; while it is null the share URL is the full
     * one.
     */
    String shortUrl;
    private NewsRequest shortUrlRequest;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // onActivityCreated later looks up btn_share, btn_subscribe and wv_ent_info in this view,
        // so the layout must contain all three.
        rootView = inflater.inflate(R.layout.ent_home_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assigned first because the listeners, the WebView client and the bridge created below
        // all use activity.
        activity = getActivity();
	    // The short link is requested before anything else so it has the most time to arrive
	    // before the user taps share. This fragment is passed as the callback.
	    shortUrlRequest = new NewsRequest(this);
	    shortUrlRequest.getShortUrl(EntUiHelper.buildShareUrl(getActivity()));
        shareButton = (Button) rootView.findViewById(R.id.btn_share);
        shareButton.setVisibility(View.VISIBLE);
        subscribeButton = (Button) rootView.findViewById(R.id.btn_subscribe);
        webView = (WebView) rootView.findViewById(R.id.wv_ent_info);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        // JavaScript must be on for the bridge object added in loadPage to be reachable from the
        // page.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setPluginsEnabled(true);
        settings.setSaveFormData(true);
        settings.setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The loading view can also be hidden by the page through loadingFinished,
                // whichever happens first.
                loadingView.hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the mall's own pages stay here with the page's bridge; another site opens in a plain web page.
                if (Uri.parse(EntApi.homepageUrl).getHost().equals(Uri.parse(url).getHost())) {
                    // Returning false lets the WebView load the URL itself; returning true below
                    // means the link was handled by opening a separate page.
                    return false;
                }
                EntUiHelper.openWebPage(activity, url, "");
                return true;
            }
        });

        loadPage();

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the screen was opened from a push, the main activity is started before
                // finishing, so the user lands in the app instead of leaving it. fromPush is read
                // further down, but a click can only arrive after this setup has finished.
                if (fromPush) {
                    Intent intent = new Intent(activity, AppInfoHelper.getMainActivityClass());
                    activity.startActivity(intent);
                }
                activity.finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a COMPANY_LOGO_URL argument. Without one, only a message is shown
                // and no download starts.
                if (StringUtils.isNotEmpty(getArguments().get("COMPANY_LOGO_URL"))) {
                    if (logoBitmap != null) {
                        ShareContent2 shareContent = new ShareContent2();
                        shareContent.setTitle(EntUiHelper.getMallName());
                        shareContent.setDescription(EntUiHelper.getMallDesc());
                        shareContent.setMallName(EntUiHelper.getMallName());
                        shareContent.setImage(logoBitmap);
                        // The short link is used only when the user is logged out and the link has
                        // arrived. For example, a logged-out user whose short-link request failed
                        // gets the full buildShareUrl result.
                        shareContent.setUrl((!LoginUtils.isLoggedIn() && (shortUrl != null)? shortUrl : EntUiHelper.buildShareUrl(getActivity())));
                        sharePopMenu = EnterpriseApi.createSharePopMenu(activity, shareContent);
						// The popup is anchored on the footer view found in the activity's layout,
						// not in rootView.
						View view = activity.findViewById(R.id.main_linearlayout_footer);
						sharePopMenu.show(view);
                    } else {
                        (new ActivityHelper(activity))
                                .id(logoView)
                                .image(EntApi.imageHost + getArguments().get("COMPANY_LOGO_URL"),
                                        true, true, 0, 0, new BitmapCallback() {
									@Override
									protected final void callback(String url, ImageView view, Bitmap bitmap, RequestStatus status) {
										// Only a non-null bitmap with status 200 leads to a share.
										// Otherwise nothing is shown, and the next tap tries the
										// download again because logoBitmap is still null.
										if (null != bitmap && status.getCode() == 200) {
											logoBitmap = bitmap;
											ShareContent2 shareContent = new ShareContent2();
											shareContent.setTitle(EntUiHelper.getMallName());
											shareContent.setDescription(EntUiHelper.getMallDesc());
											shareContent.setMallName(EntUiHelper.getMallName());
											shareContent.setImage(logoBitmap);
											shareContent.setUrl((!LoginUtils.isLoggedIn() && (shortUrl != null)? shortUrl : EntUiHelper.buildShareUrl(getActivity())));
											sharePopMenu = EnterpriseApi.createSharePopMenu(activity, shareContent);
											View view2 = activity.findViewById(R.id.main_linearlayout_footer);
											sharePopMenu.show(view2);
										}
									}

								});
                    }
                } else {
                    EntUiHelper.showMessage(getActivity(), "");
                }
            }
        });

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribeCard();
            }
        });

        // Arriving from a QR code subscribes straight away, before the status check below has
        // answered.
        boolean fromQr = getActivity().getIntent().getBooleanExtra("fromQr", false);
        fromPush = getActivity().getIntent().getBooleanExtra("fromPush", false);
        if (fromQr) {
            subscribeCard();
        }

        // The status is checked here and again in onResume, so the first display runs the check
        // twice.
        checkSubscription();
        // Created here, after the share listener, which is fine because a click cannot be handled
        // until this method returns on the UI thread.
        logoView = new ImageView(activity);
        // The cast requires the host activity to be MainActivity.
        menus = ((MainActivity) activity).getMenus();
    }
	boolean fromPush = false;
    @Override
    public void onResume() {
        super.onResume();

        checkSubscription();
    }

    @Override
    public final void onRequestFailed(String identify, RequestStatus status) {

    }

    @Override
    protected final void loadData() {
        // A reload rebuilds the URL with current values, such as the Wi-Fi flag, and adds the
        // bridge again.
        loadPage();
    }

    private void checkSubscription() {
        // The mall id is sent as a string. The listener turns the returned bid into the button's
        // visibility.
        EnterpriseApi.getInstance().checkSubscription(EntUiHelper.getMallName(), String.valueOf(EntUiHelper.getMallId()),
                new SubscriptionCheckListener() {

                    @Override
                    public void onCheckSuccess(Long bid) {
                        // A bid above 0 means the mall is already subscribed, so the button is
                        // hidden. A bid of 0, for example, shows the button and sets
                        // subscribeAvailable to true.
                        if (bid > 0) {
                            subscribeAvailable = false;
                            subscribeButton.setVisibility(View.GONE);

                        } else {
                            subscribeAvailable = true;
                            subscribeButton.setVisibility(View.VISIBLE);

                        }

                    }

                    @Override
                    public void onCheckError(RequestStatus status) {
                        // On error the button is shown so the user can still try, but
                        // subscribeAvailable keeps its previous value.
                        subscribeButton.setVisibility(View.VISIBLE);
                    }
                });
    }

    final void subscribeCard() {
        // The button is hidden before the request, so it cannot be tapped again while the request
        // is pending. onSubscribeError shows it again.
        subscribeButton.setVisibility(View.GONE);
        EnterpriseApi.getInstance().subscribe(EntUiHelper.getMallName(),
                String.valueOf(EntUiHelper.getMallId()),
                new SubscribeCallback() {

                    @Override
                    public void onSubscribeSuccess(final List<String> id,
                                                   ApiResponse response) {
                        //更新列表，新发卡时，需要更新列表
                        PreferenceUtils.putBoolean("update", true);


                        subscribeButton.setVisibility(View.GONE);
                        subscribeAvailable = false;

                        // Only a logged-in user gets a card added. Otherwise, the message is shown
                        // if the returned id list is not empty.
                        if (EnterpriseApi.isLoggedIn()) {
                            EntDataService.addCard(EnterpriseApi.getUser().userId(), EntUiHelper.getMallId(),
                                    new CardCallback<Card>() {
                                        @Override
                                        public void onSuccess(Card card) {
                                            // The dialog appears only when the card is new and its
                                            // card_set equals Company.CARD_IS_SET. Any other card
                                            // falls back to the message, again only when ids is
                                            // not empty.
                                            if (card.isIs_new() && card.getCard_set() == Company.CARD_IS_SET) {

																								  // The fragment may be detached by the time this
																								  // network callback runs. A null activity skips the
																								  // dialog, because the builder needs a context.
																								  if (getActivity() == null){
																									  return;
																								  }
                                                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                                                    dialog.setTitle("");
                                                    dialog.setMessage("订阅成功，恭喜你获得一张"
                                                            + EntUiHelper.getMallName() +"");
                                                    dialog.setCancelable(true);
                                                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            String cardName = "";
                                                            // Uses the name of the first menu whose action is
                                                            // "clubCard", or an empty name if there is none.
                                                            if (null != menus && menus.size() > 0) {
                                                                for (Menu m : menus) {
                                                                    if ("clubCard".equals(m.getAction())) {
                                                                        cardName = m.getName();
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            EntUiHelper.openCard(getActivity(), Card.CardColor.DEFAULT, cardName);
                                                        }
                                                    });
                                                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    dialog.show();
                                            } else {
                                                if (id.size() > 0) {
                                                    EntUiHelper.showMessage(getActivity(),
                                                            "");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onSuccess(List<Card> list) {

                                        }

                                        @Override
                                        public void onFailure(Throwable throwable, String s) {

                                        }
                                    });
                        } else {

                            if (id.size() > 0) {
                                EntUiHelper.showMessage(getActivity(),
                                        "");
                            }
                        }
                    }

                    @Override
                    public void onSubscribeError(RequestStatus status) {

                        // Showing the button again lets the user retry after a failed subscribe.
                        subscribeButton.setVisibility(View.VISIBLE);
                        EntUiHelper.showMessage(activity, "");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share popup, whatever its code, before the RESULT_OK check
        // below.
        if (sharePopMenu != null) {
            sharePopMenu.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 打开会员卡
                case 2:

                    // Login is checked again here, so the card opens only if the user is logged in
                    // when the other screen returns.
                    if (EnterpriseApi.isLoggedIn()) {
                        String cardName = "";
                        if (null != menus && menus.size() > 0) {
                            for (Menu m : menus) {
                                if ("clubCard".equals(m.getAction())) {
                                    cardName = m.getName();
                                    break;
                                }
                            }
                        }

                        EntUiHelper.openCard(activity, Card.CardColor.DEFAULT,cardName);
                    }
                    break;

	            // 打开优惠券
	            case 4:
		            // Uses the location and logo that redirectCoupon stored before the other
		            // screen was opened.
		            if (EnterpriseApi.isLoggedIn()) {
			            EntUiHelper.openCoupon(activity, couponLocation, couponLogo);
		            }
			        break;

                // 订阅
                case 100:

                    // Code 100 runs the subscribe again once the other screen returns RESULT_OK.
                    subscribeCard();
                    break;

                default:
                    break;
            }
        }
    }

	private void loadPage() {
		// The query is built as, for example, homepageUrl?v=2&version=<app
		// version>&mall_id=12&mall_name=<name>&width=720&isWifi=1. The values are appended as they
		// are.
		String url = EntApi.homepageUrl + "?v=2";
		String version = "&version=" + ClientInfo.getAppVersion();
		String mallId = "&mall_id=" + EntUiHelper.getMallId();
		String mallName = "&mall_name=" + EntUiHelper.getMallName();
		String width = "&width=" + EntUiHelper.getScreenWidth(getActivity());
		// refresh is called just before isWifi, so the flag is read after a refresh.
		AppConfig.refresh();
		String isw = "&isWifi=" + (AppConfig.isWifi() ? "1" : "0");

		url += (version + mallId + mallName + width + isw);

		// The bridge is added before loadUrl so scripts can use it from the first load. Adding it
		// under the same name on reload replaces the earlier object.
		webView.addJavascriptInterface(new JsInterface(), "");

		webView.loadUrl(url);
    }

	/**
	 * Stores the short link so the share handlers prefer it for logged-out users.
	 */
	public void shortURLSuccess(String shortUrl) {
		this.shortUrl = shortUrl;
	}

    class JsInterface implements DontObfuscateInterface {
        @JavascriptInterface
        public void redirectNewsCate(long categoryId) {
            EntUiHelper.openNewsCate(HomeFragment.this.activity, categoryId,"");
        }


	    @JavascriptInterface
	    public void redirectNewsCate(long categoryId, String title) {
		    EntUiHelper.openNewsCate(HomeFragment.this.activity, categoryId, title);
	    }

        @JavascriptInterface
        public void redirectNews(long newsId) {
            EntUiHelper.openNews(HomeFragment.this.activity, newsId);
        }

        @JavascriptInterface
        public void redirectGoodsCate(long categoryId, String categoryName) {
            EntUiHelper.openGoodsCate(HomeFragment.this.activity, categoryId, categoryName);
        }

        @JavascriptInterface
        public void redirectCommentList(int type) {
            ((MainActivity) HomeFragment.this.activity).setCommentType(type);
            ((MainActivity) HomeFragment.this.activity).clickTab(2);
        }

        @JavascriptInterface
        public void subscribe() {
            // Opens the card screen directly instead of calling subscribeCard, so no subscribe
            // request is sent from here.
            EntUiHelper.openCard(HomeFragment.this.activity,Card.CardColor.DEFAULT,"");
        }

        @JavascriptInterface
        public void redirectProduct(long productId) {
            EntUiHelper.openProduct(HomeFragment.this.activity, productId,"");
        }

        @JavascriptInterface
        public void callTelephone(String telephone) {
            EntUiHelper.callPhone(HomeFragment.this.activity, telephone);
        }

        @JavascriptInterface
        public void mapLocation(String address, double lon, double lat) {
            // openMap takes longitude before latitude, the same order the page passes them in.
            EntUiHelper.openMap(HomeFragment.this.activity, "", "", lon, lat, address);
        }
		@JavascriptInterface
		public void loadingFinished() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadingView.hideLoading();
				}
			});
		}

		@JavascriptInterface
		public void redirectCoupon(String location,String logo) {
			// Without a network connection the page's request is dropped with a toast, and the
			// stored coupon fields keep their previous values.
			if (!EntApi.isNetworkAvailable(MainApplication.getInstance())) {
				Toast.makeText(MainApplication.getInstance(),
						MainApplication.getInstance().getString(R.string.nonetworkerror), Toast.LENGTH_SHORT).show();
				return;
			}

			HomeFragment.this.couponLocation = location;
			HomeFragment.this.couponLogo = logo;
			EntUiHelper.openCoupon(HomeFragment.this.activity, HomeFragment.this.couponLocation, HomeFragment.this.couponLogo);
		}

	     // 在线预订
	     @SuppressWarnings("all")
	     @JavascriptInterface
	     public void redirectReserveTable(String mall_name, long mall_id) {
		     // orderMealUrl is filled with the mall name and then the mall id, in that order, so
		     // its placeholders must accept a string followed by a long.
		     String url = String.format(EntApi.orderMealUrl, mall_name, mall_id);
	         EntUiHelper.openWebPage(HomeFragment.this.getActivity(), url, "ent_online_reservation");
	     }
    }
}
