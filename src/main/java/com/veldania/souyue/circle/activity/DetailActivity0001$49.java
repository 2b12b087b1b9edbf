package com.veldania.souyue.circle.activity;

import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.circle.model.CommentsForCircleAndNews;

import java.util.List;

/**
 * The anonymous subclass keeps List<CommentsForCircleAndNews> at runtime for Gson, since erasure
 * drops plain generic types.
 */
final class DetailActivity0001$49 extends TypeToken<List<CommentsForCircleAndNews>>
{
    final DetailActivity0001 activity;

    DetailActivity0001$49(DetailActivity0001 activity)
    {
        this.activity = activity;
    }
}
