/*
 * Shows a page of tabs whose list comes from a server reply, with each tab backed by its own
 * SRPFragment inside an inner pager. onCreateView inflates the layout and wires the pager
 * listeners, and onViewCreated reads the arguments and sends the group-items request. It may also
 * send the circle-menu request. getInterestGroupItemsSuccess turns each navigation bar into a tab
 * fragment and hands the list to the pager adapter, and tabs load their data lazily as they are
 * shown. getCircleMenuSuccess fills the circle menu info, builds the publish panel and enables the
 * interest button. Swipes reported by the inner pager are passed to PageSwitcher together with
 * this page's position.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.OuterTabPageIndicator;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.adapter.NavigationAdapter;
import com.veldania.souyue.adapter.SrpPagerAdapter;
import com.veldania.souyue.circle.fragment.CircleBarFragment;
import com.veldania.souyue.circle.fragment.EssencePostFragment;
import com.veldania.souyue.circle.model.CircleIndexMenuInfo;
import com.veldania.souyue.circle.view.PublishPanel;
import com.veldania.souyue.fragment.BlogFragment;
import com.veldania.souyue.fragment.ChatRoomFragment;
import com.veldania.souyue.fragment.CommonFragment;
import com.veldania.souyue.fragment.ForumFragment;
import com.veldania.souyue.fragment.KunlunJueFragment;
import com.veldania.souyue.fragment.LongTengFragment;
import com.veldania.souyue.fragment.MySharesFragment;
import com.veldania.souyue.fragment.PhotoSearchFragment;
import com.veldania.souyue.fragment.QAFragment;
import com.veldania.souyue.fragment.RecommendFragment;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.fragment.SRPSelfCreateFragment;
import com.veldania.souyue.fragment.WebpageFragment;
import com.veldania.souyue.fragment.WeiboFragment;
import com.veldania.souyue.fragment.XiaoDanganFragment;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.platform.LoginUtils;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.ViewPagerWithTips;
import com.veldania.souyue.ui.indicator.TabPageIndicator;
import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.PageSwitcher;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MultipleFragment extends Fragment implements View.OnClickListener,
        ViewPagerWithTips.OnRightSwipeListener, ViewPagerWithTips.OnLeftSwipeListener,
        TabPageIndicator.OnTabReselectedListener {
    /**
     * Built in onCreateView around this fragment, then used to ask for the group items and the
     * circle menu.
     */
    private NewsRequest requestHelper;
    public CustomViewPager innerViewPager;
    private ImageView interestButton;
    private ImageView interestPoint;
    private View contentView;
    /**
     * Starts as the "srpid" argument and is replaced by the reply's srpId in
     * getInterestGroupItemsSuccess; it is copied into most tab fragments and into the publish
     * panel.
     */
    private String srpId;
    OuterTabPageIndicator outerTabIndicator;
    /**
     * Replaced by the reply's navigation list, and each entry becomes one tab at the same index.
     */
    public List<NavigationBar> navigationBars;
    private NavigationAdapter navigationAdapter;
    private String keyword;
    private String type;
    private String url;
    private long interestId;
    private String title;
    private RelativeLayout interestFrame;
    private CircleIndexMenuInfo menuInfo;
    private PublishPanel publishPanel;
    /**
     * The "pos" argument, handed to PageSwitcher with the swipe direction.
     */
    private int position;
    private SrpPagerAdapter pagerAdapter;
    /**
     * Rebuilt on every group-items reply; index i holds the fragment made for navigationBars index
     * i.
     */
    private ArrayList<SRPFragment> fragments = new ArrayList<SRPFragment>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must exist before onViewCreated, which sends its requests through it.
		requestHelper = new NewsRequest(this);
		contentView = View.inflate(getActivity(), R.layout.multiplefragment, null);
        innerViewPager = (CustomViewPager) contentView
                .findViewById(R.id.multi_innerViewpager);
        interestFrame = (RelativeLayout)contentView.findViewById(R.id.frame_interest);
        outerTabIndicator = (OuterTabPageIndicator) contentView
                .findViewById(R.id.multi_outerTabPageIndicator);
        interestPoint = (ImageView)contentView.findViewById(R.id.insterest_point);
        interestButton = (ImageView)contentView.findViewById(R.id.btn_interest);
        interestButton.setOnClickListener(this);
        // stays disabled until the circle menu has loaded
        interestButton.setClickable(false);
        innerViewPager.setOnRightSwipeListener(
                this);
        innerViewPager.setOnLeftSwipeListener(
                this);
        // Keeps the outer tab strip on the same index as the inner pager and loads the newly shown
        // tab on first view.
        innerViewPager
        .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
            	outerTabIndicator.setCurrentItem(arg0);
            	// The pager's current item is already arg0 here, so loadCurrentFragment acts on
            	// the page just selected.
            	loadCurrentFragment();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
		return contentView;
	}
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        navigationBars = new ArrayList<NavigationBar>();
        // The arguments bundle and its "type" value must be present, because type.equals is called
        // with no null check.
        type = getArguments().getString("type");
        url = getArguments().getString("url");
        interestId = getArguments().getLong("interest_id");
        title= getArguments().getString("title");
        srpId = getArguments().getString("srpid");
        position = getArguments().getInt("pos");
        // For type "srp" the interest frame is hidden and no menu is requested. Otherwise the menu
        // is requested now only if srpId is known, and is left to the group-items reply when it is
        // not.
        if(type.equals("srp")){
        	interestFrame.setVisibility(View.GONE);
        }else if(srpId != null){
            requestHelper.getCircleMenu(UserManager.getInstance().getToken(), srpId);
        }
        ApiRequests.getInstance().getInterestGroupItems(requestHelper, url);
    	// Created after the request is sent but before its reply can be handled;
    	// getInterestGroupItemsSuccess and getCircleMenuSuccess both need it.
    	pagerAdapter = new SrpPagerAdapter(getChildFragmentManager());
    }
    

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_interest:
			User user = UserManager.getInstance().getUser();
			// Only a user whose type is "1" gets the publish panel, and a missing user goes to
			// login. The panel exists because the button becomes clickable only in
			// getCircleMenuSuccess, after publishPanel is set.
			if(user != null && user.userType().equals("1")){
				publishPanel.show(null, 0);
			}else{
				ActivityLauncher.gotoLogin(getActivity());
			}
			break;
		default:
			break;
		}

	}
    @Override
    public void onLeftSwipe() {
    	// The direction string, "left" or "right", tells PageSwitcher which way to move from this
    	// page's position.
    	PageSwitcher.switchPage(position,getActivity(), "left");
    	
    }

    @Override
    public void onRightSwipe() {
    	PageSwitcher.switchPage(position, getActivity(), "right");
    }
    @Override
    public void onTabReselected(int position) {
        // The parameter shadows the position field, so this jumps the inner pager to the
        // reselected tab's index and not to this page's own index.
        innerViewPager.setCurrentItem(position);


    }
   @Override
