package com.veldania.souyue.activity;

import com.veldania.souyue.ui.LoadingView;

final class PlazaSubscribeRankActivity$4
  implements LoadingView.LoadingListener
{
  final PlazaSubscribeRankActivity activity;

  PlazaSubscribeRankActivity$4(PlazaSubscribeRankActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onRetry()
  {
    // The retry goes through loadSrp's guard, so it sends nothing once data exists.
    this.activity.loadSrp();
    this.activity.srpLoadingHelper.showLoading();
  }
}
