// Stand-in for AMap search's RegeocodeResult (obfuscated d.b.a.d.e.e_2; the callers' name, no readable twin exists),
// which no registry serves.
package d.b.a.d.e;

import com.amap.api.services.geocoder.RegeocodeAddress;

public class e_2 {
    private final RegeocodeAddress address;

    e_2(RegeocodeAddress address) {
        this.address = address;
    }

    /** The address found. */
    public RegeocodeAddress a() {
        return address;
    }
}
