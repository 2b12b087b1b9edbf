/*
 * Builds a looping image-banner header. bind inflates the layout, sizes the pager, attaches the
 * adapter and touch listener, adds one dot per item and schedules the first auto-advance. The
 * handler moves the pager one page every 3000 ms while the paused flag is clear;
 * BannerTouchListener and pause/resumeAutoScroll set and clear that flag. With two or more items
 * the adapter reports a huge page count and maps each page back to an item by modulo. bind must
 * run first, since it creates the context, views and adapter the other members use.
 */
package com.veldania.souyue.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.http.ActivityHelper;
import com.veldania.fightvison.R;
import com.veldania.souyue.im.util.ImageOptions;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.PlazaHome;
import com.veldania.souyue.utils.AppConfig;

import java.util.List;

public final class BannerHeader {

	private List items;
	/**
	 * Package-visible so BannerClickListener can start activities from it; it stays null until
	 * bind runs.
	 */
	Context context;
	private LayoutInflater inflater;
	public ImageViewPager pager;
	private LinearLayout dotsLayout;
	private BannerPagerAdapter pagerAdapter;
	public ActivityHelper bannerLoader;

	/**
	 * Quintic ease-out curve: it maps 0 to 0 and 1 to 1 and rises fast early, e.g. t=0.5 gives 1 +
	 * (-0.5)^5 = 0.96875.
	 */
	private static final Interpolator interpolator = new Interpolator() {
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int cur = pager.getCurrentItem();
			// Each message advances one page, and only when there is more than one page and
			// scrolling is not paused; an animated advance queues the next message through
			// startAutoScroll.
			if (pagerAdapter.getCount() > 1 && !paused) {
				cur++;
				if (cur == pagerAdapter.getCount()) {
					pager.setCurrentItem(0, false);
				} else {
					pager.setCurrentItem(cur, true);
					startAutoScroll();
				}
			}
		}
	};

	/**
	 * Set by touch-down and pauseAutoScroll; a handler message that arrives while it is set does
	 * nothing.
	 */
	protected boolean paused = false;

	public final View bind(Context context, List items) {
		this.items = items;
		this.context = context;
		DisplayMetrics displayMetrics = this.context.getResources()
				.getDisplayMetrics();
		int widthPixels = displayMetrics.widthPixels;

		inflater = LayoutInflater.from(context);
		View container = inflater.inflate(R.layout.plaza_home_header_view, null);
		pager = (ImageViewPager) container
				.findViewById(R.id.plaza_home_header_pager);
		dotsLayout = (LinearLayout) container
				.findViewById(R.id.plaza_home_header_pager_dote);
		// Height is 0.375 of the screen width, an 8:3 banner; a 1080-pixel-wide screen gives 405
		// pixels.
		pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (widthPixels * 0.375)));

		bannerLoader = new ActivityHelper(this.context);
		pager.setPageMargin(1);
		pagerAdapter = new BannerPagerAdapter();
		pager.setAdapter(pagerAdapter);
		pager.setOnTouchListener(new BannerTouchListener(this));
		// bind calls size() on the list directly, so it expects a non-null list.
		buildDots(this.items.size());
		startAutoScroll();
		return container;
	}

	final void startAutoScroll() {
		if (items != null && items.size() > 1) {
			// Removing any pending message first keeps at most one advance queued, so repeated
			// calls restart the 3-second delay instead of stacking.
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 3000);
		}
	}

	private void buildDots(int size) {
		dotsLayout.removeAllViews();
		if (size > 1) {
			LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lyp.setMargins(10, 0, 10, 0);
			for (int i = 0; i < size; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(lyp);
				imageView.setBackgroundResource(R.drawable.selector_dot);
				dotsLayout.addView(imageView);
			}
			int index = pager.getCurrentItem();
			// The dots use a selector drawable; the disabled state marks the current page.
			selectDot(index);
		}
	}

	public final void selectDot(int position) {
		int length = dotsLayout.getChildCount();
		for (int i = 0; i < length; i++) {
			ImageView imageView = (ImageView) dotsLayout.getChildAt(i);
			// The modulo folds the pager's large page index onto the dot count, e.g. page 7 with 3
			// dots highlights dot 1.
			if (i == position % length) {
				imageView.setEnabled(false);
			} else {
				imageView.setEnabled(true);
			}
		}
	}

	public final void pauseAutoScroll() {
		paused = true;
		handler.removeMessages(0);
	}

	/**
	 * Acts only after a pause, so calling it while scrolling is already running does not restart
	 * the delay.
	 */
	public final void resumeAutoScroll() {
		if (paused) {
			paused = false;
			startAutoScroll();
		}
	}

	public final class BannerPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// With 0 or 1 item the count is the real size and nothing loops; with more,
			// Integer.MAX_VALUE pages let the pager keep scrolling forward through the items.
			return items.size() <= 1 ? items.size() : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = inflater.inflate(R.layout.plaza_home_header_item, null);
			// Page index modulo list size picks the banner, so page 5 of 3 banners shows banner 2.
			PlazaHome.HomeBanner item = (PlazaHome.HomeBanner) items.get(position % items.size());
			ImageView imageView = (ImageView) v.findViewById(R.id.plaza_home_header_item_img);
			TextView textView = (TextView) v.findViewById(R.id.plaza_home_header_item_text);
			AppConfig.getInstance();
			// Show the banner image when images are enabled, otherwise its title
			if (AppConfig.isLoadImage()) {
				PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, item.imageUrl, imageView, ImageOptions.DEFAULT_OPTIONS);
				textView.setVisibility(View.GONE);
			} else {
				textView.setVisibility(View.VISIBLE);
				textView.setText(item.title);
			}
			// Each page gets its own listener bound to its banner, so a tap opens that banner's
			// target.
			v.setOnClickListener(new BannerClickListener(BannerHeader.this, item));
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}
}
