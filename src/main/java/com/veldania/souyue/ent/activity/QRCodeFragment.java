/*
 * Fills a simple screen with the open mall's name and the shareable link of its home page, both
 * read from EntUiHelper once the host activity is created. onCreateView inflates the layout into
 * rootView. onActivityCreated then finds the two text views in it and calls loadData, which needs
 * those fields to be set first.
 */
package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.ent.ui.EntUiHelper;

/**
 * The open mall's address to pass on ("QRCode" menu entry): its name and the link of its home
 * page (EntUiHelper.buildShareUrl).
 */
public class QRCodeFragment extends BaseFragment {

	private TextView mallNameView;
	private TextView urlView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.ent_qrcode_fragment, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The back button is wired only when the base class found one; tapping it closes the whole
		// hosting activity, not just this fragment.
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
		mallNameView = (TextView) rootView.findViewById(R.id.ent_qrcode_mall_name);
		urlView = (TextView) rootView.findViewById(R.id.ent_qrcode_url);
		loadData();
	}

	@Override
	protected void loadData() {
		mallNameView.setText(EntUiHelper.getMallName());
		urlView.setText(EntUiHelper.buildShareUrl(activity));
	}
}
