/*
 * Static shorthands that pass the context, preference file name and key straight to the inherited
 * putPref, getPref and removePref. get returns whatever getPref yields for the given default.
 */
package com.zenrelio.dl.tools;

import android.content.Context;

public class PreferencesUtil extends PrefsHelper {

    public static void put(Context context, String prefName, String key, Object value) {
        putPref(context, prefName, key, value);
    }

    public static Object get(Context context, String prefName, String key, Object defaultObject) {
        return getPref(context, prefName, key, defaultObject);
    }

    public static void remove(Context context, String prefName, String key) {
        removePref(context, prefName, key);
    }
}
