package app.config.util;

import android.os.SystemClock;

/**
 * desc   : 连续点击判断
 */
public final class ClickFilter {

    /** Two presses closer than this count as one rapid click. */
    private static final long INTERVAL = 2000;

    private static long lastClickTime;

    private ClickFilter() {}

    /** True when the previous press was less than two seconds ago; each call counts as a press. */
    public static boolean isRapidClick() {
        long now = SystemClock.uptimeMillis();
        boolean rapid = lastClickTime != 0 && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return rapid;
    }
}
