/*
 * Persists the student number and a background image URL as strings in the private
 * SharedPreferences file named by XUEERSI. Writes use apply(), so they finish asynchronously;
 * reads return an empty string when nothing was stored. The background URL pair takes no context
 * and goes through App.getInstance(), so it can run only once that instance exists.
 */
package com.dralador.xueersi.util;

import android.content.Context;

import com.dralador.xueersi.App;

public class SPUtils {
    public static final String XUEERSI = "xueersi";
    public static final String STUDENTNUMBER = "studentnumber";

    public static void setStudentNumber(Context context, String studentNumber) {
        context.getApplicationContext().getSharedPreferences(XUEERSI, Context.MODE_PRIVATE).edit().putString(STUDENTNUMBER, studentNumber).apply();

    }
    public static String getStudentNumber(Context context) {
        return context.getApplicationContext().getSharedPreferences(XUEERSI, Context.MODE_PRIVATE).getString(STUDENTNUMBER, "");
    }

    /**
     * 保存背景图url
     */
    public static final String BACKGROUND_URL="background_url";
    public static void setBackgroundUrl(String backgroundUrl){
        App.getInstance().getApplicationContext().getSharedPreferences(XUEERSI, Context.MODE_PRIVATE).edit().putString(BACKGROUND_URL, backgroundUrl).apply();
    }
    public static String getBackgroundUrl(){
       return App.getInstance().getApplicationContext().getSharedPreferences(XUEERSI, Context.MODE_PRIVATE).getString(BACKGROUND_URL, "");
    }
}
