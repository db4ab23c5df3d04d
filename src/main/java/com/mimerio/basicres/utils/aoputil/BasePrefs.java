/*
 * Opens a named private SharedPreferences file for subclasses to use through the prefs field.
 */
package com.mimerio.basicres.utils.aoputil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装的基类:子类给出存储名,用 prefs 读写。
 */
public class BasePrefs {

    protected final SharedPreferences prefs;

    protected BasePrefs(Context context, String prefsName) {
        // The application context is used, so the preferences object does not hold a reference to
        // the activity that was passed in.
        prefs = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
