// Stand-in for the AMap SDK (not available here): keeps the overlays, camera and listeners it is given and calls the listeners on camera moves, load, taps, touches and location fixes; draws no map (no renderer here).
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    private static final float MIN_ZOOM = 3, MAX_ZOOM = 19;
    private static final int TOUCH_SLOP = 10, TAP_RADIUS = 40;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Object> overlays = new ArrayList<Object>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private boolean loaded;
    private OnMapLoadedListener loadedListener;
    private OnCameraChangeListener cameraListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapTouchListener touchListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMyLocationChangeListener myLocationListener;
    private Marker infoWindowMarker;
    private View infoWindow;
    private float downX, downY;
    private boolean dragging;

    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private AMapLocationClient ownClient;
    private final LocationSource.OnLocationChangedListener myLocationSink = location -> {
        if (myLocationListener != null) myLocationListener.onMyLocationChange(location);
    };

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        return add(new Marker(this, options));
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(new Polyline(this, options));
    }

    public Polygon addPolygon(PolygonOptions options) {
        return add(new Polygon(options));
    }

    private <T> T add(T overlay) {
        overlays.add(overlay);
        return overlay;
    }

    /** Called by a marker's or polyline's remove(). */
    public void remove(Object overlay) {
        overlays.remove(overlay);
    }

    public void clear() {
        showInfoWindow(null);
        overlays.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition c = update.apply(camera, view.getWidth(), view.getHeight());
        camera = new CameraPosition(c.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, c.zoom)), c.tilt, c.bearing);
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * No animation runs here: the camera jumps at once, and onFinish is called before this returns
     * while onCancel never is. The real map moves the camera over time.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    /**
     * durationMs is ignored here, whereas the real map uses it as the animation's length.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    /**
     * The type is ignored, so MAP_TYPE_SATELLITE changes nothing, unlike the real map.
     */
    public void setMapType(int type) {
    }

    /** The shot is drawn and handed over on the main thread, as the SDK does. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        view.post(new Runnable() {
            public void run() {
                // No tiles are drawn, so the shot holds only the MapView's children, such as an
                // open info window. Only the one-argument callback is ever called.
                Bitmap shot = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(shot));
                listener.onMapScreenShot(shot);
            }
        });
    }

    public void setOnMapLoadedListener(OnMapLoadedListener l) {
        loadedListener = l;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) {
        cameraListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public void setOnMapTouchListener(OnMapTouchListener l) {
        touchListener = l;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
        infoWindowClickListener = l;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) {
        myLocationListener = l;
    }

    /**
     * The style is ignored and no my-location marker is drawn; fixes reach only the
     * OnMyLocationChangeListener.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Starts the location layer: the given LocationSource, or else a GPS AMapLocationClient of the map's own. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) locationSource.activate(myLocationSink);
            else locationSource.deactivate();
        } else if (enabled) {
            ownClient = new AMapLocationClient(view.getContext());
            ownClient.setLocationOption(new AMapLocationClientOption().setInterval(2000));
            ownClient.setLocationListener(myLocationSink::onLocationChanged);
            ownClient.startLocation();
        } else if (ownClient != null) {
            ownClient.onDestroy();
            ownClient = null;
        }
    }

    /** Shows the marker's info window as a child of the MapView (null hides the shown one); called by Marker. */
    public void showInfoWindow(Marker marker) {
        if (infoWindow != null) view.removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = marker;
        if (marker == null) return;
        View w = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (w == null && infoWindowAdapter != null) w = infoWindowAdapter.getInfoContents(marker);
        if (w == null && marker.getTitle() != null) {
            TextView t = new TextView(view.getContext());
            t.setText(marker.getTitle());
            w = t;
        }
        if (w == null) return;
        w.setOnClickListener(v -> {
            if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
        });
        // The window's top-left corner is placed at the marker's screen point once and stays there
        // while the camera pans. The real info window sits above its marker and follows it.
        if (marker.getPosition() != null) {
            Point p = getProjection().toScreenLocation(marker.getPosition());
            w.setX(p.x);
            w.setY(p.y);
        }
        view.addView(w, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        infoWindow = w;
    }

    /** The marker whose info window is shown, or null; read by Marker. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    void loaded() {
        if (loaded) return;
        loaded = true;
        if (loadedListener != null) loadedListener.onMapLoaded();
    }

    /** A drag pans the camera; a tap clicks the nearest marker within TAP_RADIUS pixels, else the map. */
    void touch(MotionEvent ev) {
        if (touchListener != null) touchListener.onTouch(ev);
        // Only one-finger panning and taps are handled. Pinch zoom, rotate and tilt gestures of
        // the real map never happen here, whatever UiSettings says.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!uiSettings.scrollGestures) break;
                if (!dragging && Math.hypot(ev.getX() - downX, ev.getY() - downY) < TOUCH_SLOP) break;
                dragging = true;
                Projection pr = getProjection();
                LatLng t = pr.fromScreenLocation(new Point(Math.round(view.getWidth() / 2f + downX - ev.getX()),
                        Math.round(view.getHeight() / 2f + downY - ev.getY())));
                downX = ev.getX();
                downY = ev.getY();
                camera = new CameraPosition(t, camera.zoom, camera.tilt, camera.bearing);
                if (cameraListener != null) cameraListener.onCameraChange(camera);
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (cameraListener != null) cameraListener.onCameraChangeFinish(camera);
                    break;
                }
                Marker hit = markerAt(ev.getX(), ev.getY());
                if (hit != null) {
                    if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) hit.showInfoWindow();
                } else {
                    showInfoWindow(null);
                    if (mapClickListener != null)
                        mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point((int) ev.getX(), (int) ev.getY())));
                }
                break;
        }
    }

    private Marker markerAt(float x, float y) {
        Projection pr = getProjection();
        Marker best = null;
        // A tap is matched by distance to each marker's position alone, not by its icon's bounds.
        // The nearest visible marker within 40 px wins, and the later one in the list wins a tie.
        double bestDist = TAP_RADIUS;
        for (Object o : overlays) {
            if (!(o instanceof Marker) || !((Marker) o).isVisible() || ((Marker) o).getPosition() == null) continue;
            Point p = pr.toScreenLocation(((Marker) o).getPosition());
            double d = Math.hypot(p.x - x, p.y - y);
            if (d <= bestDist) {
                best = (Marker) o;
                bestDist = d;
            }
        }
        return best;
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