public void onDestroy() {
	super.onDestroy();
}
    
/**
 * Hides the progress indicator, rebuilds the tab strip from the reply's navigation bars, creates
 * one fragment per bar chosen by its category label, then shows and loads the first tab.
 */
public void getInterestGroupItemsSuccess(SearchResult result,RequestStatus rs) {
        PageSwitcher.hideProgress(getActivity());
        keyword = result.keyword();
        // A circle opened by its interest_id alone asks for its menu once the reply names its srpId.
        if (srpId == null && !type.equals("srp")) {
            requestHelper.getCircleMenu(UserManager.getInstance().getToken(), result.srpId());
        }
        // Assigned only after the check above, so that check still sees the argument value.
        srpId=result.srpId();
        navigationBars = result.nav();
        navigationAdapter = new NavigationAdapter(getActivity());
        navigationAdapter.setNavs(navigationBars);
        outerTabIndicator.setViewAdapter(navigationAdapter);
        outerTabIndicator.setOnTabReselectedListener(this);
        fragments = new ArrayList<SRPFragment>();
        for (int i = 0; i < navigationBars.size(); i++) {
            NavigationBar navi = navigationBars.get(i);
            SRPFragment navi_fragment = null;
            
            
            // A null bar still gets a tab, so tab and fragment indices stay aligned.
            if (null == navi)
            {
            	navi_fragment = new CommonFragment(getActivity(), navi);
                navi_fragment.type = type;
                navi_fragment.keyword = keyword;
                navi_fragment.srpId = srpId;
            }
            else
            {
	            // The category label chooses the fragment class. Most branches copy type, keyword
	            // and srpId into the new fragment, but the XiaoDanganFragment and
	            // PhotoSearchFragment branches do not.
	            final String category = navi.category();
	        	if ("百科".equals(category))
	            {
	                navi_fragment = new XiaoDanganFragment(getActivity(), navi);
	            	
	            }else if ("有问必答".equals(category))
	            {
	            	navi_fragment = new QAFragment(getActivity(), navi);
	                navi_fragment.type = type;
	                navi_fragment.keyword = keyword;
	                navi_fragment.srpId = srpId;
	                
	            }else if("微博搜索".equals(category)) {
	            	navi_fragment = new WeiboFragment(getActivity(), navi);
	                navi_fragment.type = type;
	                navi_fragment.keyword = keyword;
	                navi_fragment.srpId = srpId;
	                
	            }else if("博客搜索".equals(category)) {
	            	navi_fragment = new BlogFragment(getActivity(),navi);
	                navi_fragment.type = type;
	                navi_fragment.keyword = keyword;
	                navi_fragment.srpId = srpId;
	                
	            	
	            }else if ("网友原创".equals(category))
	            {
	            	navi_fragment = new SRPSelfCreateFragment(getActivity(),navi,LoginUtils.isLoggedIn());
	            	navi_fragment.type = type;
	                navi_fragment.keyword = keyword;
	                navi_fragment.srpId = srpId;
	                
	            }else if ("论坛搜索".equals(category))
	            {
	            	navi_fragment = new ForumFragment(getActivity(),navi);
	            	navi_fragment.type = type;
	                navi_fragment.keyword = keyword;
	                navi_fragment.srpId = srpId;
	                
	            }else if ("精华区".equals(category))
	            {
	            	navi_fragment = new RecommendFragment(getActivity(),navi);
	            	navi_fragment.type = type;
	                navi_fragment.keyword = keyword;
	                navi_fragment.srpId = srpId;
	                
	            }else if("推荐企业".equals(category))
	            {
	            	navi_fragment = new LongTengFragment(getActivity(),navi);
	            	navi_fragment.type = type;
	                navi_fragment.keyword = keyword;
	                navi_fragment.srpId = srpId;
	                
	            }
	        	else if ("图片搜索".equals(category))
	        	{
	        		navi_fragment = new PhotoSearchFragment(getActivity(),navi);
	        		
	        	}else if("原创".equals(category)) {
	        		navi_fragment = new MySharesFragment(getActivity(), navi);
	        		navi_fragment.type = type;
	                navi_fragment.keyword = keyword;
	                navi_fragment.srpId = srpId;
	                
	        		
	        	} else if("web".equals(category)) {
	        		navi_fragment = new KunlunJueFragment(getActivity(), navi);
	        		navi_fragment.type = type;
	                navi_fragment.keyword = keyword;
	                navi_fragment.srpId = srpId;
	                
	        	} else if("网页订阅".equals(category)) {
	        		navi_fragment = new WebpageFragment(getActivity(), navi);
	        		navi_fragment.type = type;
	        		navi_fragment.keyword = keyword;
	                navi_fragment.srpId = srpId;
	        		
	        	} else if("聊天室".equals(category)) {
                    // The chat room also gets a SearchResultItem carrying the keyword, the srpId
                    // and the bar's url.
                    SearchResultItem item=new SearchResultItem();
                    item.keyword_$eq(keyword);
                    item.srpId_$eq(srpId);
                    item.url_$eq(navi.url());
                    navi_fragment=new ChatRoomFragment(item);
                    navi_fragment.type = type;
                    navi_fragment.keyword = keyword;
                    navi_fragment.srpId = srpId;
	        		
	        	} else if("兴趣圈精华区".equals(category)) {
                    // The two circle fragments get interestId through arguments rather than
                    // fields, and CircleBarFragment also gets the title.
                    Bundle b = new Bundle();
                    b.putLong("interest_id",interestId);
                    navi_fragment = new EssencePostFragment();
                    navi_fragment.setArguments(b);
	        		
	        	} else if("兴趣圈圈吧".equals(category)) {
                    Bundle b = new Bundle();
                    b.putLong("interest_id",interestId);
                    b.putString("title", title);
                    navi_fragment = new CircleBarFragment();
                    navi_fragment.setArguments(b);
	        		
	        	} else {
	        		navi_fragment = new CommonFragment(getActivity(), navi);
	                navi_fragment.type = type;
	                navi_fragment.keyword = keyword;
	                navi_fragment.srpId = srpId;
	                
	        	}
	           
            }
        	
            fragments.add(navi_fragment);
        }
        // With an empty bar list the pager gets no adapter and nothing is loaded.
        if (fragments.size() > 0) {
            pagerAdapter.setFragments(fragments);
            innerViewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            innerViewPager.setCurrentItem(0);
            // Called directly, not left to the page listener, so the first tab loads even though
            // page 0 was already the current index.
            loadCurrentFragment();
        }
    }
    /**
     * Loads the visible tab once, guarded by its hasLoaded flag; MySharesFragment and
     * ChatRoomFragment are never loaded from here.
     */
    final void loadCurrentFragment()
    {
    	SRPFragment srp = getCurrentFragment();
    	if (!srp.hasLoaded && !(srp instanceof MySharesFragment) && !(srp instanceof ChatRoomFragment)) {
    		srp.loadData();
    	}
    }
	/**
	 * Reads nine values from the reply body, and every key must be present in the body object for
	 * its getAs call to succeed.
	 */
	public void getCircleMenuSuccess(ApiResponse request, RequestStatus status) {
         menuInfo =  new CircleIndexMenuInfo();
         // The button is enabled before publishPanel is assigned, but both happen in this same
         // call.
         interestButton.setClickable(true);
        menuInfo.setAdmin(request.getBody().getAsJsonObject().get("isAdmin").getAsBoolean());
        menuInfo.setAtCount(request.getBody().getAsJsonObject().get("atCount").getAsLong());
        menuInfo.setMemberCount(request.getBody().getAsJsonObject().get("memberCount").getAsLong());
        menuInfo.setInterestDesc(request.getBody().getAsJsonObject().get("interestDesc").getAsString());
        menuInfo.setInterestLogo(request.getBody().getAsJsonObject().get("interestLogo").getAsString());
        menuInfo.setInterestName(request.getBody().getAsJsonObject().get("interestName").getAsString());
        menuInfo.setInterestType(request.getBody().getAsJsonObject().get("interestType").getAsInt());
        menuInfo.setInterestId(request.getBody().getAsJsonObject().get("interestId").getAsLong());
        menuInfo.setGotoHtml(request.getBody().getAsJsonObject().get("gotoHtml").getAsBoolean());
        publishPanel = new PublishPanel(getActivity(), menuInfo, srpId);
        // A title from the arguments is kept. Otherwise the circle's name becomes the title and is
        // shown in the activity's title bar.
        if (title == null) {
            title = menuInfo.getInterestName();
            ((TextView) getActivity().findViewById(R.id.activity_bar_title)).setText(title);
        }
	}
	/**
	 * Returns null if the adapter lookup throws, for example while pagerAdapter has no fragments
	 * yet.
	 */
	private SRPFragment getCurrentFragment() {
		SRPFragment f = null;
		try {
			f = (SRPFragment) pagerAdapter
					.getItem(innerViewPager.getCurrentItem());
		} catch (Exception e) {
			// nothing
		}
		return f;
	}
}
