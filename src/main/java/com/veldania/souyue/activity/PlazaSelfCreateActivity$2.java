package com.veldania.souyue.activity;

final class PlazaSelfCreateActivity$2
  implements SearchListener
{
  final PlazaSelfCreateActivity activity;

  PlazaSelfCreateActivity$2(PlazaSelfCreateActivity activity)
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
