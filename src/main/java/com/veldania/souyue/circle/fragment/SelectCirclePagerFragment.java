/*
 * Shows one page of recommended circles in a grid and reports check changes on them to a listener.
 * On creation it asks ApiRequests for the page numbered pageIndex + 1, nine circles per page,
 * through a NewsRequest that wraps this fragment. The reply comes back to
 * getRecommendCirclesSuccess or onRequestFailed. The success handler stores the list, fills the
 * adapter, and tells the parent activity the load state and the total page count. Each bound
 * item's frame carries its interest id as a tag, so a click reports the checked state and that id
 * to the listener, which onAttach sets to the parent activity.
 */
package com.veldania.souyue.circle.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.fightvison.R;
import com.veldania.souyue.circle.activity.SelectCircleActivity;
import com.veldania.souyue.circle.model.RecommendCircle;
import com.veldania.souyue.circle.view.CheckableFrameLayout;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.ApiResponse;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.net.RequestCallback;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.circle.util.DensityUtils;
import com.http.ActivityHelper;
import com.http.status.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Displays one page of the recommended circles listed in {@link SelectCircleActivity}.
 */
public class SelectCirclePagerFragment extends Fragment implements RequestCallback {
	
	private GridView gridView;
	private CircleAdapter adapter;
	private ImageLoader imageLoader;
	
	private ActivityHelper activityHelper;
    /**
     * Set to the host activity in onAttach; setSelectionListener replaces it afterwards.
     */
    private SelectionListener listener;	
	private List<RecommendCircle> circles;
    private CheckClickListener clickListener;
    
    private int pageIndex;
    private boolean checkable; // whether the item in this page can be selected
	/**
	 * Handed to ApiRequests so that results are delivered back to this fragment's callback
	 * methods.
	 */
	private NewsRequest responseCallback;
	
	private SelectCircleActivity parentActivity;
	
	private int screenHeight;
	private int headerHeight;
	private int footerHeight;
	private int verticalSpacing;
	private int itemHeight;
	
	/**
	 * Interface implemented by components who want to listen to the change of check status of 
	 * the interests in this page.
	 */
	public interface SelectionListener
	{
		public void onCheckChanged(boolean isChecked, String interest_id);
	}
	
	/** The system's form, which rebuilds a page after its activity is recreated; onAttach takes the rest. */
	public SelectCirclePagerFragment()
	{
		this.checkable = true;
	}

	/**
	 * Stores the page index in the arguments bundle, because onAttach reads it back from there.
	 */
	public SelectCirclePagerFragment(int pageIndex, SelectCircleActivity parentFragment)
	{
		this.pageIndex = pageIndex;
		this.parentActivity = parentFragment;
		this.checkable = true;
		Bundle arguments = new Bundle();
		arguments.putInt("pageIndex", pageIndex);
		setArguments(arguments);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Reads the index from the arguments, which the system keeps when it rebuilds the
		// fragment.
		pageIndex = getArguments().getInt("pageIndex");
		// The cast requires the host to be a SelectCircleActivity.
		parentActivity = (SelectCircleActivity) activity;
		listener = parentActivity;
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		responseCallback = new NewsRequest(this);
		
		// The field is only filled by a successful reply, so a request is sent while no list has
		// arrived yet.
		if(circles == null)
			loadCircles();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		activityHelper = new ActivityHelper(getActivity());
		imageLoader = ImageLoader.getInstance();
		
		gridView = (GridView)inflater.inflate(R.layout.circle_select_pager_item, null);
		
		clickListener = new CheckClickListener();
		// The list may still be null here; getCount then returns 0 until setCircles supplies data.
		adapter = new CircleAdapter(circles);
		
		Context activity = getActivity();
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) activity.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		headerHeight = DensityUtils.dipToPx(getActivity(), 36) + 
		  			DensityUtils.spToPx(getActivity(), 24);
		footerHeight = DensityUtils.dipToPx(getActivity(), 120);
		itemHeight = DensityUtils.dipToPx(getActivity(), 81) +
				DensityUtils.spToPx(getActivity(), 14);
		// Splits the space left after the header, the footer and three rows into three gaps, using
		// integer division. Example at a density and font scale of 3 on a 1920 px screen: header
		// 108+72=180, footer 360, item 243+42=285, so (1920-180-360-855)/3 = 175.
		verticalSpacing = (screenHeight - headerHeight - footerHeight - itemHeight * 3) / 3;

		gridView.setVerticalSpacing(verticalSpacing);
		gridView.setAdapter(adapter);
		
		
		return gridView;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	public final void setSelectionListener(SelectionListener listener)
	{
		this.listener = listener;
	}
	
	final class CircleAdapter extends BaseAdapter
	{
		private List<RecommendCircle> circles;
		private List<View> itemViews = new ArrayList<View>();
		private View firstItemView;
		
		public CircleAdapter(List<RecommendCircle> circles)
		{
			this.circles = circles;
		}
		
		@Override
		public final int getCount()
		{
			return circles == null ? 0 : circles.size();
		}

