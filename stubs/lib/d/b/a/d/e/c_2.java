// Stand-in for AMap search's GeocodeSearch (obfuscated d.b.a.d.e.c_2; the callers' names, no readable twin exists),
// which no registry serves. Plain stand-in: a point's address is the nearest city of a small table (com.amap.api.Places),
// answered on the main looper with code 1000 (success).
package d.b.a.d.e;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;

public class c_2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private a listener;

    public interface a {
        /** Reverse geocoding answered. */
        void a(e_2 result, int rCode);

        /** Geocoding answered. */
        void b(b result, int rCode);
    }

    public c_2(Context context) throws d.b.a.d.c.a {
        d.b.a.d.c.c_2.checkPrivacy();
    }

    /** Sets the listener. */
    public void e(a listener) {
        this.listener = listener;
    }

    /** Finds the address of query's point. */
    public void b(d_2 query) {
        MAIN.post(() -> {
            e_2 result = new e_2(Places.regeocode(query.point.getLatitude(), query.point.getLongitude(), query.radius));
            if (listener != null) {
                listener.a(result, 1000);
            }
        });
    }
}
