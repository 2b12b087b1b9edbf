/*
 * Gson type token for List<CommentsForCircleAndNews> used for news comment JSON, keeping the
 * element type past erasure; the activity is only stored.
 */
package com.veldania.souyue.circle.activity;

import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.circle.model.CommentsForCircleAndNews;

import java.util.List;

final class NewsCommentsTypeToken extends
        TypeToken<List<CommentsForCircleAndNews>> {
	final DetailActivity0001 activity;
	NewsCommentsTypeToken(DetailActivity0001 activity) {
		this.activity = activity;
	}
}
