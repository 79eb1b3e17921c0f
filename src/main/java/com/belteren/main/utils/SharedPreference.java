package com.belteren.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values of the app kept in one preferences file. getValue gives null for a key never saved.
 */
public class SharedPreference {

    private static final String PREFS_NAME = "BELTEREN_PREFS";

    public SharedPreference() {
    }

    public void save(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getValue(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
