// Stand-in for AMap search's PoiResult (obfuscated d.b.a.d.i.a; the callers' name, no readable twin exists), which
// no registry serves.
package d.b.a.d.i;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class a {
    private final ArrayList<PoiItem> pois;

    a(ArrayList<PoiItem> pois) {
        this.pois = pois;
    }

    /** The places of this page. */
    public ArrayList<PoiItem> e() {
        return pois;
    }
}
