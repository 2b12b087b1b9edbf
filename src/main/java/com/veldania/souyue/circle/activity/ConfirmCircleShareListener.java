/*
 * On the confirm button, records a share event tagged "jhq" with the post's interest, srp,
 * keyword, title and blog ids, then calls shareToCircle, so tracking happens before the share
 * starts.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.stats.EventTracker;

final class ConfirmCircleShareListener
	implements android.content.DialogInterface.OnClickListener
{

	final DetailActivity0001 activity;

	ConfirmCircleShareListener(DetailActivity0001 detailactivity0001)
	{
		activity = detailactivity0001;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		EventTracker.trackShare(activity, activity.interestId, activity.srpId, activity.keyword, activity.shareTitle, activity.blogId, "jhq");
		activity.shareToCircle();
	}
}
