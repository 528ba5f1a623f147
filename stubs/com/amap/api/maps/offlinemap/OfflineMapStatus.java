// Stand-in for the AMap SDK (not available here): the status codes that OfflineMapDownloadListener.onDownload reports.
package com.amap.api.maps.offlinemap;

public class OfflineMapStatus {
    public static final int SUCCESS = 4;
    public static final int ERROR = -1;
}
