package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.api.EntDataService;

/**
 * The mall's introduction: its page on the mall's web server (EntDataService.buildEntInfoUrl)
 * under the title bar. The other pages of that server shown in a tab (news, products) extend it
 * and name their own address in {@link #pageUrl()}.
 */
public class EntInfoFragment extends BaseFragment {

	protected WebView webView;

	/**
	 * The category of a category page (news, goods), from the argument "cate_id". Kept apart from
	 * the arguments too: the mall's main screen replaces a tab's arguments with its own (title)
	 * before adding it.
	 */
	protected long cateId;

	/** Makes fragment the page of category cate_id, titled name. */
	static EntInfoFragment forCategory(EntInfoFragment fragment, long cate_id, String name) {
		fragment.cateId = cate_id;
		Bundle args = new Bundle();
		args.putLong("cate_id", cate_id);
		args.putString("title", name);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null && args.containsKey("cate_id")) {
			cateId = args.getLong("cate_id");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.ent_web_fragment, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
		webView = (WebView) rootView.findViewById(R.id.ent_web_view);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		// Links open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		loadData();
	}

	/** The address of the page shown. */
	protected String pageUrl() {
		return EntDataService.buildEntInfoUrl();
	}

	@Override
	protected void loadData() {
		webView.loadUrl(pageUrl());
	}
}
