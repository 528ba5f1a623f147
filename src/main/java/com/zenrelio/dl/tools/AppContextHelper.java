/*
 * Process-wide singleton that stores the application context; later init calls replace the stored
 * context.
 */
package com.zenrelio.dl.tools;

import android.content.Context;

/**
 * 持有应用级 Context
 */
public class AppContextHelper {
    private static final AppContextHelper INSTANCE = new AppContextHelper();
    private Context context;

    public static AppContextHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // retained.
        this.context = context.getApplicationContext();
    }
}
