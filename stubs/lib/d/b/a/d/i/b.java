// Stand-in for AMap search's PoiSearch (obfuscated d.b.a.d.i.b, with its Query b_2, SearchBound c_2 and listener a;
// the callers' names, no readable twin exists), which no registry serves. Plain stand-in: searches a small table of
// places near each city (com.amap.api.Places) and answers on the main looper with code 1000 (success).
package d.b.a.d.i;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class b {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final b_2 query;
    private c_2 bound;
    private a listener;

    public interface a {
        /** One place looked up by id. */
        void a(PoiItem item, int rCode);

        /** A search answered. */
        void b(d.b.a.d.i.a result, int rCode);
    }

    /** What to search: keyword, AMap type code and city, a page at a time. */
    public static class b_2 {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum = 1;

        public b_2(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        /** Sets the page size. */
        public void z(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Sets the page number. */
        public void y(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle to search in instead of the city. */
    public static class c_2 {
        final LatLonPoint center;
        final int radius;

        public c_2(LatLonPoint center, int radiusMeters) {
            this.center = center;
            this.radius = radiusMeters;
        }
    }

    public b(Context context, b_2 query) throws d.b.a.d.c.a {
        d.b.a.d.c.c_2.checkPrivacy();
        this.query = query;
    }

    /** Sets the bound. */
    public void j(c_2 bound) {
        this.bound = bound;
    }

    /** Sets the listener. */
    public void l(a listener) {
        this.listener = listener;
    }

    /** Searches, answering the listener later. */
    public void g() {
        MAIN.post(() -> {
            d.b.a.d.i.a result = new d.b.a.d.i.a(Places.search(query.keyword, query.category, query.city,
                    bound == null ? null : bound.center, bound == null ? 0 : bound.radius, query.pageNum, query.pageSize));
            if (listener != null) {
                listener.b(result, 1000);
            }
        });
    }
}
