// Stand-in for the toast helper (Toaster, here under its obfuscated name d.j.g.n), which no registry serves:
// shows the text in a short system toast, on the main thread.
package d.j.g;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class n {

    private static Application application;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private n() {
    }

    /**
     * Called once by the Application before any toast.
     */
    public static void init(Application app) {
        application = app;
    }

    /** Shows the text. */
    public static void A(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(() -> A(text));
        }
    }

    /** Shows the string resource. */
    public static void y(int id) {
        A(application.getString(id));
    }
}
