package com.veldania.souyue.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.fightvison.R;

/**
 * Controller of a loading overlay; it is not a View itself. It fills the view it is given (when
 * that is a ViewGroup) with R.layout.loading_view and switches it between loading, net error,
 * empty and hidden. In the net error state a click on the view shows loading again and runs the
 * LoadingListener. With a null view nothing is shown; only isLoading is kept.
 */
public class LoadingView {

	/**
	 * Run when the user taps the net error view.
	 */
	public interface LoadingListener {
		void onRetry();
	}

	/** The view handed in; callers bring it to the front over their content. */
	public View layout;

	/** True while the loading state is shown. */
	public boolean isLoading;

	private ProgressBar progressBar;
	private TextView textView;
	private LoadingListener loadingListener;
	private boolean netError;

	/**
	 * Starts in the loading state.
	 */
	public LoadingView(Context context, View view) {
		this(context, view, null);
	}

	/**
	 * A visibility of "GONE" starts hidden; any other value starts in the loading state.
	 */
	public LoadingView(Context context, View view, String visibility) {
		layout = view;
		if (layout instanceof ViewGroup) {
			LayoutInflater.from(context).inflate(R.layout.loading_view, (ViewGroup) layout, true);
			progressBar = (ProgressBar) layout.findViewById(R.id.loading_view_progress);
			textView = (TextView) layout.findViewById(R.id.loading_view_text);
		}
		if (layout != null) {
			// Also keeps taps from reaching the content under the overlay.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (netError && loadingListener != null) {
						showLoading();
						loadingListener.onRetry();
					}
				}
			});
		}
		if ("GONE".equals(visibility)) {
			hideLoading();
		} else {
			showLoading();
		}
	}

	public void setLoadingListener(LoadingListener listener) {
		this.loadingListener = listener;
	}

	public void showLoading() {
		isLoading = true;
		netError = false;
		show(true, R.string.loading_view_loading);
	}

	public void hideLoading() {
		isLoading = false;
		netError = false;
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the failure text; a tap on it retries.
	 */
	public void showNetError() {
		isLoading = false;
		netError = true;
		show(false, R.string.loading_view_net_error);
	}

	public void showEmpty() {
		isLoading = false;
		netError = false;
		show(false, R.string.loading_view_empty);
	}

	private void show(boolean progress, int textId) {
		if (layout == null) {
			return;
		}
		if (progressBar != null) {
			progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
		}
		if (textView != null) {
			textView.setText(textId);
		}
		layout.setVisibility(View.VISIBLE);
	}
}
