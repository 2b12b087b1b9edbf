/*
 * Shows a single-entry SRP page built from the first item of the search result. The logo and
 * description come from that item. One button opens the item's URL in XiaoDanganWebActivity; the
 * other opens DimensionalCodeActivity with the keyword, the srp id and the logo image URL. Data
 * arrives through the SRPFragment load path. loadData replays a result already held instead of
 * requesting again, and searchResultSuccess fills the views that initViews looked up.
 */
package com.veldania.souyue.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.ActivityHelper;
import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.activity.DimensionalCodeActivity;
import com.veldania.souyue.activity.XiaoDanganWebActivity;
import com.veldania.souyue.im.util.ImageOptions;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.utils.AppConfig;

public class XiaoDanganFragment extends SRPFragment implements View.OnClickListener{
	
	
    private ImageView logoView;
    private TextView descriptionView;
    private String detailUrl;
    private View qrButton;
    private TextView moreButton;
    
    private String imageUrl;
	
    public XiaoDanganFragment() {
        super();
    }
	
    public XiaoDanganFragment(Context ctx, NavigationBar nav){
        super(ctx, nav);
    }
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, 
			final Bundle savedInstanceState) {
		if (null != savedInstanceState) {
	        // Restores the navigation bar saved under "nav", which initViews passes to the loading
	        // view setup.
	        navigationBar = (NavigationBar) savedInstanceState.getSerializable("nav");
        }
		View view = View.inflate(activity, R.layout.list_item_xiaodangan, null);
		initViews(view);
		return view;
	}
	
	@Override
	public final void loadData(){
	    // A result already held is shown again directly; searchResultSuccess here does not read
	    // the status, so null is passed.
	    if(searchResult != null)
	        searchResultSuccess(searchResult, null);
	    else
	        super.loadData();
	}

	@Override
	protected final void initViews(View view) {
		logoView = (ImageView)view.findViewById(R.id.iv_logo);
		descriptionView = (TextView)view.findViewById(R.id.tv_description);
		
		moreButton = (TextView)view.findViewById(R.id.btn_more);
		moreButton.setOnClickListener(this);
		
		qrButton = view.findViewById(R.id.btn_create_qr);
		qrButton.setOnClickListener(qrClickListener);

		setupLoadingView(view.findViewById(R.id.ll_data_loading), navigationBar);
		
	}
	
	/**
	 * Passes imageUrl, which is null until a result with an image has loaded while image loading
	 * is enabled.
	 */
	View.OnClickListener qrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	Intent i=new Intent(getActivity(), DimensionalCodeActivity.class);
    		i.putExtra("k", getKeyword());
    		i.putExtra("id", getSrpId());
    		i.putExtra("url", imageUrl);
    		getActivity().startActivity(i);
        }
    };
	
	@Override
	public void searchResultSuccess(SearchResult result, RequestStatus status) {
		searchResult = result;
		loadingView.hideLoading();
		// With no items, the views keep their current content and the buttons keep any earlier
		// URL.
		if (result.items().size() == 0)
			return;
		SearchResultItem item = (SearchResultItem) result.items().get(0);
		detailUrl = item.url();
		AppConfig.getInstance();
		// When images are turned off, the logo is hidden; otherwise the item's first image, if
		// there is one, is loaded into it.
		if(AppConfig.isLoadImage()){
		    new ActivityHelper(activity);
		    if (item.image().size()> 0){
		    		imageUrl = (String) item.image().get(0);
		    }
		    PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, imageUrl, logoView, ImageOptions.DEFAULT_OPTIONS);
		 }else{
		     logoView.setVisibility(View.GONE);
		 }

		descriptionView.setText(item.description());
	}
	
	@Override
	public final void onRequestFailed(String url, RequestStatus error) {
		loadingView.showNetError();
	}
	
	@Override
	public void onClick(View v) {
	    // Until a result with a URL has loaded, tapping the button does nothing.
	    if(!TextUtils.isEmpty(detailUrl)){
            Intent intent = new Intent();
            intent.setClass(activity, XiaoDanganWebActivity.class);
            intent.putExtra("url", detailUrl);
            intent.putExtra("keyword", getKeyword());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
	    
	}

}
