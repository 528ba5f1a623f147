// Stand-in for the AMap SDK (not available here): search error; ERROR_CODE_NETWORK is the code the searches answer with, as AMap's servers can't be reached.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int ERROR_CODE_NETWORK = 27;
}
