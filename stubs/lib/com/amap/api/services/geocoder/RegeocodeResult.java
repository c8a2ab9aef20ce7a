// Stand-in for AMap search's RegeocodeResult (com.amap.api.services.geocoder),
// which no registry serves.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    /** The address found. */
    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
