package com.veldania.souyue.activity;

final class PlazaHotShareActivity$2
  implements SearchListener
{
  final PlazaHotShareActivity activity;

  PlazaHotShareActivity$2(PlazaHotShareActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void loadMoreItems(long start, String type)
  {
    // Loads from the start the adapter passes in; type is ignored.
    this.activity.requestFromId(start);
  }
}
