// Stand-in for AMap search's PoiResult (com.amap.api.services.poisearch), which
// no registry serves.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    private final ArrayList<PoiItem> pois;

    PoiResult(ArrayList<PoiItem> pois) {
        this.pois = pois;
    }

    /** The places of this page. */
    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
