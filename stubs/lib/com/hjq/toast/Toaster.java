// Stand-in for the toast helper (Toaster), which no registry serves:
// shows the text in a short system toast, on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class Toaster {

    private static Application application;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Toaster() {
    }

    /**
     * Called once by the Application before any toast.
     */
    public static void init(Application app) {
        application = app;
    }

    /** Shows the text. */
    public static void show(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(() -> show(text));
        }
    }

    /** Shows the string resource. */
    public static void show(int id) {
        show(application.getString(id));
    }
}
