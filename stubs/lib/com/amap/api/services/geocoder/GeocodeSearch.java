// Stand-in for AMap search's GeocodeSearch (com.amap.api.services.geocoder),
// which no registry serves. Plain stand-in: a point's address is the nearest city of a small table (com.amap.api.Places),
// answered on the main looper with code 1000 (success).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceSettings;

public class GeocodeSearch {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        /** Reverse geocoding answered. */
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        /** Geocoding answered. */
        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) throws AMapException {
        ServiceSettings.checkPrivacy();
    }

    /** Sets the listener. */
    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Finds the address of query's point. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        MAIN.post(() -> {
            RegeocodeResult result = new RegeocodeResult(Places.regeocode(query.point.getLatitude(), query.point.getLongitude(), query.radius));
            if (listener != null) {
                listener.onRegeocodeSearched(result, 1000);
            }
        });
    }
}
