/*
 * Builds a ViewPager in code with one ImageView per picture address from the serialized
 * "touchGalleryItems" extra, loading each picture over HTTP. The pager opens at the gallery's
 * click index. The pager creates and removes pages as it scrolls, so only pages near the current
 * one hold views.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.im.util.ImageOptions;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.TouchGallerySerializable;

import java.util.List;

/**
 * The pictures of a page ("touchGalleryItems"), one per page, opened on the one tapped.
 */
public class TouchGalleryActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TouchGallerySerializable gallery = (TouchGallerySerializable) getIntent().getSerializableExtra("touchGalleryItems");
		final List<String> items = gallery.getItems();
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView itself, so an identity comparison is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(TouchGalleryActivity.this);
				PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, items.get(position), image, ImageOptions.DEFAULT_OPTIONS);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the view here pairs with addView in instantiateItem; without it,
				// discarded pages would stay in the container.
				container.removeView((View) object);
			}
		});
		// Set after the adapter so that the index is checked against a known page count.
		pager.setCurrentItem(gallery.getClickIndex());
		setContentView(pager);
	}
}
