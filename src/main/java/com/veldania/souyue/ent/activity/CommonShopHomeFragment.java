/*
 * Displays one shop's detail screen: a header with logo, review counts, address, phone, chain
 * count and recommended items, above three comment lists split into good, medium and bad tabs,
 * with only the selected tab's list visible. onActivityCreated reads the city and the SearchShop
 * from the host activity's intent, wires every view, then starts three requests: shop info (fills
 * the header), the first page of good comments, and a subscription check (shows or hides the
 * subscribe button). Each list keeps its own page number, loaded flag and finished flag. Its
 * scroll listener asks for the next page when the user stops at the end of the list, and each page
 * of comments triggers a second request for the authors' profiles. The same header view instance
 * is attached to all three lists, so its fields are filled once for all tabs.
 */
package com.veldania.souyue.ent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veldania.fightvison.R;
import com.veldania.souyue.ent.adapter.CommentListAdapter;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.ent.api.EntDataService;
import com.veldania.souyue.ent.api.callback.ResponseCallback;
import com.veldania.souyue.ent.bitmap.BitmapLoader;
import com.veldania.souyue.ent.model.CommentShop;
import com.veldania.souyue.ent.model.Coordinate;
import com.veldania.souyue.ent.model.SearchParam;
import com.veldania.souyue.ent.model.SearchShop;
import com.veldania.souyue.ent.model.ShopInfo;
import com.veldania.souyue.ent.model.ShopRecommend;
import com.veldania.souyue.ent.model.User;
import com.veldania.souyue.ent.ui.EntUiHelper;
import com.veldania.souyue.enterprise.api.EnterpriseApi;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.utils.AppConfig;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment handles all clicks itself, dispatching in onClick on the clicked view's id. This
 * covers the back and subscribe buttons, the four header rows and the three comment tabs.
 */
