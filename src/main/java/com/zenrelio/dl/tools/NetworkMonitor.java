/*
 * Reports whether the device has a connected active network by asking ConnectivityManager on each
 * call. A missing service or no active network gives false. The application context is kept when
 * there is one, so holding an instance does not keep an Activity alive.
 */
package com.zenrelio.dl.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 通过 ConnectivityManager 查询当前网络连接
 */
public class NetworkMonitor {
    private final Context context;

    public NetworkMonitor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }
}
