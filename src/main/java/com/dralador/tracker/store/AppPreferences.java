/*
 * Wraps one private SharedPreferences file, opened through the application context, as string
 * read, write and remove calls; one Editor made in the constructor is reused, and every change is
 * committed synchronously.
 */
package com.dralador.tracker.store;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    public AppPreferences(String file, Context context){

        appSharedPrefs = context.getApplicationContext().
                getSharedPreferences(file, Context.MODE_PRIVATE);
        prefsEditor = appSharedPrefs.edit();
    }

    public void write(String key, String value){
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    /**
     * Returns defaultValue when the key was never written or has been removed.
     */
    public String read(String key, String defaultValue){

        return appSharedPrefs.getString(key, defaultValue);
    }

    public void remove(String key){
        prefsEditor.remove(key);
        prefsEditor.commit();
    }
}
