/*
 * Collects map, number-formatting, JSON, toast and alert helpers built on the AMap SDK and
 * fastjson. Every distance comes from calculateDistance, which scales the SDK's straight-line
 * metres by DISTANCE_SCALE; addPathDistance and adjustMarkerRotation both build on it. addMarkers
 * creates markers in a fixed order through createMarker. adjustMarkerRotation tilts start, end and
 * gather markers that lie within MARKER_GAP metres of each other. The Toast is cached in a static
 * field that showCustomToast fills once and resetToast clears. The parse helpers swallow
 * exceptions and return null.
 */
package com.zenrelio.dl.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zenrelio.dl.R;
import com.zenrelio.dl.util.SportFileUtils.StepPoint;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MapUtils {
    /**
     * Shortens every computed distance by 2%: a 1000 m straight line becomes 980 m.
     */
    public static final float DISTANCE_SCALE = 0.98f;
    /**
     * DecimalFormat is not synchronized, so these shared instances should not be used from several
     * threads at once.
     */
    public static final DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("###0.0");
    /**
     * Always two decimals, e.g. 3.14159 gives "3.14" and 0.5 gives "0.50".
     */
    public static final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("###0.00");
    private static Toast toast;
    /**
     * Metres below which two markers count as overlapping in adjustMarkerRotation. The comparison
     * uses the already scaled distance.
     */
    private static int MARKER_GAP = 5;

    public static float calculateDistance(LatLng start, LatLng end) {
        float distance = 0f;
        try {
            // Any exception from the SDK call is swallowed and 0 is returned, so 0 can mean
            // identical points or a failed calculation.
            distance = AMapUtils.calculateLineDistance(start, end) * DISTANCE_SCALE;
        } catch (Exception e) {
        }
        return distance;
    }

    public static boolean isNullOrZero(Number value) {
        // intValue truncates first, so 0.4 counts as zero and 1.2 does not.
        return value == null || value.intValue() == 0;
    }

    public static ArrayList<BitmapDescriptor> getPointIcons() {
        // Five icons in the mirrored order 1, 2, 3, 2, 1; each call builds a new list.
        ArrayList<BitmapDescriptor> colorItems = new ArrayList<>();
        colorItems.add(BitmapDescriptorFactory
                .fromResource(R.drawable.mypoint1));
        colorItems.add(BitmapDescriptorFactory
                .fromResource(R.drawable.mypoint2));
        colorItems.add(BitmapDescriptorFactory
                .fromResource(R.drawable.mypoint3));
        colorItems.add(BitmapDescriptorFactory
                .fromResource(R.drawable.mypoint2));
        colorItems.add(BitmapDescriptorFactory
                .fromResource(R.drawable.mypoint1));
        return colorItems;
    }

    public static double metersToKilometers(double meters) {
        // Rounds half-up to two decimals: 1234 m gives 1.23 km and 1236 m gives 1.24 km. The
        // BigDecimal takes the double's exact binary value, so a written half such as 1.235 can
        // round either way.
        BigDecimal decimal = new BigDecimal(meters / 1000);
        return decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String extractText(String jsonOriginal) {
        JSONArray json = parseArray(jsonOriginal);
        // Returns "" when the text does not parse, parses to null, or is an empty array.
        if (json == null || json.size() <= 0) {
            return "";
        }

        StringBuilder text = new StringBuilder();
        for (int i = 0, len = json.size(); i < len; i++) {
            // The cast requires every element to be a JSON object; any other element throws
            // ClassCastException.
            JSONObject o = (JSONObject) json.get(i);
            // Elements without a "text" key are skipped, and each kept value gets a trailing
            // newline, so non-empty output ends with "\n".
            if (o.containsKey("text")) {
                text.append(o.getString("text")).append("\n");
            }
        }

        return text.toString();
    }

    public static String md5Pair(String accessToken, String sign) {
        // Hashes the plain concatenation, so ("ab", "c") and ("a", "bc") give the same upper-case
        // MD5.
        return EncryptUtils.md5Upper(accessToken + sign);
    }

    public static float addPathDistance(List<LatLng> path, float distance) {
        // With fewer than two points there is no segment. Otherwise only the last segment is
        // added, so the method must run once per appended point to build up a track's length.
        if (path.size() < 2) {
            return distance;
        }
        distance += calculateDistance(path.get(path.size() - 2),
                path.get(path.size() - 1));
        return distance;
    }

    public static String formatDouble(Double value) {
        if (value == null) {
            // Null gives "0"; other values get one decimal, e.g. 3.14 gives "3.1".
            return "0";
        }
        DecimalFormat format = new DecimalFormat("0.0");
        return format.format(value);
    }

    public static String toIntegerString(Double value) {
        if (value == null) {
            return "0";
        }
        // longValue truncates toward zero: 9.9 gives "9" and -1.5 gives "-1".
        return String.valueOf(value.longValue());
    }

    /**
     * @return java.lang.String
     * @title 从多个域名地址中提取最后一个
     */

    public static String extractUrl(String urls) {
        if (urls == null || urls.indexOf("http://", 4) <= -1) {
            return urls;
        }

        return urls.substring(urls.lastIndexOf("http://"));
    }

    public static String formatOneDecimal(float value) {
        // A new DecimalFormat is built on each call, e.g. 2.46f gives "2.5".
        DecimalFormat decimal = new DecimalFormat("0.0");
        return decimal.format(value);
    }

    public static float calculateSpeedKmh(int meters, int seconds) {
        // Zero seconds returns 0 instead of dividing by zero.
        if (seconds == 0) {
            return 0f;
        }

        // m/s times 3.6 gives km/h, and the ×10, round, ÷10 steps keep one decimal: 500 m in 130 s
        // is 3.846 m/s, 13.846 km/h, 138 and then 13.8.
        float speed = (Math.round(meters / (float) seconds * 3.6d * 10) / 10f);
        // A second half-up rounding to one place, applied to the float's exact binary value.
        return new BigDecimal(speed).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String formatDuration(int seconds) {
        // 3725 s splits into 1 h, 2 min and 5 s, giving "01:02:05". Hours are not capped at 24,
        // and past 99 they print with more digits.
        int hours = seconds / 60 / 60;
        int minutes = seconds % 3600 / 60;
        int sec = seconds % 60;

        return String.format("%1$02d:%2$02d:%3$02d", hours, minutes, sec);
    }

    public static String formatDurationShort(int seconds) {
        // Zero parts are left out: 3605 s gives "1H5''" and 0 s gives "".
        String duration = "";
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int sec = seconds % 60;

        if (hours > 0) {
            duration += hours + "H";
        }
        if (minutes > 0) {
            duration += minutes + "'";
        }
        if (sec > 0) {
            duration += sec + "''";
        }
        return duration;
    }

    public static void showCustomToast(Context ctx) {
        // The view is inflated only on the first call. Later calls show the same Toast, which
        // keeps the first application Context until resetToast clears it.
        if (toast == null) {
            ctx = ctx.getApplicationContext();
            LayoutInflater inflater = LayoutInflater.from(ctx);
            View layout = inflater.inflate(R.layout.toast_custom, null);
            TextView chapterName = (TextView) layout.findViewById(R.id.chapterName);
            TextView percentage = (TextView) layout.findViewById(R.id.percentage);
            // The two labels get fixed text "0" and "1" when the view is first built.
            chapterName.setText("0");
            percentage.setText("1");
            toast = new Toast(ctx);
            // Bottom-centred, 70 px above the bottom edge.
            toast.setGravity(Gravity.BOTTOM, 0, 70);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        } else {
            toast.show();
        }
    }

    public static <T> T parseJson(String jsonContent, Class<T> clazz) {
        T json = null;
        try {
            // fastjson exceptions are swallowed here and in the two parse helpers below, so null
            // also signals malformed input.
            json = JSON.parseObject(jsonContent, clazz);
        } catch (Exception ex) {
        }
        return json;
    }

    public static JSONArray parseArray(String jsonArray) {
        JSONArray json = null;
        try {
            json = JSON.parseArray(jsonArray);
        } catch (Exception ex) {
        }
        return json;
    }

    public static JSONObject parseJsonObject(String jsonObject) {
        JSONObject json = null;
        try {
            json = JSON.parseObject(jsonObject);
        } catch (Exception ex) {
        }
        return json;
    }

    public static int indexOfString(String[] list, String target) {
        // 0 is returned for invalid arguments and when nothing matches, the same value as a match
        // at index 0; "c" in ["a", "b"] gives 0.
        if (list == null || target == null || "".equals(target)) {
            return 0;
        }

        for (int i = 0; i < list.length; i++) {
            if (target.equals(list[i])) {
                return i;
            }
        }

        return 0;
    }

    public static void resetToast() {
        // The next showCustomToast call inflates a new view and keeps the Context passed then.
        toast = null;
    }

    public static List<Marker> addMarkers(Activity activity, LatLng gatherPos, LatLng startPos,
                                          LatLng endPos, List<LatLng> checkPos, AMap aMap, List<Marker> mMarkers) {
        // Markers are appended in the order gather, start, check points, end, and null positions
        // are skipped, so an index in the list depends on which positions were given.
        if (gatherPos != null) {
            mMarkers.add(createMarker(activity, gatherPos, aMap, R.drawable.hd_gether, false, null, 0));
        }

        if (startPos != null) {
            mMarkers.add(createMarker(activity, startPos, aMap, R.drawable.hd_start, false, null, 0));
        }

        if (checkPos != null) {
            for (int i = 0; i < checkPos.size(); i++) {
                LatLng pos = checkPos.get(i);
                // Each check point is labelled with its zero-based index in orange text, so the
                // first reads "0".
                mMarkers.add(createMarker(activity, pos, aMap, R.drawable.check_point,
                        true, i + "", Color.parseColor("#FC9216")));
            }
        }

        if (endPos != null) {
            mMarkers.add(createMarker(activity, endPos, aMap, R.drawable.ending, false, null, 0));
        }

        // Returns the same list that was passed in, now longer.
        return mMarkers;
    }

    public static Marker createMarker(Activity activity, LatLng pos, AMap aMap, int icon, boolean showTxt, String txt, int color) {
        // anchorY is the vertical anchor. Labelled markers are centred on the point (0.5);
        // unlabelled ones sit with their bottom edge on it (1).
        float anchorY = 0.5f;
        // Inflated without a parent; the whole view, label included, becomes the marker bitmap
        // through fromView.
        View inflate = activity.getLayoutInflater().inflate(R.layout.hd_dotview, null);
        ImageView img_dot = (ImageView) inflate.findViewById(R.id.img_dot);
        TextView txt_dot = (TextView) inflate.findViewById(R.id.txt_dot);
        img_dot.setImageResource(icon);
        if (showTxt) {
            if (color != 0) {
                txt_dot.setTextColor(color);
            }
            txt_dot.setVisibility(View.VISIBLE);
            txt_dot.setText(txt);
        } else {
            anchorY = 1;
            // INVISIBLE keeps the label's space in the bitmap, whereas createArMarker uses GONE.
            txt_dot.setVisibility(View.INVISIBLE);
        }

        // A null position adds nothing and returns null, although the view has already been
        // inflated.
        Marker marker = pos == null ? null : aMap.addMarker(new MarkerOptions()
                .position(pos)
                .anchor(0.5f, anchorY)
                .icon(BitmapDescriptorFactory.fromView(inflate))
                .draggable(false));

        return marker;
    }

    public static Marker createArMarker(Activity activity, LatLng pos, AMap aMap, int icon, boolean showTxt, String txt, int color) {
        // The opposite default to createMarker: anchored at the bottom unless labelled, in which
        // case it is centred.
        float anchorY = 1f;
        View inflate = activity.getLayoutInflater().inflate(R.layout.ar_hd_dotview, null);
        ImageView img_dot = (ImageView) inflate.findViewById(R.id.img_dot);
        TextView txt_dot = (TextView) inflate.findViewById(R.id.txt_dot);
        img_dot.setImageResource(icon);
        if (showTxt) {
            anchorY = 0.5f;
            if (color != 0) {
                txt_dot.setTextColor(color);
            }
            txt_dot.setVisibility(View.VISIBLE);
            txt_dot.setText(txt);
        } else {
            // GONE removes the label's space, so the bitmap holds only the icon.
            txt_dot.setVisibility(View.GONE);
        }

        Marker marker = pos == null ? null : aMap.addMarker(new MarkerOptions()
                .position(pos)
                .anchor(0.5f, anchorY)
                .icon(BitmapDescriptorFactory.fromView(inflate))
                .draggable(false));

        // hd_flag markers are re-anchored at the bottom even when labelled, overriding the 0.5
        // chosen above.
        if (pos != null && icon == R.drawable.hd_flag) {
            marker.setAnchor(0.5f, 1f);
        }

        return marker;
    }

    public static void adjustMarkerRotation(Marker startMarker, Marker endMarker, Marker gatherMarker) {
        // Without a start or gather marker there is nothing to rotate.
        if (startMarker == null && gatherMarker == null) {
            return;
        }

        // With only two of the three markers present, just that pair is checked. When they are
        // closer than MARKER_GAP, end tilts 45° and the other marker 315°.
        if (startMarker == null && endMarker != null && gatherMarker != null
                && calculateDistance(endMarker.getPosition(),
                gatherMarker.getPosition()) < MARKER_GAP) {
            endMarker.setRotateAngle(45f);
            gatherMarker.setRotateAngle(315f);
        }

        if (startMarker != null && endMarker != null && gatherMarker == null
                && calculateDistance(endMarker.getPosition(),
                startMarker.getPosition()) < MARKER_GAP) {
            endMarker.setRotateAngle(45f);
            startMarker.setRotateAngle(315f);
        }

        // With all three present, end–gather closeness is checked first and returns early. If
        // start is also near either of them, start and gather split 60°/300° and end stays
        // upright; otherwise end and gather split 45°/315°.
        if (startMarker != null && endMarker != null && gatherMarker != null) {
            if (calculateDistance(endMarker.getPosition(),
                    gatherMarker.getPosition()) < MARKER_GAP) {
                if (calculateDistance(endMarker.getPosition(),
                        startMarker.getPosition()) < MARKER_GAP
                        || calculateDistance(gatherMarker.getPosition(),
                        startMarker.getPosition()) < MARKER_GAP) {
                    startMarker.setRotateAngle(60f);
                    gatherMarker.setRotateAngle(300f);
                    endMarker.setRotateAngle(0f);
                } else {
                    endMarker.setRotateAngle(45f);
                    gatherMarker.setRotateAngle(315f);
                    startMarker.setRotateAngle(0f);
                }

                return;
            }

            // Otherwise end–start and gather–start are checked in turn. If both are close, the
            // second block overwrites the first and leaves gather at 45°, start at 315° and end at
            // 0°. If neither is close, the existing angles are left as they are.
            if (calculateDistance(endMarker.getPosition(),
                    startMarker.getPosition()) < MARKER_GAP) {
                endMarker.setRotateAngle(45f);
                startMarker.setRotateAngle(315f);
                gatherMarker.setRotateAngle(0f);
            }

            if (calculateDistance(gatherMarker.getPosition(),
                    startMarker.getPosition()) < MARKER_GAP) {
                gatherMarker.setRotateAngle(45f);
                startMarker.setRotateAngle(315f);
                endMarker.setRotateAngle(0f);
            }
        }
    }

    public static LatLngBounds boundsOf(List<LatLng> latLngs) {
        // Only the four extreme points are included; the built bounds span their full latitude and
        // longitude range.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Seeded from element 0, so the list must be non-empty and its first element non-null;
        // later null elements are skipped.
        LatLng maxNorth = latLngs.get(0);
        LatLng maxSouth = latLngs.get(0);
        LatLng maxEast = latLngs.get(0);
        LatLng maxWest = latLngs.get(0);
        for (LatLng latLng : latLngs) {
            if (latLng == null) {
                continue;
            }
            if (latLng.latitude > maxNorth.latitude) {
                maxNorth = latLng;
            }
            if (latLng.latitude < maxSouth.latitude) {
                maxSouth = latLng;
            }
            if (latLng.longitude > maxEast.longitude) {
                maxEast = latLng;
            }
            if (latLng.longitude < maxWest.longitude) {
                maxWest = latLng;
            }
        }
        builder.include(maxNorth);
        builder.include(maxSouth);
        builder.include(maxEast);
        builder.include(maxWest);
        return builder.build();

    }

    public static LatLngBounds boundsOfTrack(List<StepPoint> stepPointList) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Same scan as boundsOf over each StepPoint's position. The first point must be non-null,
        // and later null points are skipped.
        LatLng maxNorth = stepPointList.get(0).position;
        LatLng maxSouth = stepPointList.get(0).position;
        LatLng maxEast = stepPointList.get(0).position;
        LatLng maxWest = stepPointList.get(0).position;
        for (StepPoint latLng : stepPointList) {
            if (latLng == null) {
                continue;
            }
            if (latLng.position.latitude > maxNorth.latitude) {
                maxNorth = latLng.position;
            }
            if (latLng.position.latitude < maxSouth.latitude) {
                maxSouth = latLng.position;
            }
            if (latLng.position.longitude > maxEast.longitude) {
                maxEast = latLng.position;
            }
            if (latLng.position.longitude < maxWest.longitude) {
                maxWest = latLng.position;
            }
        }
        builder.include(maxNorth);
        builder.include(maxSouth);
        builder.include(maxEast);
        builder.include(maxWest);
        return builder.build();

    }

    public static void playDefaultRingtone(Context context) {
        try {
            Ringtone rt = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // Any failure, including a null Ringtone, is swallowed, and no sound plays.
            rt.play();
        } catch (Exception e) {
        }
    }
}
