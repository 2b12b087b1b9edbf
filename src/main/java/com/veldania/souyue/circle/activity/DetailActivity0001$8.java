package com.veldania.souyue.circle.activity;

import android.view.View;

/**
 * Close button for the edit dialog. It only dismisses it.
 */
final class DetailActivity0001$8 implements View.OnClickListener
{
    final DetailActivity0001 activity;

    DetailActivity0001$8(DetailActivity0001 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.editDialog.dismiss();
    }
}
