/*
 * Reads the display metrics of the context's resources to report the screen size in pixels, and
 * converts between dp and px using the density.
 */
package app.config.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * desc   : 屏幕尺寸与单位换算
 */
public final class DisplayUtils {

    private DisplayUtils() {}

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return px2dp(context, getScreenWidth(context));
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static float px2dp(Context context, float px) {
        return px / metrics(context).density;
    }
}
