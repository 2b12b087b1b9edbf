/*
 * Base fragment that reads an optional back-button flag and title from its arguments in onCreate.
 * In onActivityCreated it wires them into the header found under rootView and sets up a loading
 * panel whose retry calls the subclass's loadData. Subclasses must assign rootView before
 * onActivityCreated runs; if it is null, no header or loading wiring happens. The ResponseCallback
 * methods are empty defaults for subclasses to override.
 */
package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.api.EntApi;
import com.veldania.souyue.net.request.ApiRequest;
import com.veldania.souyue.net.request.ResponseCallback;
import com.veldania.souyue.ui.LoadingView;

public abstract class BaseFragment extends Fragment implements ResponseCallback
{
	protected FragmentActivity activity;
	/**
	 * Stays false, so the back button is hidden, when the arguments lack isShowBackBtn.
	 */
	protected boolean showBackButton = false;
	protected View rootView;
	protected TextView titleView;
	protected LoadingView loadingView;
	protected Button backButton;

	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null)
		{
			if (bundle.containsKey("isShowBackBtn"))
			{
				showBackButton = bundle.getBoolean("isShowBackBtn");
			}
			if (bundle.containsKey("title"))
			{
				title = bundle.getString("title");
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		activity = getActivity();

		if (rootView != null)
		{
			titleView = (TextView) rootView.findViewById(R.id.main_head_title);
			if (titleView != null && title != null)
			{
				titleView.setText(title);
			}
			backButton = (Button) rootView.findViewById(R.id.btn_goback);
			if (backButton != null)
			{
				backButton.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
			}
			View loading = rootView.findViewById(R.id.ll_data_loading);

			if (loading != null)
			{
				loadingView = new LoadingView(activity, loading);
				loadingView.setLoadingListener(new LoadingView.LoadingListener()
				{
					@Override
					public void onRetry()
					{
						loadData();
					}
				});
				// The panel starts in the loading state and switches straight to the network error
				// when offline; its retry button then calls loadData.
				loadingView.showLoading();

				if (!EntApi.isNetworkAvailable(activity))
				{
					loadingView.showNetError();
				}
			}

		}
	}

	protected abstract void loadData();

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSuccess(ApiRequest _request)
	{

	}

	@Override
	public void onError(ApiRequest _request)
	{

	}
}
