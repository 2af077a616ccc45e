/*
 * Each getMySharedPreferences call wraps a new instance built from the application context, so a
 * held wrapper does not keep an activity alive. getValue returns defValue when the key is absent.
 */
package com.solvito.tiku.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one SharedPreferences file. */
public class MySharedPreferences {

    public static final String NAME = "tiku";

    private final SharedPreferences preferences;

    private MySharedPreferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static MySharedPreferences getMySharedPreferences(Context context) {
        return new MySharedPreferences(context.getApplicationContext());
    }

    public String getValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
