package com.veldania.souyue.activity;

import com.veldania.souyue.ui.LoadingView;

final class PlazaSubscribeRankActivity$5
  implements LoadingView.LoadingListener
{
  final PlazaSubscribeRankActivity activity;

  PlazaSubscribeRankActivity$5(PlazaSubscribeRankActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onRetry()
  {
    // The retry goes through loadRss's guard, so it sends nothing once data exists.
    this.activity.loadRss();
    this.activity.rssLoadingHelper.showLoading();
  }
}
