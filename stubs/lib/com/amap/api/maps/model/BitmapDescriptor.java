// Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model), which no registry serves: an icon, kept as the
// drawable resource the map draws.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
