package com.veldania.souyue.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldania.souyue.module.PlazaTucaoBean;

final class PlazaTucaoActivity$3
  implements AdapterView.OnItemClickListener
{
  final PlazaTucaoActivity activity;

  PlazaTucaoActivity$3(PlazaTucaoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // List positions run one ahead of adapter indices here, so row 1 opens item 0.
    this.activity.openSearchResult((PlazaTucaoBean)this.activity.adapter.getItem(position - 1), view);
  }
}
