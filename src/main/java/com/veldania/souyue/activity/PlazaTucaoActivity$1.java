package com.veldania.souyue.activity;

import android.widget.ListView;

import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;

final class PlazaTucaoActivity$1
  implements PullToRefreshBase.OnRefreshListener<ListView>
{
  final PlazaTucaoActivity activity;

  PlazaTucaoActivity$1(PlazaTucaoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onRefresh(PullToRefreshBase<ListView> refreshView)
  {
    // Pull-to-refresh always restarts from start 0, the first page, whatever was shown.
    this.activity.requestFromId(0L);
  }
}
