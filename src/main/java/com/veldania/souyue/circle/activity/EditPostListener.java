/*
 * Handles the edit choice in the edit dialog. When editFlag is 1 and canEdit holds, it passes the
 * post detail, its ids, the fixed value 2 and editSource to CircleActionHelper.editPost; when
 * editFlag is anything else, it shows a fixed toast.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.circle.ui.CircleActionHelper;

final class EditPostListener implements View.OnClickListener
{
    final DetailActivity0001 activity;

    EditPostListener(DetailActivity0001 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // editFlag 1 with canEdit false shows nothing and only closes the dialog.
        if (activity.editFlag == 1)
        {
            if (activity.canEdit)
            {
                CircleActionHelper.editPost(activity, activity.postDetail, activity.interestId, activity.srpId, activity.keyword,
                        2, activity.editSource);
            }
        } else
        {
            CircleActionHelper.showToast(activity, "\u8be5\u5e16\u5b50\u4e0d\u652f\u6301\u7f16\u8f91");
        }
        // Every branch reaches this point, so the dialog always closes.
        activity.editDialog.dismiss();
    }
}
