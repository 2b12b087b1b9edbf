package com.veldania.souyue.activity;

import android.widget.ListView;

import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;

final class PlazaSelfCreateActivity$1
  implements PullToRefreshBase.OnRefreshListener<ListView>
{
  final PlazaSelfCreateActivity activity;

  PlazaSelfCreateActivity$1(PlazaSelfCreateActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onRefresh(PullToRefreshBase<ListView> refreshView)
  {
    // Pull-to-refresh always restarts from start 0, the first page, whatever was loaded before.
    this.activity.requestFromId(0L);
  }
}
