/*
 * Callback with no arguments that signals some work has completed.
 */
package com.zenrelio.dl.listener;

public interface SimpleCallback {
    void onComplete();
}
