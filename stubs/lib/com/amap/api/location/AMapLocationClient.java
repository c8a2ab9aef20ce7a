// Stand-in for AMap's AMapLocationClient (com.amap.api.location), which no registry serves. Plain stand-in: reports,
// on the main looper, the position in the system property contacts.device.location ("lat,lng", default a point in
// Beijing), with the province and city of the nearest entry of a small table (com.amap.api.Places); again every
// interval unless the option asks for one fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;

public class AMapLocationClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Runnable report = this::report;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        MAIN.removeCallbacks(report);
        MAIN.post(report);
    }

    /** Stops the reports. */
    public void onDestroy() {
        MAIN.removeCallbacks(report);
        listener = null;
    }

    private void report() {
        double[] p = Places.deviceLocation();
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(p[0]);
        location.setLongitude(p[1]);
        location.setTime(System.currentTimeMillis());
        if (option.needAddress) {
            Places.City city = Places.nearestCity(p[0], p[1]);
            location.province = city.province;
            location.city = city.city;
        }
        if (listener != null) listener.onLocationChanged(location);
        if (!option.onceLocation) MAIN.postDelayed(report, option.interval);
    }
}
