/*
 * Subclass of ApiClient that only adds a constructor passing the context up.
 */
package com.zenrelio.dl.tools;

import android.content.Context;

public class HttpRequestManager extends ApiClient {

    public HttpRequestManager(Context context) {
        super(context);
    }
}
