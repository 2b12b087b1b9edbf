/*
 * Dialog button handler that, after closing the dialog, either opens the circle for interestId or
 * sends an add-interest request through circleRequest.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.utils.ActivityLauncher;
import com.veldania.souyue.utils.UserManager;

import java.util.HashMap;
import java.util.Map;

final class InterestConfirmListener implements DialogInterface.OnClickListener {
    final DetailActivity0001 activity;

    InterestConfirmListener(DetailActivity0001 activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
        // Only memberState 0 together with circleFlag exactly "1" opens the circle; any other
        // combination sends a map holding the token and interest_ids. circleFlag must not be null
        // here.
        if (activity.memberState == 0 && activity.circleFlag.equals("1")) {
            ActivityLauncher.showCircle(activity, activity.interestId,0);
        } else {
            Map<String, Object> paramMapHead = new HashMap<String, Object>();
            paramMapHead.put("token", UserManager.getInstance().getToken() + "");
            paramMapHead.put("interest_ids", activity.interestId);
            activity.circleRequest.addInterest(paramMapHead);

        }
    }
}
