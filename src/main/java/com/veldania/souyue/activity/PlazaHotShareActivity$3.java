package com.veldania.souyue.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldania.souyue.module.PlazaShareBean;

final class PlazaHotShareActivity$3
  implements AdapterView.OnItemClickListener
{
  final PlazaHotShareActivity activity;

  PlazaHotShareActivity$3(PlazaHotShareActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // List positions run one ahead of adapter indices here, so row 1 opens item 0.
    this.activity.openSearchResult((PlazaShareBean)this.activity.adapter.getItem(position - 1), view);
  }
}
