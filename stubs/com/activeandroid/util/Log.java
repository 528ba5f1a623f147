// Stands in for ActiveAndroid's log helper (com.activeandroid.util.Log): writes through android.util.Log.
package com.activeandroid.util;

public final class Log {
    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
