/*
 * Dialog button handler that dismisses the dialog, then either opens the circle or sends a
 * clear-interest request for the activity's interestId.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.UserManager;

import java.util.HashMap;
import java.util.Map;

final class ClearInterestListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    ClearInterestListener(DetailActivity0001 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // A memberState of 0 together with circleFlag "1" opens the circle instead of clearing;
        // circleFlag must be non-null here.
        if (activity.memberState == 0 && activity.circleFlag.equals("1")) {
            ActivityLauncher.showCircle(activity, activity.interestId, 0);
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            // Appending "" turns a null token into the string "null" rather than storing a null
            // value.
            params.put("token", UserManager.getInstance().getToken() + "");
            params.put("interest_ids", activity.interestId);
            activity.circleRequest.clearInterest(params);
        }
    }
}
