package com.veldania.souyue.ent.bitmap;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A background job with its result handed to the main thread: execute runs doInBackground on a
 * small shared pool of threads, then onPostExecute on the main thread. A job that throws logs
 * the error and delivers nothing.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	private static final String TAG = "AsyncTask";

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				private int count;

				@Override
				public synchronized Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "ent-task-" + (++count));
					thread.setDaemon(true);
					return thread;
				}
			});

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/** Runs on a background thread with the arguments given to execute. */
	protected abstract Result doInBackground(Params... params);

	/** Runs on the main thread with the result of doInBackground. */
	protected void onPostExecute(Result result) {
	}

	/** Starts the job; returns this task. */
	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Result result;
				try {
					result = doInBackground(params);
				} catch (RuntimeException e) {
					Log.e(TAG, "background job failed", e);
					return;
				}
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}
}
