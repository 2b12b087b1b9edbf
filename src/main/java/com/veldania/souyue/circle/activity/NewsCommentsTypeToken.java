package com.veldania.souyue.circle.activity;

import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.circle.model.CommentsForCircleAndNews;

import java.util.List;

/**
 * The same list type as CircleCommentsTypeToken, captured for Gson deserialization.
 */
final class NewsCommentsTypeToken extends
        TypeToken<List<CommentsForCircleAndNews>> {
	final DetailLoadModuleActivity activity;
	NewsCommentsTypeToken(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}
}
