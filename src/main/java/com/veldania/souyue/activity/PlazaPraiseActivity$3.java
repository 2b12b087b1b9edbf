package com.veldania.souyue.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldania.souyue.module.PlazaUpBean;

final class PlazaPraiseActivity$3
  implements AdapterView.OnItemClickListener
{
  final PlazaPraiseActivity activity;

  PlazaPraiseActivity$3(PlazaPraiseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // List positions run one ahead of adapter indices, so row 1 opens item 0.
    this.activity.openSearchResult((PlazaUpBean)this.activity.adapter.getItem(position - 1), view);
  }
}
