/*
 * Dialog button listener that closes the dialog, then chooses between two paths. A memberState of
 * 0 with circleFlag "1" opens the circle through ActivityLauncher.showCircle. Every other case
 * sends an addInterest request carrying the user's token and the interestId.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.UserManager;

import java.util.HashMap;
import java.util.Map;

final class OpenCircleOrAddInterestListener implements DialogInterface.OnClickListener
{
    final DetailActivity0001 activity;

    OpenCircleOrAddInterestListener(DetailActivity0001 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface diaDialogInterface, int id)
    {
        diaDialogInterface.dismiss();
        // equals is called on circleFlag, so it must not be null here.
        if (activity.memberState == 0 && activity.circleFlag.equals("1"))
        {
            ActivityLauncher.showCircle(activity, activity.interestId, 0);
        } else
        {
            Map<String, Object> params = new HashMap<String, Object>();
            // Appending "" turns a null token into the text "null" rather than a null value.
            params.put("token", UserManager.getInstance().getToken() + "");
            params.put("interest_ids", activity.interestId);
            activity.circleRequest.addInterest(params);
        }
    }
}
