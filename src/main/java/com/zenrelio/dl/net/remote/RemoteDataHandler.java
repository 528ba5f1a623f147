/*
 * Keeps the server address in a mutable static field, initialised from the API host constant.
 */
package com.zenrelio.dl.net.remote;

import com.zenrelio.dl.config.AppConstants;

public class RemoteDataHandler {
    /** 服务器地址 */
    public static String serverUrl = AppConstants.ApiEndpoints.API_HOST;
}
