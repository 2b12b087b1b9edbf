package com.veldania.souyue.activity;

import com.veldania.souyue.view.ScrollLayout;

final class PlazaSubscribeRankActivity$1
  implements ScrollLayout.OnScreenChangeListener
{
  final PlazaSubscribeRankActivity activity;

  PlazaSubscribeRankActivity$1(PlazaSubscribeRankActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onScreenChange(int currentIndex)
  {
    // Keeps the tab header and fetch in step when the page is swiped; only indices 0 and 1 act.
    if (currentIndex == 0) {
      this.activity.showSrpTab();
    } else if (currentIndex == 1) {
      this.activity.showRssTab();
    }
  }
}
