// Stand-in for AMap search's PoiItem (com.amap.api.services.core), which no registry serves: one place found by the
// POI search (PoiSearch).
package com.amap.api.services.core;

public class PoiItem {
    private final String id;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    /** The place's name. */
    public String getTitle() {
        return title;
    }

    /** Its address. */
    public String getSnippet() {
        return snippet;
    }
}
