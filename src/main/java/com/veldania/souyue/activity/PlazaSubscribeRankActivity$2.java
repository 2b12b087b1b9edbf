package com.veldania.souyue.activity;

import android.view.View;
import android.widget.AdapterView;

final class PlazaSubscribeRankActivity$2
  implements AdapterView.OnItemClickListener
{
  final PlazaSubscribeRankActivity activity;

  PlazaSubscribeRankActivity$2(PlazaSubscribeRankActivity activity)
  {
    this.activity = activity;
  }

  /**
   * RSS row taps are ignored; the save button reads each row's check flag instead.
   */
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
  }
}
