package com.veldania.souyue.activity;

final class PlazaTucaoActivity$2
  implements SearchListener
{
  final PlazaTucaoActivity activity;

  PlazaTucaoActivity$2(PlazaTucaoActivity activity)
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
