/*
 * Lists the names of the entries in the app's external downloads folder as plain text rows, and
 * switches the loading view to its empty state when the folder has none.
 */
package com.veldania.souyue.circle.activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.ui.LoadingView;

import java.io.File;

/**
 * The names of the files the app has downloaded (its downloads folder).
 */
public class MyDownLoadActivity extends RightSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_list_screen);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.my_info_download);
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		// getExternalFilesDir returns null when external storage is unavailable, and list()
		// returns null on an I/O error; both cases fall back to an empty array, so the adapter and
		// the length check below never see null.
		String[] names = dir == null || dir.list() == null ? new String[0] : dir.list();
		((ListView) findViewById(R.id.me_list)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
		loadingView = new LoadingView(this, findViewById(R.id.ll_data_loading));
		if (names.length == 0) {
			loadingView.showEmpty();
		} else {
			loadingView.hideLoading();
		}
	}
}
