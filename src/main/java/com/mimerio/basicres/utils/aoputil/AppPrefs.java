/*
 * Gives access to a preferences store named "AppPrefs" through BasePrefs; the constructor is
 * private, so each get call builds a new instance.
 */
package com.mimerio.basicres.utils.aoputil;

import android.content.Context;

public class AppPrefs extends BasePrefs {

    private static final String PREFS_NAME = "AppPrefs";

    private AppPrefs(Context context) {
        super(context, PREFS_NAME);
    }

    public static AppPrefs get(Context context) {
        return new AppPrefs(context);
    }
}
