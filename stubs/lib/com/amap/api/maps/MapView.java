// Stand-in for AMap's MapView (com.amap.api.maps), which no registry serves. Plain stand-in: draws a plain area with
// the markers and the location icon on it; a tap reports the point tapped, a drag moves the camera. Points map to
// pixels as on a 256-pixel-tile map at the camera's zoom.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFF2EFE9);
    }

    public AMap getMap() {
        return map;
    }

    // The plain map holds nothing of its own across these steps.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    /** Pixels per degree of longitude. */
    private double scale() {
        return 256 * Math.pow(2, map.camera.zoom) / 360 * getResources().getDisplayMetrics().density;
    }

    /**
     * The north–south stretch uses the cosine of the camera's latitude for every point on screen,
     * while AMap's Mercator projection stretches each point by its own latitude.
     */
    private double latFactor() {
        return Math.cos(Math.toRadians(map.camera.target.latitude));
    }

    private PointF toScreen(LatLng p) {
        LatLng t = map.camera.target;
        return new PointF((float) (getWidth() / 2f + (p.longitude - t.longitude) * scale()),
                (float) (getHeight() / 2f - (p.latitude - t.latitude) * scale() / latFactor()));
    }

    private LatLng fromScreen(float x, float y) {
        LatLng t = map.camera.target;
        return new LatLng(t.latitude - (y - getHeight() / 2f) * latFactor() / scale(),
                t.longitude + (x - getWidth() / 2f) / scale());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : map.markers) {
            drawIcon(canvas, marker.getOptions().getIcon(), marker.getOptions().getPosition(), true);
        }
        if (map.myLocation != null && map.myLocationStyle.isMyLocationShowing()) {
            drawIcon(canvas, map.myLocationStyle.getMyLocationIcon(), map.myLocation, false);
        }
    }

    /** A marker stands on its point (bottom centre); the location icon is centred on it. */
    private void drawIcon(Canvas canvas, BitmapDescriptor icon, LatLng at, boolean standing) {
        if (icon == null || at == null) return;
        Drawable d = getContext().getDrawable(icon.getResourceId());
        if (d == null) return;
        PointF p = toScreen(at);
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        int top = (int) p.y - (standing ? h : h / 2);
        d.setBounds((int) p.x - w / 2, top, (int) p.x + w / 2, top + h);
        d.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only one-finger drags and taps are read here. Pinch and double-tap zoom, which AMap
        // handles, fall through to the plain view, so the zoom changes only through moveCamera.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    LatLng centre = fromScreen(getWidth() / 2f - (e.getX() - lastX), getHeight() / 2f - (e.getY() - lastY));
                    map.camera = new CameraPosition(centre, map.camera.zoom);
                    lastX = e.getX();
                    lastY = e.getY();
                    invalidate();
                    map.cameraMoved(false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.cameraMoved(true);
                } else {
                    map.click(fromScreen(e.getX(), e.getY()));
                }
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }
}
