/*
 * Shows the image whose URL is in the intent's HeadImgActivity extra, loaded as an HTTP image into
 * the layout's image view; a tap on the image finishes the activity.
 */
package com.veldania.souyue.im.ac;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.im.util.PhotoUtils;

/**
 * A user's avatar (the "HeadImgActivity" extra) over the whole screen; a tap closes it.
 */
public class HeadImgActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_head_img);
		ImageView image = (ImageView) findViewById(R.id.im_head_img);
		// The extra key is the literal string "HeadImgActivity", so a caller must put the URL
		// under exactly that key.
		PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, getIntent().getStringExtra("HeadImgActivity"), image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
