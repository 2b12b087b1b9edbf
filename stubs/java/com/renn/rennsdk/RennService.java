package com.renn.rennsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Renren SDK's request service: no server is reached. a(param, callback) sends a
 * photo upload; each one is kept in {@link #uploaded} and the callback hears, on the main thread,
 * what the service reports: onSuccess, unless a test set the next answer to {@link #FAIL}.
 */
public class RennService {

	public static final int OK = 0;
	public static final int FAIL = 1;

	public static final List<com.renn.rennsdk.param.a_2> uploaded = new ArrayList<com.renn.rennsdk.param.a_2>();

	private static int next = OK;

	public static synchronized void answerNext(int outcome) {
		next = outcome;
	}

	public static synchronized void reset() {
		uploaded.clear();
		next = OK;
	}

	public void a(com.renn.rennsdk.param.a_2 param, final c_2.a_2 callback) {
		final int outcome;
		synchronized (RennService.class) {
			outcome = next;
			next = OK;
			if (outcome == OK) {
				uploaded.add(param);
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (outcome == OK) {
					callback.onSuccess(new e(200, "{}"));
				} else {
					callback.a("upload_failed", "发送失败");
				}
			}
		});
	}
}
