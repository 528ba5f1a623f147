/*
 * Converts between the two AMap coordinate classes and builds corner and ring point lists around a
 * centre from plain degree offsets. It also reads trimmed view text and starts an offline map
 * download that reports start failures through its own listener.
 */
package com.zenrelio.dl.util;

import android.content.Context;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图坐标与图形辅助
 */
public class GeoUtil {

    public static LatLonPoint toLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** 以 center 为中心、纬度±dLat、经度±dLng（度）的矩形四角 */
    public static List<LatLng> getRectPoints(LatLng center, double dLat, double dLng) {
        // Corners go north-west, north-east, south-east, south-west, so a polygon drawn from them
        // runs clockwise; centre (30, 120) with 0.1 and 0.2 gives a first corner of (30.1, 119.8).
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(new LatLng(center.latitude + dLat, center.longitude - dLng));
        points.add(new LatLng(center.latitude + dLat, center.longitude + dLng));
        points.add(new LatLng(center.latitude - dLat, center.longitude + dLng));
        points.add(new LatLng(center.latitude - dLat, center.longitude - dLng));
        return points;
    }

    public static List<LatLng> getSquarePoints(LatLng center, double dLat, double dLng) {
        return getRectPoints(center, dLat, dLng);
    }

    /** 以 center 为中心、纬度半径 rLat、经度半径 rLng（度）的椭圆，每度一个点 */
    public static List<LatLng> getCirclePoints(LatLng center, double rLat, double rLng) {
        List<LatLng> points = new ArrayList<LatLng>();
        // Angle 0 is due east at (lat, lng + rLng) and 90 is due north, so the points run
        // counter-clockwise, from 0 to 359, without repeating the first point.
        for (int i = 0; i < 360; i++) {
            double a = Math.toRadians(i);
            points.add(new LatLng(center.latitude + rLat * Math.sin(a), center.longitude + rLng * Math.cos(a)));
        }
        return points;
    }

    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    public static void downloadOfflineMap(Context context, String city,
                                          OfflineMapManager.OfflineMapDownloadListener listener) {
        try {
            new OfflineMapManager(context, listener).downloadByCityName(city);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in building the manager or starting the download reaches the listener as
            // ERROR, with progress 0 and the city name.
            if (listener != null) {
                listener.onDownload(OfflineMapStatus.ERROR, 0, city);
            }
        }
    }
}
