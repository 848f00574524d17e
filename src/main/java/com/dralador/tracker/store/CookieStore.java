/*
 * Keeps one string key-value store per name, each backed by an AppPreferences file of that name;
 * getInstance caches instances in a static map, so repeated calls with one name share one object.
 */
package com.dralador.tracker.store;

import android.content.Context;

import java.util.HashMap;

public class CookieStore {

    private static HashMap cookieStores = new HashMap();

    private AppPreferences cache;

    public CookieStore(String name, Context context) {

        cache = new AppPreferences(name, context);
    }

    public static CookieStore getInstance (String name, Context context) {

        if(!cookieStores.containsKey(name)){
            cookieStores.put(name, new CookieStore(name, context));
        }

        return (CookieStore)cookieStores.get(name);
    }

    /**
     * Null when the key was never set.
     */
    public String getValue(String key) {

        return cache.read(key, null);
    }

    public void addOrSetValue(String key, String value) {

        cache.write(key, value);
    }
}