public class CommonShopHomeFragment extends Fragment implements
		android.view.View.OnClickListener {

	/**
	 * Set in onActivityCreated by casting getActivity(), so the host must be a
	 * CommonShopMainActivity; the item-click listeners call its setCommentFilter and
	 * setHeaderVisible.
	 */
	protected CommonShopMainActivity activity;
	protected View rootView;

	/**
	 * Inflated once and passed to addHeaderView on all three lists, so a text set on any header
	 * field appears in whichever list is showing.
	 */
	private View headerView;
	private View goodFooter;
	private View mediumFooter;
	private View badFooter;

	// 底部加载进度
	private ProgressBar goodFooterProgress;
	/**
	 * Each footer and its progress bar and text belong to one list; when that list's first page
	 * comes back empty, its text is switched to the no-data string.
	 */
	private TextView goodFooterText;
	private ProgressBar mediumFooterProgress;
	private TextView mediumFooterText;
	private ProgressBar badFooterProgress;
	private TextView badFooterText;

	ImageView entLogoImage;
	ImageView entLogoSimpleImage;
	TextView titleView;
	TextView goodCountText;
	TextView badCountText;

	private RelativeLayout simpleEntLayout;
	private RelativeLayout addressLayout;
	private RelativeLayout telLayout;
	private RelativeLayout reservationLayout;
	private RelativeLayout chainLayout;
	TextView addressText;
	TextView telText;
	TextView chainText;
	TextView recommendText1;
	TextView recommendText2;
	TextView recommendText3;
	TextView recommendText4;

	private RelativeLayout goodTab;
	private RelativeLayout mediumTab;
	private RelativeLayout badTab;
	RadioButton goodRadio;
	RadioButton mediumRadio;
	RadioButton badRadio;

	private ListView goodListView;
	CommentListAdapter goodAdapter;
	private ListView mediumListView;
	CommentListAdapter mediumAdapter;
	private ListView badListView;
	CommentListAdapter badAdapter;

	Button subscribeButton;
	/**
	 * Static, so the value is shared by every instance of this class, and the last subscription
	 * check or subscribe result written by any of them is what other code reads.
	 */
	public static boolean notSubscribed = false;

	/**
	 * Shared by the header logo and all three adapters; it is paused, resumed and destroyed from
	 * the fragment lifecycle methods at the end of the class.
	 */
	BitmapLoader imageLoader;
	boolean useLargeLogo;

	private SearchShop searchShop;
	private String city;
	ShopInfo shopInfo;

	private List<CommentShop> goodComments;
	private List<CommentShop> mediumComments;
	private List<CommentShop> badComments;

	/**
	 * Next page to request for each list, starting at 1 and rising by one only after a non-empty
	 * page.
	 */
	private int goodPage = 1;
	private int mediumPage = 1;
	private int badPage = 1;
	/**
	 * Index computed in onScroll and compared against the adapter's count in onScrollStateChanged
	 * to detect that the user has reached the end of the list.
	 */
	int goodLastVisible = 0;
	int mediumLastVisible = 0;
	int badLastVisible = 0;

	/**
	 * True only between a successful page load and the next scroll-triggered request, which makes
	 * sure no list has more than one scroll-triggered request in flight.
	 */
	boolean goodLoaded;
	boolean mediumLoaded;
	boolean badLoaded;

	/**
	 * Set once a page returns fewer than 10 comments; after that, the load methods return
	 * immediately without a request.
	 */
	boolean goodLoadFinished = false;
	boolean mediumLoadFinished = false;
	boolean badLoadFinished = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Only inflates the layout; all lookups wait for onActivityCreated, which needs the host
		// activity and its intent.
		rootView = inflater.inflate(R.layout.ent_square_common_shop, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (CommonShopMainActivity) getActivity();

		// Must run before isLargeLogo is read; the flag picks between the large logo and the
		// compact logo layout, and it is also handed to each adapter.
		AppConfig.init();
		useLargeLogo = AppConfig.isLargeLogo();

		imageLoader = new BitmapLoader(activity, 0);
		imageLoader.init(activity, "entimg");

		goodComments = new ArrayList<CommentShop>();
		mediumComments = new ArrayList<CommentShop>();
		badComments = new ArrayList<CommentShop>();

		// The intent must carry the SearchShop extra, because its name is used right away for the
		// title and its sid for every request.
		Intent intent = activity.getIntent();
		city = intent.getStringExtra("city");
		searchShop = (SearchShop) intent.getSerializableExtra("SearchShop");

		titleView = ((TextView) rootView.findViewById(R.id.main_head_title));
		titleView.setText(searchShop.getName());

		Button backButton = (Button) rootView.findViewById(R.id.btn_goback);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		subscribeButton = (Button) rootView.findViewById(R.id.btn_subscribe);
		subscribeButton.setOnClickListener(this);

		// Inflated with a null parent, so these views get their layout params from the list they
		// are later added to.
		headerView = activity.getLayoutInflater().inflate(
				R.layout.ent_square_common_shop_header, null);
		goodFooter = activity.getLayoutInflater().inflate(
				R.layout.ent_refresh_footer, null);
		mediumFooter = activity.getLayoutInflater().inflate(
				R.layout.ent_refresh_footer, null);
		badFooter = activity.getLayoutInflater().inflate(
				R.layout.ent_refresh_footer, null);

		goodFooterProgress = (ProgressBar) goodFooter
				.findViewById(R.id.pull_to_refresh_progress);
		goodFooterText = (TextView) goodFooter
				.findViewById(R.id.pull_to_refresh_text);
		mediumFooterProgress = (ProgressBar) mediumFooter
				.findViewById(R.id.pull_to_refresh_progress);
		mediumFooterText = (TextView) mediumFooter
				.findViewById(R.id.pull_to_refresh_text);
		badFooterProgress = (ProgressBar) badFooter
				.findViewById(R.id.pull_to_refresh_progress);
		badFooterText = (TextView) badFooter
				.findViewById(R.id.pull_to_refresh_text);

		goodCountText = (TextView) headerView
				.findViewById(R.id.text_comment_good);
		badCountText = (TextView) headerView.findViewById(R.id.text_comment_bad);
		
		entLogoImage = (ImageView) headerView.findViewById(R.id.ent_logo);
		entLogoSimpleImage = (ImageView) headerView.findViewById(R.id.ent_logo_simple);
		simpleEntLayout = (RelativeLayout) headerView.findViewById(R.id.layout_ent_simple);

		// Only one logo variant is visible, and the shop info callback loads the logo into the
		// same variant chosen here.
		if (useLargeLogo) {
			entLogoImage.setVisibility(View.VISIBLE);
			simpleEntLayout.setVisibility(View.GONE);
		} else {
			entLogoImage.setVisibility(View.GONE);
			simpleEntLayout.setVisibility(View.VISIBLE);
		}
		
		addressLayout = (RelativeLayout) headerView.findViewById(R.id.layout_ent_address);
		addressLayout.setOnClickListener(this);
		telLayout = (RelativeLayout) headerView.findViewById(R.id.layout_ent_tel);
		telLayout.setOnClickListener(this);
		reservationLayout = (RelativeLayout) headerView.findViewById(R.id.layout_ent_reservation);
		reservationLayout.setOnClickListener(this);
		chainLayout = (RelativeLayout) headerView.findViewById(R.id.layout_ent_chain);
		chainLayout.setOnClickListener(this);
		
		addressText = (TextView) headerView.findViewById(R.id.ent_address);
		telText = (TextView) headerView.findViewById(R.id.ent_tel);
		chainText = (TextView) headerView.findViewById(R.id.etn_chain);
		recommendText1 = (TextView) headerView.findViewById(R.id.etn_recommend_keyword_1);
		recommendText2 = (TextView) headerView.findViewById(R.id.etn_recommend_keyword_2);
		recommendText3 = (TextView) headerView.findViewById(R.id.etn_recommend_keyword_3);
		recommendText4 = (TextView) headerView.findViewById(R.id.etn_recommend_keyword_4);

		goodListView = (ListView) rootView.findViewById(R.id.listView_good);
		// The header goes in before setAdapter, and it takes position 0 in each list, which is why
		// the item-click listeners ignore position 0.
		goodListView.addHeaderView(headerView);
		goodListView.addFooterView(goodFooter);
		// Each adapter starts with an empty user map; the map is filled later, once the profile
		// request for a page of comments succeeds.
		goodAdapter = new CommentListAdapter(activity, goodComments,
				new HashMap<Long, User>(), imageLoader,
				R.layout.ent_comment_list_item_1);
		goodAdapter.setUseLargeLogo(useLargeLogo);
		goodListView.setAdapter(goodAdapter);

		mediumListView = (ListView) rootView.findViewById(R.id.listView_medium);
		mediumListView.addHeaderView(headerView);
		mediumListView.addFooterView(mediumFooter);
		mediumAdapter = new CommentListAdapter(activity, mediumComments,
				new HashMap<Long, User>(), imageLoader,
				R.layout.ent_comment_list_item_1);
		mediumAdapter.setUseLargeLogo(useLargeLogo);
		mediumListView.setAdapter(mediumAdapter);

		badListView = (ListView) rootView.findViewById(R.id.listView_bad);
		badListView.addHeaderView(headerView);
		badListView.addFooterView(badFooter);
		badAdapter = new CommentListAdapter(activity, badComments,
				new HashMap<Long, User>(), imageLoader,
				R.layout.ent_comment_list_item_1);
		badAdapter.setUseLargeLogo(useLargeLogo);
		badListView.setAdapter(badAdapter);

		goodTab = (RelativeLayout) headerView
				.findViewById(R.id.layout_comment_good);
		goodTab.setOnClickListener(this);
		mediumTab = (RelativeLayout) headerView
				.findViewById(R.id.layout_comment_medium);
		mediumTab.setOnClickListener(this);
		badTab = (RelativeLayout) headerView
				.findViewById(R.id.layout_comment_bad);
		badTab.setOnClickListener(this);
		goodRadio = (RadioButton) headerView
				.findViewById(R.id.btn_comment_good);
		mediumRadio = (RadioButton) headerView
				.findViewById(R.id.btn_comment_medium);
		badRadio = (RadioButton) headerView.findViewById(R.id.btn_comment_bad);

		goodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Position 0 is the shared header, so only comment rows switch the
							// host to the matching filter; the values passed here (1 for good, 3
							// for medium, 2 for bad) match the ones each load method sends with
							// its comment request.
							if (position != 0) {
								activity.setCommentFilter(1);
								activity.setHeaderVisible(1);
							}
						}
					});

		goodListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading is told the list is scrolling only during a fling; any other state
				// clears the flag so images load again.
				if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
					imageLoader.setScrolling(true);
				} else {
					imageLoader.setScrolling(false);
				}

				// With the header and footer attached, a list holding N comments has N + 2
				// positions. At the bottom, firstVisibleItem + visibleItemCount equals N + 2, so
				// onScroll stores N, which matches the count when the adapter reports one row per
				// comment. For example, with 10 comments, 12 positions give 12 − 2 = 10.
				int lastIndex = goodAdapter.getCount();
				// goodLoaded is cleared before the call so that more idle scroll events at the
				// bottom cannot start a second request before this one returns.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& goodLastVisible == lastIndex && goodLoaded == true) {
					goodLoaded = false;
					loadGoodComments(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Subtracts the header and the footer from the number of positions up to the last
				// visible row.
				goodLastVisible = firstVisibleItem + visibleItemCount - 2; // -2
																			// 星级评论和lastview
				if (goodLoadFinished == true) {
					// Once everything is loaded the footer may have been removed, leaving N + 1
					// positions; the increment brings the bottom value back to N, so the idle
					// check can still match, and the load method then clears goodLoaded.
					goodLastVisible++; // 加载全部后，不显示Footer
				}
			}
		});

		// Same end-of-list paging as the good list, driven by the medium counters and
		// loadMediumComments.
		mediumListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
					imageLoader.setScrolling(true);
				} else {
					imageLoader.setScrolling(false);
				}

				int lastIndex = mediumAdapter.getCount();
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& mediumLastVisible == lastIndex
						&& mediumLoaded == true) {
					mediumLoaded = false;
					loadMediumComments(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mediumLastVisible = firstVisibleItem + visibleItemCount - 2; // -2
																				// 星级评论和lastview
				if (mediumLoadFinished == true) {
					mediumLastVisible++; // 加载全部后，不显示Footer
				}
			}
		});

		mediumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (position != 0) {
								activity.setCommentFilter(3);
								activity.setHeaderVisible(1);
							}
						}
					});
		
		// Same end-of-list paging as the good list, driven by the bad counters and
		// loadBadComments.
		badListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
					imageLoader.setScrolling(true);
				} else {
					imageLoader.setScrolling(false);
				}

				int lastIndex = badAdapter.getCount();
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& badLastVisible == lastIndex && badLoaded == true) {
					badLoaded = false;
					loadBadComments(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				badLastVisible = firstVisibleItem + visibleItemCount - 2; // -2
																			// 星级评论和lastview
				if (badLoadFinished == true) {
					badLastVisible++; // 加载全部后，不显示Footer
				}
			}
		});

		badListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (position != 0) {
								activity.setCommentFilter(2);
								activity.setHeaderVisible(1);
							}
						}
					});
		
		// Fills the shared header asynchronously; until this returns, shopInfo stays null, and the
		// address, phone, reservation and chain clicks do nothing.
		EntDataService.getShopInfo(city, searchShop.getSid(),
				new ResponseCallback() {
					@Override
					public void onSuccess(JSONObject json) {
						// Replaces the title from the intent's SearchShop with the name the server
						// returns.
						shopInfo = JSON.toJavaObject(json, ShopInfo.class);

						if (shopInfo != null) {
							titleView.setText(shopInfo.getName());

							// Loads into whichever logo view was made visible earlier, sizing the
							// request from that view's current width and height.
							if (StringUtils.isNotEmpty(shopInfo.getLogo())) {
								if (useLargeLogo) {
									imageLoader.setImageSize(entLogoImage.getWidth(), entLogoImage.getHeight());
									imageLoader.loadImage(shopInfo.getLogo(), entLogoImage);
								} else {
									imageLoader.setImageSize(entLogoSimpleImage.getWidth(), entLogoSimpleImage.getHeight());
									imageLoader.loadImage(shopInfo.getLogo(), entLogoSimpleImage);
								}
							}

							// Counts are concatenated with an empty string to make text; for
							// example, 12 good comments shows "12" in the header and "(12)" on the
							// good tab.
							goodCountText.setText(shopInfo.getGoodCmt()+"");
							badCountText.setText(shopInfo.getBadCmt()+"");
							goodRadio.setText("(" + shopInfo.getGoodCmt()+")");
							mediumRadio.setText("(" + shopInfo.getMidCmt()+")");
							badRadio.setText("(" + shopInfo.getBadCmt()+")");

							if (StringUtils.isNotEmpty(shopInfo.getAddr())) {
								addressText.setText(shopInfo.getAddr());
							}

							if (StringUtils.isNotEmpty(shopInfo.getPhone())) {
								telText.setText(shopInfo.getPhone());
							}

							// A chain count of zero leaves the chain text as laid out; the chain
							// click uses the same greater-than-zero test.
							if (shopInfo.getGroupNum() > 0) {
								chainText.setText(shopInfo.getGroupNum()+"");
							}

							// Up to four recommendation names are shown in order; for example, a
							// list of six fills all four fields and the last two are ignored.
							List<ShopRecommend> recommends = shopInfo
									.getRecommends();
							if (recommends != null && recommends.size() > 0) {
								int count = recommends.size();
								if (count > 0) {
									recommendText1.setText(recommends.get(0).getName());
								}
								if (count > 1) {
									recommendText2.setText(recommends.get(1).getName());
								}
								if (count > 2) {
									recommendText3.setText(recommends.get(2).getName());
								}
								if (count > 3) {
									recommendText4.setText(recommends.get(3).getName());
								}
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});

		// Only the good list is loaded at start; the medium and bad lists make their first request
		// when their tab is clicked.
		loadGoodComments(false);

		// Subscription is keyed by city and sid joined by an underscore; for example, city "sh"
		// and sid 42 give "sh_42". The same key is used for subscribing in onClick.
		EnterpriseApi.getInstance().checkSubscription(searchShop.getName(),
				city + "_" + searchShop.getSid(),
				new EnterpriseApi.SubscriptionCheckListener() {
					@Override
					public void onCheckSuccess(Long bid) {
						// A positive id means the shop is already subscribed, so the button is
						// hidden; zero or negative shows it.
						if (bid > 0) {
							notSubscribed = false;
							subscribeButton.setVisibility(View.GONE);
						} else {
							notSubscribed = true;
							subscribeButton.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onCheckError(com.http.status.RequestStatus status) {
						// On a failed check the button is shown, but notSubscribed keeps its
						// previous value.
						subscribeButton.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_goback) { // 返回
			activity.finish();
		} else if (id == R.id.btn_subscribe) { // 加入订阅
			// Hidden before the request so it cannot be pressed twice while the request is
			// pending; the error callback shows it again.
			subscribeButton.setVisibility(View.GONE);
			EnterpriseApi.getInstance().subscribe(searchShop.getName(),
					city + "_" + searchShop.getSid(),
					new EnterpriseApi.SubscribeCallback() {
						@Override
						public void onSubscribeSuccess(List<String> bids,
								ApiResponse response) {
							PreferenceUtils.putBoolean("", true);
							subscribeButton.setVisibility(View.GONE);
							notSubscribed = false;
							// The success tip appears only when the server returns at least one
							// id.
							if (bids.size() > 0) {
								EntUiHelper.showSubscribeTip(getActivity(),"");
							}
						}

						@Override
						public void onSubscribeError(com.http.status.RequestStatus status) {
							subscribeButton.setVisibility(View.VISIBLE);
							EntUiHelper.showSubscribeTip(activity,"");
						}
					});
		} else if (id == R.id.layout_ent_address) { // 地址
			// Needs shop info for the coordinate and address passed to the map.
			if (shopInfo != null && StringUtils.isNotEmpty(searchShop.getAddr())) {
				Coordinate coordinate = shopInfo.getCoordinate();
				EntUiHelper.openMap(activity, "", "", coordinate.getLng(), coordinate.getLat(), shopInfo.getAddr());
			}
		} else if (id == R.id.layout_ent_tel) { // 电话
			if (shopInfo != null &&  StringUtils.isNotEmpty(shopInfo.getPhone())) {
				EntUiHelper.callPhone(activity,shopInfo.getPhone());
			}
		} else if (id == R.id.layout_ent_reservation) { // 订餐
			if (shopInfo != null && shopInfo.getSid() > 0) {
				// The order URL is formatted with the shop name first and the sid second, so the
				// format string must take its arguments in that order.
				String url = String.format(EntApi.orderMealUrl, shopInfo.getName(), shopInfo.getSid());
				EntUiHelper.openWebPage(getActivity(), url, "ent_online_reservation");
			}
		} else if (id == R.id.layout_ent_chain) { // 连锁
			if (shopInfo != null && shopInfo.getGroupNum() > 0) {
				// Builds a search for the chain from the city, the intent's sid narrowed to int,
				// and the server's shop name.
				SearchParam searchParam = new SearchParam();
				searchParam.setCity(city);
				searchParam.setSid((int)searchShop.getSid());
				searchParam.setName(shopInfo.getName());
				EntUiHelper.showSearchResult(activity, searchParam);
			}
		} else if (id == R.id.layout_comment_good) { // 好评
			// Each tab click selects the tab and requests the next page for that list unless it
			// has finished; passing true leaves the loaded flag untouched, so clicking does not
			// stop later scroll paging.
			selectCommentTab(id);
			loadGoodComments(true);
		} else if (id == R.id.layout_comment_medium) { // 中评
			selectCommentTab(id);
			loadMediumComments(true);
		} else if (id == R.id.layout_comment_bad) { // 差评
			selectCommentTab(id);
			loadBadComments(true);
		}
	}

	private void selectCommentTab(int id) {
		// Exactly one of the three flags is true for a tab id, so exactly one tab is highlighted
		// and checked and one list is visible; any other id would hide all three lists.
		boolean isGoodSelect = (id == R.id.layout_comment_good);
		boolean isMediumSelect = (id == R.id.layout_comment_medium);
		boolean isBadSelect = (id == R.id.layout_comment_bad);

		goodTab.setBackgroundResource(isGoodSelect ? R.drawable.ent_custom_tab_indicator_selected
				: R.drawable.ent_custom_tab_indicator_normal);
		mediumTab.setBackgroundResource(isMediumSelect ? R.drawable.ent_custom_tab_indicator_selected
				: R.drawable.ent_custom_tab_indicator_normal);
		badTab.setBackgroundResource(isBadSelect ? R.drawable.ent_custom_tab_indicator_selected
				: R.drawable.ent_custom_tab_indicator_normal);

		goodRadio.setChecked(isGoodSelect);
		mediumRadio.setChecked(isMediumSelect);
		badRadio.setChecked(isBadSelect);

		goodListView.setVisibility(isGoodSelect ? View.VISIBLE : View.GONE);
		mediumListView
				.setVisibility(isMediumSelect ? View.VISIBLE : View.GONE);
		badListView.setVisibility(isBadSelect ? View.VISIBLE : View.GONE);
	}

	/**
	 * 加载好评
	 */
	private void loadGoodComments(boolean isClick) {
		// When finished, a scroll-triggered call clears goodLoaded so the idle check never fires
		// again for this list, while a click just returns.
		if (goodLoadFinished) {
			if (!isClick) {
				goodLoaded = false;
			}
			return;
		}
		// Requests page goodPage with a page size of 10 and filter 1; the size 10 is also the
		// threshold below which the list counts as finished.
		EntDataService.listDianpingComments(city, searchShop.getSid(),
				goodPage, 10, 1,
				new ResponseCallback() {
					@Override
					public void onSuccess(JSONArray json) {
						List<CommentShop> templist = JSONArray.parseArray(json.toString(),
								CommentShop.class);

						boolean isEmpty = false;
						// A null or empty parse both count as an empty page.
						if (templist == null || templist.isEmpty()) { //没有请求到评论
							isEmpty = true;
						}
						
						// goodPage advances only on a non-empty page, so an empty response leaves
						// it where it was.
						if (!isEmpty) {
							goodComments.addAll(templist);
							goodAdapter.notifyDataSetChanged();
							goodPage++;
						}

						// Only an empty first response leaves the page at 1 here, so only that
						// case switches the footer to the no-data text.
						if (goodPage == 1 && isEmpty) {
							goodFooterProgress.setVisibility(View.GONE);
							goodFooterText
									.setText(R.string.ent_no_data);
						}
						// A short page ends paging. For example, 23 comments come back as 10, 10
						// and 3: after the third page goodPage is 4, the footer is removed and
						// goodLoadFinished is set. If the first page is already short, the footer
						// stays in the list.
						if (isEmpty || templist.size() < 10) {
							// 数据全部加载完毕，隐藏Footer
							if (goodPage > 1) {
								goodListView.removeFooterView(goodFooter);
							}
							goodLoadFinished = true;
						}
						// Set after every successful response, which lets the next idle scroll at
						// the bottom trigger another load.
						goodLoaded = true;

						// Joins the page's author ids with commas; for example, ids 5 and 8 give
						// "5,8".
						String params = "";
						for (CommentShop comment : templist) {
							if (params.length() == 0) {
								params += String.valueOf(comment.getSy_user_id());
							} else {
								params += "," + String.valueOf(comment.getSy_user_id());
							}
						}

						// The author profiles for this page go to the adapter as a map keyed by
						// user id, built only from this response.
						EntDataService.getUserProfiles(params,
								new ResponseCallback() {
									@Override
									public void onSuccess(JSONArray json) {
										List<User> userlist = JSONArray.parseArray(json.toJSONString(),
												User.class);
										if (userlist != null && userlist.size() > 0) {
											Map<Long, User> users = new HashMap<Long, User>();
											for (User user : userlist) {
												users.put(user.getUserId(), user);
											}
											goodAdapter.setUsers(users);
										}
										// The adapter is refreshed and the list made visible
										// whether or not the profile request succeeds.
										goodAdapter.notifyDataSetChanged();
										goodListView.setVisibility(View.VISIBLE);
									}
									
									@Override
									public void onFailure(Throwable error, String content) {
										super.onFailure(error, content);
										goodAdapter.notifyDataSetChanged();
										goodListView.setVisibility(View.VISIBLE);
									}
								});
						}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * 加载中评
	 */
	final void loadMediumComments(boolean isClick) {
		// Same paging as loadGoodComments, using the medium counters, footer and adapter and
		// filter 3.
		if (mediumLoadFinished) {
			if (!isClick) {
				mediumLoaded = false;
			}
			return;
		}
		EntDataService.listDianpingComments(city, searchShop.getSid(),
				mediumPage, 10, 3, new ResponseCallback() {
					@Override
					public void onSuccess(JSONArray json) {
						List<CommentShop> templist = JSONArray.parseArray(json.toString(),
								CommentShop.class);
						
						boolean isEmpty = false;
						if (templist == null || templist.isEmpty()) { //没有请求到评论
							isEmpty = true;
						}

						if (!isEmpty) {
							// The response is parsed a second time here, and the added items come
							// from that second parse rather than from templist.
							mediumComments.addAll(JSONArray.parseArray(json.toString(),
									CommentShop.class));
							mediumAdapter.notifyDataSetChanged();
							mediumPage++;
						}

						if (mediumPage == 1 && isEmpty) {
							mediumFooterProgress.setVisibility(View.GONE);
							mediumFooterText
									.setText(R.string.ent_no_data);
						}
						if (isEmpty || templist.size() < 10) {
							// 数据全部加载完毕，隐藏Footer
							if (mediumPage > 1) {
								mediumListView.removeFooterView(mediumFooter);
							}
							mediumLoadFinished = true;
						}
						mediumLoaded = true;

						String params = "";
						for (CommentShop comment : templist) {
							if (params.length() == 0) {
								params += String.valueOf(comment.getSy_user_id());
							} else {
								params += "," + String.valueOf(comment.getSy_user_id());
							}
						}

						EntDataService.getUserProfiles(params,
								new ResponseCallback() {
									@Override
									public void onSuccess(JSONArray json) {
										List<User> userlist = JSONArray.parseArray(json.toJSONString(),
												User.class);
										if (userlist != null && userlist.size() > 0) {
											Map<Long, User> users = new HashMap<Long, User>();
											for (User user : userlist) {
												users.put(user.getUserId(), user);
											}
											mediumAdapter.setUsers(users);
										}
										mediumAdapter.notifyDataSetChanged();
										mediumListView.setVisibility(View.VISIBLE);
									}
									
									@Override
									public void onFailure(Throwable error, String content) {
										super.onFailure(error, content);
										mediumAdapter.notifyDataSetChanged();
										mediumListView.setVisibility(View.VISIBLE);
									}
								});
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * 加载差评
	 */
	final void loadBadComments(boolean isClick) {
		// Same paging as loadGoodComments, using the bad counters, footer and adapter and filter
		// 2.
		if (badLoadFinished) {
			if (!isClick) {
				badLoaded = false;
			}
			return;
		}
		EntDataService.listDianpingComments(city, searchShop.getSid(),
				badPage, 10, 2, new ResponseCallback() {
					@Override
					public void onSuccess(JSONArray json) {
						List<CommentShop> templist = JSONArray.parseArray(json.toString(),
								CommentShop.class);
						
						boolean isEmpty = false;
						if (templist == null || templist.isEmpty()) { //没有请求到评论
							isEmpty = true;
						}
						
						if (!isEmpty) {
							badComments.addAll(JSONArray.parseArray(json.toString(),
									CommentShop.class));
							badAdapter.notifyDataSetChanged();
							badPage++;
						}

						if (badPage == 1 && isEmpty) {
							badFooterProgress.setVisibility(View.GONE);
							badFooterText.setText(R.string.ent_no_data);
						}
						if (isEmpty || templist.size() < 10) {
							// 数据全部加载完毕，隐藏Footer
							if (badPage > 1) {
								badListView.removeFooterView(badFooter);
							}
							badLoadFinished = true;
						}
						badLoaded = true;

						String params = "";
						for (CommentShop comment : templist) {
							if (params.length() == 0) {
								params += String.valueOf(comment.getSy_user_id());
							} else {
								params += "," + String.valueOf(comment.getSy_user_id());
							}
						}

						EntDataService.getUserProfiles(params,
								new ResponseCallback() {
									@Override
									public void onSuccess(JSONArray json) {
										List<User> userlist = JSONArray.parseArray(json.toJSONString(),
												User.class);
										if (userlist != null && userlist.size() > 0) {
											Map<Long, User> users = new HashMap<Long, User>();
											for (User user : userlist) {
												users.put(user.getUserId(), user);
											}
											badAdapter.setUsers(users);
										}
										badAdapter.notifyDataSetChanged();
										badListView.setVisibility(View.VISIBLE);
									}
									
									@Override
									public void onFailure(Throwable error, String content) {
										super.onFailure(error, content);
										badAdapter.notifyDataSetChanged();
										badListView.setVisibility(View.VISIBLE);
									}
								});
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Undoes the paused flag set in onPause so images load again when the fragment returns.
		imageLoader.setPaused(false); // 重置后台标志位
	}

	@Override
	public void onPause() {
		super.onPause();
		imageLoader.setScrolling(false);
		// Paused first, then pending loads stopped, and the scrolling flag cleared so that a fling
		// in progress does not carry over to the resumed screen.
		imageLoader.setPaused(true); // 置后台标志位
		imageLoader.stopLoading(); // 停止加载图片
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the loader that the header logo and all three adapters share; none of them may
		// load images after this.
		imageLoader.destroy();
	}
}
