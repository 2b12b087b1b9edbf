/*
 * Gson type token for List<CommentsForCircleAndNews>, so JSON can be parsed into a typed comment
 * list despite erasure; the activity field is only stored.
 */
package com.veldania.souyue.circle.activity;

import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.circle.model.CommentsForCircleAndNews;

import java.util.List;

final class CircleCommentsTypeToken extends
        TypeToken<List<CommentsForCircleAndNews>> {
	final DetailActivity0001 activity;
	CircleCommentsTypeToken(DetailActivity0001 activity) {
		this.activity = activity;
	}
}
