/*
 * Gson type token for a List of CommentsForCircleAndNews, so a JSON array keeps its element type
 * when parsed; the stored activity is never read.
 */
package com.veldania.souyue.circle.activity;

import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.circle.model.CommentsForCircleAndNews;

import java.util.List;

final class CommentListTypeToken extends TypeToken<List<CommentsForCircleAndNews>>
{
    final DetailActivity0001 activity;

    CommentListTypeToken(DetailActivity0001 activity)
    {
        this.activity = activity;
    }
}
