/*
 * Hosts a FavoriteFragment declared in the layout and loads it once when created. It reloads the
 * fragment whenever a broadcast with action "favorite_refresh_action" arrives. The receiver is
 * registered in onCreate and unregistered in onDestroy, so refreshes happen only while the
 * activity exists.
 */
package com.veldania.souyue.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.veldania.fightvison.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.fragment.FavoriteFragment;

public class MyFavoriteActivity extends RightSwipeActivity implements
		View.OnClickListener {
	private FavoriteFragment favoriteFragment;
	
	  private BroadcastReceiver refreshReceiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Both the action and a non-null fragment are checked before refreshing.
				if("favorite_refresh_action".equals(action) && favoriteFragment!=null){
					favoriteFragment.refresh();
				}
			}
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_favorite);
		// The layout must declare the fragment under R.id.my_favorite, because loadData is called
		// with no null check.
		favoriteFragment = (FavoriteFragment) getSupportFragmentManager()
				.findFragmentById(R.id.my_favorite);
		favoriteFragment.loadData();
			
			IntentFilter filter=new IntentFilter();
			filter.addAction("favorite_refresh_action");
			registerReceiver(refreshReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Every click is handled as a back press by the base class.
		super.onBackPressClick(v);
	}

	@Override
	protected void onDestroy() {
		try{
			// Unregistering is wrapped so that an exception is printed and super.onDestroy still
			// runs.
			if(refreshReceiver!=null)unregisterReceiver(refreshReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
