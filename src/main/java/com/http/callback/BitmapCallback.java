package com.http.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.http.status.RequestStatus;

/**
 * Hears how an image fetch went: the bitmap (null when it failed) and the request's status, whose
 * code is 200 when the image came.
 */
public abstract class BitmapCallback {

	protected abstract void callback(String url, ImageView view, Bitmap bitmap, RequestStatus status);

	/** Hands the result to {@link #callback}; ActivityHelper calls it on the main thread. */
	public final void deliver(String url, ImageView view, Bitmap bitmap, RequestStatus status) {
		callback(url, view, bitmap, status);
	}
}
