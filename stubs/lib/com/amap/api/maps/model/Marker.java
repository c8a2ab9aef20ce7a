// Stand-in for AMap's Marker (com.amap.api.maps.model), which no registry serves: an icon the map draws standing on
// a point.
package com.amap.api.maps.model;

import android.view.View;

import java.util.Collection;

public class Marker {
    private final MarkerOptions options;
    private final Collection<Marker> markers;
    private final View mapView;

    /** Made by AMap.addMarker: markers is the map's list of markers, mapView the view drawing them. */
    public Marker(MarkerOptions options, Collection<Marker> markers, View mapView) {
        this.options = options;
        this.markers = markers;
        this.mapView = mapView;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setPosition(LatLng position) {
        options.position(position);
        mapView.invalidate();
    }

    public void destroy() {
        markers.remove(this);
        mapView.invalidate();
    }
}
