package com.veldania.souyue.activity;

final class PlazaPraiseActivity$2
  implements SearchListener
{
  final PlazaPraiseActivity activity;

  PlazaPraiseActivity$2(PlazaPraiseActivity activity)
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
