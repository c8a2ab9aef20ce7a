// Stand-in for AMap's Marker (com.amap.api.maps.model), which no registry serves: an icon the map draws standing on
// a point.
package com.amap.api.maps.model;

import android.view.View;

import java.util.Collection;

public class Marker {
    private final MarkerOptions options;
    private final Collection<Marker> map;
    private final View mapView;

    /** Made by AMap.addMarker: map is the map's list of markers, mapView the view drawing them. */
    public Marker(MarkerOptions options, Collection<Marker> map, View mapView) {
        this.options = options;
        this.map = map;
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
        map.remove(this);
        mapView.invalidate();
    }
}
