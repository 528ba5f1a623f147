// Stand-in for the AMap SDK (not available here): offline map packages come from AMap's servers, which can't be reached, so no download starts and no callback is made.
package com.amap.api.maps.offlinemap;

import android.content.Context;

public class OfflineMapManager {
    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
    }

    public void downloadByCityName(String cityName) {
    }

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }
}
