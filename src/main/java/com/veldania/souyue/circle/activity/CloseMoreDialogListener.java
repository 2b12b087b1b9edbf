/*
 * Click listener that dismisses the activity's moreDialog; the dialog is looked up through the
 * activity at click time, so it must be set by then.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

final class CloseMoreDialogListener implements View.OnClickListener
{
    final DetailActivity0001 activity;

    CloseMoreDialogListener(DetailActivity0001 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.moreDialog.dismiss();
    }
}
