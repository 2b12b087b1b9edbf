/*
 * Gson type token for a List of NavigationBar, so a JSON array keeps its element type when parsed;
 * the stored activity is never read.
 */
package com.veldania.souyue.circle.activity;

import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.module.NavigationBar;

import java.util.List;

final class NavigationBarListTypeToken extends TypeToken<List<NavigationBar>>
{
    final DetailActivity0001 activity;

    NavigationBarListTypeToken(DetailActivity0001 activity)
    {
        this.activity = activity;
    }

}
