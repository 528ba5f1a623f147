// Stand-in for the AMap SDK (not available here): AMap's routing server can't be reached, so each route search answers through the listener with an empty result (no paths) and the network error code.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the query and answers on the main loop with no paths and the network code, where
     * AMap sends the query to its server.
     */
    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final OnRouteSearchListener l = listener;
        if (l != null) main.post(() -> l.onBusRouteSearched(new BusRouteResult(), AMapException.ERROR_CODE_NETWORK));
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final OnRouteSearchListener l = listener;
        if (l != null) main.post(() -> l.onDriveRouteSearched(new DriveRouteResult(), AMapException.ERROR_CODE_NETWORK));
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final OnRouteSearchListener l = listener;
        if (l != null) main.post(() -> l.onWalkRouteSearched(new WalkRouteResult(), AMapException.ERROR_CODE_NETWORK));
    }

    /**
     * Drops both points, where AMap's class keeps them with getters.
     */
    public static class FromAndTo {
        public FromAndTo(LatLonPoint from, LatLonPoint to) {
        }
    }

    public static class BusRouteQuery {
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
        }
    }

    public static class DriveRouteQuery {
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
        }
    }

    public static class WalkRouteQuery {
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }
}
