package com.veldania.souyue.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldania.souyue.module.PlazaSubSRP;

final class PlazaSubscribeRankActivity$3
  implements AdapterView.OnItemClickListener
{
  final PlazaSubscribeRankActivity activity;

  PlazaSubscribeRankActivity$3(PlazaSubscribeRankActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // This is a plain ListView, so position indexes the adapter directly. The SRP screen gets the
    // row title as keyword and its srpid as srpId.
    Intent intent = new Intent(this.activity.getApplicationContext(), SRPActivity.class);
    PlazaSubSRP item = (PlazaSubSRP)this.activity.srpAdapter.getItem(position);
    intent.putExtra("keyword", item.title);
    intent.putExtra("srpId", item.srpid);
    this.activity.startActivity(intent);
  }
}
