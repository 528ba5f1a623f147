// Stand-in for the AMap SDK (not available here): AMap's geocoding server can't be reached, so a reverse geocode answers through the listener with the point's own coordinates as its address.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;


public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(
                () -> l.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(
                        String.format(java.util.Locale.US, "%.5f,%.5f", query.point.getLatitude(), query.point.getLongitude()), "", "")), 0));
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
