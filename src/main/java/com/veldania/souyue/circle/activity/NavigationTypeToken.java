/*
 * Gson type token for List<NavigationBar>, letting navigation bar JSON be parsed into a typed
 * list; the activity field is only stored.
 */
package com.veldania.souyue.circle.activity;

import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.module.NavigationBar;

import java.util.List;

final class NavigationTypeToken extends TypeToken<List<NavigationBar>> {
    final DetailActivity0001 activity;

    NavigationTypeToken(DetailActivity0001 activity) {
        this.activity = activity;
    }
}
