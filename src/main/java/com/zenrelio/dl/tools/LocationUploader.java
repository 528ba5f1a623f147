/*
 * Gives out the shared ApiRequests instance through its own static getInstance.
 */
package com.zenrelio.dl.tools;

public class LocationUploader {

    public static ApiRequests getInstance() {
        return ApiRequests.getInstance();
    }
}