		@Override
		public final Object getItem(int position) {

			// Indexes itemViews, which grows by one on every bindCircle call in bind order,
			// including rebinds of recycled views.
			return itemViews.get(position);
		}

		@Override
		public final long getItemId(int position) {
			
			return position;
		}
		
		
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.circle_select_gird_item, null);
			}
			
			// Position 0 is bound late. Its view is remembered and filled with circle 0 only when
			// position 1 is bound. Both reads use the fragment's list, not the adapter's copy.
			if (position != 0) {
				bindCircle(convertView, SelectCirclePagerFragment.this.circles.get(position));
				if (position == 1) {
					bindCircle(firstItemView, SelectCirclePagerFragment.this.circles.get(0));
				}
			}
			
			if (position == 0) {
				// With a single circle, position 1 never comes, so position 0 is bound at once.
				if(SelectCirclePagerFragment.this.circles.size() == 1){
					bindCircle(convertView, SelectCirclePagerFragment.this.circles.get(position));
				}else{
					// 0 位置的最后加载 显示
					firstItemView = convertView;
				}
			}
				
			return convertView;
		}
		
		private void bindCircle(View view, RecommendCircle circle) {
			
			ImageView circleLogo = (ImageView) view.findViewById(R.id.iv_select_circle_icon);
			TextView circleName = (TextView) view.findViewById(R.id.tv_select_circle_name);
			CheckableFrameLayout checkableFrameLayout = (CheckableFrameLayout)view.findViewById(R.id.lf_select_circle_icon);
			// The item root is cast to Checkable, so the inflated grid item layout must implement
			// it.
			checkableFrameLayout.setCheckableView((Checkable)view);
			// The selection state comes from the parent activity, so a check survives rebinding
			// and paging.
			boolean isChecked = parentActivity.isCircleSelected(circle.getInterest_id());
            if (isChecked) {
				checkableFrameLayout.setChecked(true);
			}
			checkableFrameLayout.setOnClickListener(clickListener);
			// CheckClickListener reads this tag back as the interest id it reports.
			checkableFrameLayout.setTag(circle.getInterest_id());
			itemViews.add(view);
			
			circleName.setText(circle.getInterest_name());
			String logoUrl = circle.getInterest_logo();
			// The logo is only loaded when a URL is present.
			if (StringUtils.isNotEmpty(logoUrl)) {
				imageLoader.displayImage(logoUrl, circleLogo);
			}
		}
		
		public final void setCircles(List<RecommendCircle> circles)
		{
			this.circles = circles;
			notifyDataSetChanged();
		}
	}
	

	/**
	 * Load circles asynchronously.
	 */
	public final void loadCircles()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		// The server page number is one-based: index 0 asks for pno 1. A psize of 9 matches the 9
		// used in the page count.
		params.put("pno", pageIndex + 1);
		params.put("psize", 9);
		
		ApiRequests.getInstance().getRecommendCircles(responseCallback, params);
	}
    
	public void getRecommendCirclesSuccess(ApiResponse res,
			RequestStatus rs) {
		
		JSONObject jsonObject = JSON.parseObject(res.getBody().toString());
		if (jsonObject != null) {
			
			// Ceiling division of totalNum by 9. For example, 19 gives 18/9+1=3, 9 gives 1, and 0
			// gives -1/9+1=1, because Java division truncates toward zero.
			int totalPageCount = (jsonObject.getIntValue("totalNum") - 1) / 9 + 1;
			List<RecommendCircle> circles = JSON.parseArray(jsonObject.getString("interestList"), RecommendCircle.class);
			if (circles != null && circles.size() > 0) {
				// Even with a non-empty list, the parent shows the load error state when the
				// network is unavailable.
				if (!EntApi.isNetworkAvailable(getActivity())) {
					parentActivity.showLoadError();
				} else {
					parentActivity.showLoaded();
				}
				
				this.circles = circles;
				adapter.setCircles(circles);									
			} else {
				parentActivity.showEmpty();
			}
			
			// The page count is reported whether or not this page had circles.
			parentActivity.setPageCount(totalPageCount);
			
		} else {
			parentActivity.showLoadError();
		}
	}

	@Override
	public final void onRequestFailed(String methodName, RequestStatus rs)
	{
		Toast.makeText(getActivity(), "获取兴趣圈列表失败！", Toast.LENGTH_SHORT).show();
		parentActivity.showLoadError();
	}
	
    final class CheckClickListener implements View.OnClickListener
	{
		@Override
		public final void onClick(View v) {
			
			// setCheckable(false) silences all reports. Non-Checkable views are ignored too.
			if (!checkable || !(v instanceof Checkable)) //It's not a checkable view
				return;
			
			Checkable checkView = (Checkable)v;
			// Reports the view's checked state as read at click time, together with the id from
			// its tag.
			if(listener != null)
				listener.onCheckChanged(checkView.isChecked(), (String)v.getTag());
		}
	}


	/**
	 * While false, clicks on items are not forwarded to the listener.
	 */
	public final void setCheckable(boolean checkable)
	{
		this.checkable = checkable;
	}
}
