package com.veldania.souyue.activity;

import android.widget.ListView;

import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;

final class PlazaHotShareActivity$1
  implements PullToRefreshBase.OnRefreshListener<ListView>
{
  final PlazaHotShareActivity activity;

  PlazaHotShareActivity$1(PlazaHotShareActivity activity)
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
