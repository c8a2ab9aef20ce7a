// Stand-in for AMap's AMap (com.amap.api.maps), which no registry serves. Plain stand-in: keeps the camera, the
// markers and the listeners of a MapView; its location layer reports the device's position from
// com.amap.api.Places (the system property contacts.device.location).
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final MapView view;
    final List<Marker> markers = new ArrayList<>();
    /** AMap's own first view: central Beijing at zoom 10. */
    CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    LatLng myLocation;
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable locate = this::locate;
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapClickListener mapClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnCameraChangeListener cameraChangeListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The type is only stored and changes nothing drawn, unlike AMap, where it switches between
     * the normal, satellite and other layers.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    /** Moves at once; the camera listener hears the move and its end, as after a drag. */
    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        view.invalidate();
        cameraMoved(true);
    }

    void cameraMoved(boolean finished) {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            if (finished) cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    void click(LatLng latLng) {
        if (mapClickListener != null) mapClickListener.onMapClick(latLng);
    }

    /** Enabling locates on the main looper, once the listeners set after this call are in place. */
    public void setMyLocationEnabled(boolean enabled) {
        MAIN.removeCallbacks(locate);
        if (enabled) {
            MAIN.post(locate);
        } else {
            myLocation = null;
            view.invalidate();
        }
    }

    /**
     * Each enabling reports one position and stops, whatever the style's type, while AMap keeps
     * locating at the style's interval for its continuous types.
     */
    private void locate() {
        double[] p = Places.deviceLocation();
        myLocation = new LatLng(p[0], p[1]);
        Location location = new Location("lbs");
        location.setLatitude(p[0]);
        location.setLongitude(p[1]);
        location.setTime(System.currentTimeMillis());
        if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
        if (myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE) {
            moveCamera(new CameraUpdate(myLocation, null));
        } else {
            view.invalidate();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Removes the markers. */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    void destroy() {
        MAIN.removeCallbacks(locate);
    }
}
