// Stand-in for AMap search's RegeocodeQuery (obfuscated d.b.a.d.e.d_2; the callers' name, no readable twin exists),
// which no registry serves: a point to find the address of, and how far (metres) to look for a street.
package d.b.a.d.e;

import com.amap.api.services.core.LatLonPoint;

public class d_2 {
    final LatLonPoint point;
    final float radius;
    final String latLonType;

    public d_2(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
