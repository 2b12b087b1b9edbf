/*
 * Walks the user through pages of recommended subscriptions, one step at a time. On create it
 * makes sure a user token exists, fetching one if it is missing, and then requests the
 * recommendation groups. Each page either loads its grid straight from the page URL or shows
 * navigation tabs whose grids load per tab. Results are cached in subsByTitle under the title they
 * were requested for, and taps toggle items into selectedSubs under that same title. The next
 * button's tag drives the flow: it submits the selections, then either advances stepIndex, leaves
 * on "开始体验", or skips out on "跳过".
 */
package com.veldania.souyue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.http.ActivityHelper;
import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.RecDYPage;
import com.veldania.souyue.module.RecDYPageSub;
import com.veldania.souyue.module.SRP;
import com.veldania.souyue.module.SRPParam;
import com.veldania.souyue.module.SubscribeKeywordBack;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.platform.AppInfoHelper;
import com.veldania.souyue.platform.LoginUtils;
import com.veldania.souyue.ui.indicator.TabPageIndicator;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class RecSubActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RequestCallback, TabPageIndicator.OnTabReselectedListener {

	private TextView mTitle;
	private View progressBar;
	private GridView mGridViewContent;
	private Button nextButton;
	/**
	 * Page at stepIndex; its category decides between direct page loading ("ent") and tab loading,
	 * and isEntCategory reads it.
	 */
	public RecDYPage currentPage;
	/**
	 * Tab last chosen in onTabReselected; the exchange view bumps its page counter to fetch
	 * another batch for that tab.
	 */
	public NavigationBar currentNav;
	private List<RecDYPage> pages = new ArrayList<RecDYPage>();
	/**
	 * Grid items per request title, at most nine per title; cleared whenever the flow advances to
	 * the next page.
	 */
	private Map<String, List<RecDYPageSub>> subsByTitle = new HashMap<String, List<RecDYPageSub>>();
	/**
	 * Chosen items per title, with no two sharing a keyword; every title's list is flattened into
	 * one subscription request on the next click.
	 */
	public Map<String, List<RecDYPageSub>> selectedSubs = new HashMap<String, List<RecDYPageSub>>();
	/**
	 * Index into pages of the page on screen; when it reaches the last index the button becomes
	 * "开始体验".
	 */
	public int stepIndex;
	private TabPageIndicator tagIndicator;
	private List<NavigationBar> navs = new ArrayList<NavigationBar>();
	private NavTabAdapter navAdapter;
	private SubscribeGridAdapter subAdapter;
	public Animation refreshAnimation;
	private View exchangeView;
	ImageView refreshIcon;
	private int itemWidth;
	private View transparentView;
	private NewsRequest requestManager;
	private ActivityHelper netHelper;
	private LayoutInflater mInflater;
	/**
	 * Page counter for pages without tabs, post-incremented by loadPageUrl and reset to 1 when
	 * such a page is shown.
	 */
	int pageNumber = 1;
	/**
	 * Holds the "from_setting" extra, which changes how the screen finishes and how keys are
	 * handled; a missing extra leaves it null.
	 */
	private String fromSource = "";
	  private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recsub_layout);
		
		Intent intent = getIntent();
		if (intent != null) {
			fromSource = intent.getStringExtra("from_setting");
		}
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int widthPixels = manager.getDefaultDisplay().getWidth();
		// Square cell side is a third of the screen width minus 10 px, e.g. a 1080 px wide screen
		// gives 350.
		itemWidth = widthPixels / 3 - 10;

		mInflater = getLayoutInflater();
		netHelper = new ActivityHelper(this);
		
		refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.img_refresh_rotateanim);
		mTitle = (TextView) findViewById(R.id.tv_recsub_title);
		progressBar = findViewById(R.id.progress_bar);
		tagIndicator = (TabPageIndicator) findViewById(R.id.tab_sub_id);
		tagIndicator.setOnTabReselectedListener(this);

		mGridViewContent = (GridView) findViewById(R.id.gv_content);
		mGridViewContent.setOnItemClickListener(this);
		nextButton = (Button) findViewById(R.id.btn_gornext);
		nextButton.setOnClickListener(this);
		refreshIcon = (ImageView) findViewById(R.id.sub_ref_iv);
		refreshIcon.setOnClickListener(this);
		exchangeView = findViewById(R.id.rl_exchange);
		// For an "ent" page the same page URL is requested with the next pageNumber; otherwise the
		// current tab's page is bumped and its URL requested again, replacing the grid with a new
		// batch.
		exchangeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v2) {
				if (refreshIcon != null)
					refreshIcon.startAnimation(refreshAnimation);

				if (isEntCategory()) {
					loadPageUrl(currentPage.getUrl());
				} else {
					currentNav.page++;
					loadNavPage(currentNav.url());
				}
			}
		});
		transparentView = findViewById(R.id.transparent_view);
		requestManager = new NewsRequest(this);
		user = UserManager.getInstance().getUser();
		// A stored user whose id is 0 is logged out and dropped, so the token path below is taken.
		if(null!=user&&user.userId()==0L){
			UserManager.getInstance().logout(user);
			user=null;
		}
		// With a token the recommendation groups are requested at once; otherwise getToken runs
		// first and tokenSuccess issues the same request.
		if (user != null && !StringUtils.isEmpty(user.token())) {
			ApiRequests.getInstance().getRecommentGroup(requestManager);
		} else {
			requestManager.getToken(this);
		}

	}

	/**
	 * Hides the spinner and labels the button "下一步", or "开始体验" on the last step. A page without
	 * navs loads its URL straight into the grid; otherwise tabs are built and the first tab is
	 * opened through onTabReselected(0).
	 */
	private void showRecPage(RecDYPage mRecDYPage) {
		progressBar.setVisibility(View.GONE);
		exchangeView.setVisibility(View.VISIBLE);

		String title = "下一步";
		// With three pages, stepIndex 2 is the last step and gets "开始体验".
		if (pages != null && pages.size() - 1 == stepIndex) {
			title = "开始体验";
		}
		updateNextButton(title);

		mTitle.setText(mRecDYPage.getTitle());
		navs = mRecDYPage.getNav();
		if (tagIndicator == null || navs == null) {
			pageNumber = 1;
			loadPageUrl(mRecDYPage.getUrl());
			tagIndicator.setVisibility(View.GONE);
		} else {
			tagIndicator.setVisibility(View.VISIBLE);
			navAdapter = new NavTabAdapter(this);
			tagIndicator.setViewAdapter(navAdapter);
			onTabReselected(0);
		}
	}

	/**
	 * Text and tag are set together because onClick decides by the tag, not the visible text.
	 */
	private void updateNextButton(String tag) {
		if (nextButton != null) {
			nextButton.setText(tag);
			nextButton.setTag(tag);
		}
	}

	/**
	 * Second half of the onCreate chain: the fetched user gets type "0" and is saved before the
	 * recommendation groups are requested.
	 */
	public void tokenSuccess(User user) {
		user.userType_$eq("0");
		this.user=user;
		UserManager.getInstance().saveUser(user);
		ApiRequests.getInstance().getRecommentGroup(requestManager);
	}

	public void recommentGroupSuccess(List<RecDYPage> pages, RequestStatus status) {
		this.pages = pages;
		// A null or empty list hides the spinner and turns the button into "跳过".
		if (pages != null && pages.size() != 0) {
			// The flow always starts from the first page of a fresh response.
			stepIndex = 0;
			currentPage = pages.get(0);
			showRecPage(pages.get(0));
		} else {
			progressBar.setVisibility(View.GONE);
			updateNextButton("跳过");
		}
	}

	/**
	 * Stops the refresh spin, caches the batch under its request title, and points the grid at
	 * that title; e.g. 12 results keep the first 9.
	 */
	public void searchResultByPageSuccess(List<RecDYPageSub> subs, RequestStatus status) {
		if (refreshAnimation != null)
			refreshAnimation.cancel();
		if (subs.size() > 9) {
			// status.tag is the title passed to searchResultByPage, so results land under the tab
			// or page they were requested for. At most nine items are kept.
			subsByTitle.put(status.tag, subs.subList(0, 9));
		} else {
			subsByTitle.put(status.tag, subs);
		}
		showNavGrid(status.tag);
	}

	public void srpSubscribe30Success(List<SubscribeKeywordBack> sBacks, RequestStatus status) {
		// status.tag is the button tag passed to srpSubscribe30. Only "开始体验" leaves the screen;
		// other tags do nothing here.
		enterExperienceOrFinish(status.tag);
	}

	/**
	 * A failed subscription tagged "开始体验" still leaves the screen, so a network error cannot trap
	 * the user on the last step. A failed token or recommendation request turns the button into
	 * "跳过" and shows a network toast.
	 */
	@Override
	public final void onRequestFailed(String method, RequestStatus status) {
		if (status.tag != null && status.tag.equals("开始体验")) {
			enterExperienceOrFinish("开始体验");
		}
		if (progressBar.isShown()) {
			progressBar.setVisibility(View.GONE);
		}
		if ("token".equals(method) || "recommentGroup".equals(method)) {
			updateNextButton("跳过");
			Toast.makeText(this, "请检查网络是否正常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * On the next button, "跳过" leaves at once. Other tags submit the current selections first
	 * ("ent" pages inline, others through submitSubscriptions, both by the same steps). Then
	 * "开始体验" shows the overlay and spinner while the request finishes, and any other tag moves to
	 * the next page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gornext:
			String btntag = (String) v.getTag();
			if (btntag != null) {
				if (btntag.equals("跳过")) {
					enterExperienceOrFinish("开始体验");
					break;
				} else {
					if (isEntCategory()) {

						List<SRPParam> subReqs = new ArrayList<SRPParam>();
						List<SRP> sRPs = new ArrayList<SRP>();
						Iterator<Entry<String, List<RecDYPageSub>>> iter = selectedSubs
								.entrySet().iterator();
						while (iter.hasNext()) {
							Entry<String, List<RecDYPageSub>> entry = iter
									.next();
							List<RecDYPageSub> val = entry.getValue();
							for (int i = 0; i < val.size(); i++) {
								sRPs.add(new SRP(val.get(i).getKeyword(), val
										.get(i).getSrpId()));
							}
						}
						// With nothing selected no request is sent; only "开始体验" then leaves
						// directly.
						if (sRPs.size() > 0) {
							SRPParam ep = new SRPParam("我关注的"
									+ pages.get(stepIndex).getTitle(), "", sRPs);
							subReqs.add(ep);
							requestManager.srpSubscribe(subReqs, null,
									btntag);
						} else {
							if (btntag.equals("开始体验")) {
								enterExperienceOrFinish(btntag);
							}
						}
					} else {
						submitSubscriptions(btntag);
					}
				}
				if (btntag != null && btntag.equals("开始体验")) {
					transparentView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					nextButton.setText("");
				} else {
					// The comparison uses the old stepIndex, and pages.get then reads the
					// incremented value.
					if (stepIndex++ < pages.size()) {
						// The subscription list was already built, so clearing here only gives the
						// next page empty grids and no selections.
						subsByTitle.clear();
						selectedSubs.clear();
						currentPage = pages.get(stepIndex);
						showRecPage(pages.get(stepIndex));
					}
				}

			}

			break;
		case R.id.sub_ref_iv:
			// The refresh icon reuses the exchange view's listener, so both trigger the same
			// reload.
			exchangeView.performClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Flattens every selected item under every title into one SRP list and wraps it in a single
	 * SRPParam named "我关注的" plus the current page title. It sends the button tag along so the
	 * callback knows whether to leave.
	 */
	private void submitSubscriptions(String btnTag) {
		List<SRPParam> subReqs = new ArrayList<SRPParam>();
		List<SRP> sRPs = new ArrayList<SRP>();
		Iterator<Entry<String, List<RecDYPageSub>>> iter = selectedSubs
				.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, List<RecDYPageSub>> entry = iter.next();
			List<RecDYPageSub> val = entry.getValue();
			for (int i = 0; i < val.size(); i++) {
				sRPs.add(new SRP(val.get(i).getKeyword(), val.get(i).getSrpId()));
			}
		}
		if (sRPs.size() > 0) {
			SRPParam ep = new SRPParam("我关注的" + pages.get(stepIndex).getTitle(),
					"", sRPs);
			subReqs.add(ep);
			requestManager.srpSubscribe(subReqs, null, btnTag);
		} else {
			if (btnTag.equals("开始体验")) {
				enterExperienceOrFinish(btnTag);
			}
		}
	}

	/**
	 * Only "开始体验" does anything. From settings it sets the "update" preference and finishes
	 * without opening the home screen. Otherwise it starts the home activity, clearing the top
	 * when not on the main platform. Both paths set result code 10 before finishing, and
	 * exceptions are swallowed.
	 */
	private void enterExperienceOrFinish(String btnTag) {
		try {
			if (btnTag != null && btnTag.equals("开始体验")) {
				if (fromSource != null && fromSource.equals("from_setting")) {
					PreferenceUtils.putBoolean("update", true);
				} else {
					if (null != transparentView) {
						transparentView.setVisibility(View.VISIBLE);
					}
					Intent it = new Intent(this, AppInfoHelper.getHomeActivityClass());
					if (!LoginUtils.isMainPlatform()) {
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}
					startActivity(it);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
				RecSubActivity.this.setResult(10);
				RecSubActivity.this.finish();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * A tab whose title already has cached results is shown from the cache; otherwise its page is
	 * requested, and the result later arrives in searchResultByPageSuccess.
	 */
	@Override
	public void onTabReselected(int position) {
		currentNav = navs.get(position);

		if (subsByTitle.get(currentNav.title()) != null) {
			showNavGrid(currentNav.title());
		} else {
			loadNavPage(currentNav.url());
		}
	}

	/**
	 * The tab title is the request tag, so the result is cached under that tab.
	 */
	final void loadNavPage(String navPageUrl) {
		requestManager.searchResultByPage(navPageUrl, currentNav.page,
				currentNav.title());
	}

	/**
	 * The page title is the tag; post-increment means successive calls after a reset request pages
	 * 1, 2, 3.
	 */
	final void loadPageUrl(String pageUrl) {
		requestManager.searchResultByPage(pageUrl, pageNumber++,
				currentPage.getTitle());
	}

	/**
	 * One adapter is reused. Changing its title and setting it again makes the grid re-read
	 * subsByTitle for that title.
	 */
	private void showNavGrid(String sbnavTitle) {
		if (subAdapter == null) {
			subAdapter = new SubscribeGridAdapter(sbnavTitle);
		} else {
			subAdapter.setNavTitle(sbnavTitle);
		}
		mGridViewContent.setAdapter(subAdapter);
	}

	/**
	 * Reads subsByTitle live for navTitle, so its count and items follow whatever the map holds
	 * when the grid asks.
	 */
	final class SubscribeGridAdapter extends BaseAdapter {
		private String navTitle;

		public final void setNavTitle(String navTitle) {
			this.navTitle = navTitle;
		}

		public SubscribeGridAdapter(String navTitle) {
			this.navTitle = navTitle;
		}

		@Override
		public final int getCount() {
			int size = 0;
			if (subsByTitle.get(navTitle) != null) {
				size = subsByTitle.get(navTitle).size();
			}
			return size;
		}

		@Override
		public final Object getItem(int position) {
			{
				if (subsByTitle.get(navTitle) != null) {
					return subsByTitle.get(navTitle).get(position);
				}
				// count 为0不会执行
				return null;
			}

		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		/**
		 * The placeholder image depends on the category and is set only when a cell is first
		 * inflated. Remote images load only on Wi-Fi. The badge shows when the item's keyword is
		 * in selectedSubs for this title, so recycled cells reflect the current selection.
		 */
		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.recsub_item, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.subscribe_image);
				if (isEntCategory()) {
					holder.imageView
							.setBackgroundResource(R.drawable.ent_def);
				} else {
					holder.imageView
							.setBackgroundResource(R.drawable.people_def);
				}

				holder.imageView
						.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));
				holder.badgeView = (ImageView) convertView
						.findViewById(R.id.subscribe_image_k);
				holder.badgeView.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth,
						itemWidth));
				holder.nameView = (TextView) convertView
						.findViewById(R.id.subscribe_name);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (holder != null) {
				isEntCategory();
				holder.nameView
						.setText((subsByTitle.get(navTitle).get(position))
								.getKeyword());
				if (NewsRequest.isWifiConnected(RecSubActivity.this)) {
					PhotoUtils.displayImage(PhotoUtils.UriType.HTTP,
							subsByTitle.get(navTitle).get(position).getImage(),
							holder.imageView);
				}

				// show the check mark for items already selected
				List<RecDYPageSub> checked = selectedSubs.get(navTitle);
				int i = indexOfKeyword(checked,
						subsByTitle.get(navTitle).get(position));
				if (i >= 0) {
					holder.badgeView.setVisibility(View.VISIBLE);
				} else {
					holder.badgeView.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}
	}

	/**
	 * Each tab view is a TextView showing the nav title, and the same title is stored as its tag.
	 */
	final class NavTabAdapter extends BaseAdapter {
		private Context context;

		public NavTabAdapter(Context context) {
			this.context = context;
		}

		@Override
		public final int getCount() {
			return navs == null ? 0 : navs.size();
		}

		@Override
		public final Object getItem(int position) {
			return navs == null ? null : navs.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.navigation_item_sub, null);
			}
			((TextView) convertView).setText(navs.get(position).title());
			convertView.setTag(navs.get(position).title());
			return convertView;
		}
	}

	final class ViewHolder {
		public ImageView imageView;
		public ImageView badgeView;
		public TextView nameView;
	}

	/**
	 * True when the current page's category is "ent", the case where the grid is fed by the page
	 * URL instead of tabs.
	 */
	final boolean isEntCategory() {
		return currentPage.getCategory().equals("ent");
	}

	/**
	 * Uses the same title key the results were cached under: the page title for "ent" pages, the
	 * tab title otherwise. The item's cstatus flag decides the toggle. Deselecting hides the badge
	 * and removes the matching keyword. Selecting creates the title's list if needed, adds the
	 * item unless its keyword is already there, and shows the badge.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		String navTitle;
		if (isEntCategory()) {
			navTitle = currentPage.getTitle();
		} else {
			navTitle = currentNav.title();
		}
		if (subsByTitle == null || subsByTitle.get(navTitle) == null)
			return;
		RecDYPageSub tmp = (RecDYPageSub) subsByTitle.get(navTitle).get(index);
		if (tmp.cstatus) {
			view.findViewById(R.id.subscribe_image_k).setVisibility(View.INVISIBLE);
			int i = indexOfKeyword(selectedSubs.get(navTitle), tmp);
			if (i >= 0) {
				selectedSubs.get(navTitle).remove(i);
			}
			setSubscribed(false, index, navTitle);
		} else {
			setSubscribed(true, index, navTitle);
			if (selectedSubs == null || selectedSubs.get(navTitle) == null) {
				List<RecDYPageSub> newlist = new ArrayList<RecDYPageSub>();
				newlist.add(tmp);
				selectedSubs.put(navTitle, newlist);
			} else {
				if (indexOfKeyword(selectedSubs.get(navTitle), tmp) < 0) {
					selectedSubs.get(navTitle).add(tmp);
				}
			}
			view.findViewById(R.id.subscribe_image_k).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores the toggle on the cached item itself, which the next tap on it reads.
	 */
	private void setSubscribed(boolean flag, int index, String title) {
		subsByTitle.get(title).get(index).cstatus = flag;
	}

	/**
	 * Matches by keyword string, not identity; a null list or null keywords give -1. E.g. a list
	 * with keywords A and B and an item with keyword B returns 1.
	 */
	private static int indexOfKeyword(List<RecDYPageSub> list,
			RecDYPageSub keyword) {
		if (list != null) {
			String k = keyword.getKeyword();
			for (int i = 0; i < list.size(); i++) {
				String k2 = list.get(i).getKeyword();
				if (k != null && k2 != null && k.equals(k2)) {
					return i;
				}
			}
		}
		return -1;
	}

	// key events are consumed unless the screen was opened from the settings, where they act as usual
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A null fromSource, from a missing extra, also consumes the key.
		return fromSource == null || !fromSource.equals("from_setting") || super.onKeyUp(keyCode, event);
	}

}
