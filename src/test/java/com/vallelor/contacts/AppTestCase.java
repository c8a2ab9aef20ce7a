package com.vallelor.contacts;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.vallelor.contacts.app.AppApplication;
import com.vallelor.contacts.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.util.AppUtils;
import stubs.server.StubServers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the servers' stand-ins, running the main looper until an answer has come (answers
 * arrive on OkHttp's threads), the app's store, and a login through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The seed account of the backend's stand-in. */
    protected static final String SEED_MOBILE = "13900139000";
    protected static final String SEED_PASSWORD = "123456";

    @BeforeClass
    public static void startServers() throws IOException {
        StubServers.start();
    }

    /** Points the bases at the servers' stand-ins again, after a test that pointed them elsewhere. */
    @After
    public void restoreServers() throws IOException {
        StubServers.start();
    }

    /** Runs the main looper until the condition holds, for at most about five seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            settleOnce();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Lets the requests in flight answer and the posted work run. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            settleOnce();
        }
    }

    private static void settleOnce() {
        shadowOf(getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a launch after the privacy consent has: the consent kept, AppApplication's SDKs and ad SDK started. */
    protected static void acceptPrivacy() {
        store().encode("mmkv_contacts_pranicy", true);
        AppApplication.getInstance().initSdks();
        AppApplication.getInstance().initAdSdk();
    }

    /** Points the backend's pb base at a port nothing listens on, until StubServers.start(). */
    protected static void backendUnreachable() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("contacts.hosts", StubServers.start()
                    .replaceAll("(pb\\.contacts\\.example:8810=[^,]*:)\\d+", "$1" + socket.getLocalPort()));
        }
    }

    protected static MMKV store() {
        return MMKV.mmkvWithID("mmkv_contacts");
    }

    protected static <A extends Activity> A start(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and lets what it started run. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    protected static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Logs in through the login screen's password form, as a user does. */
    protected static void login(String mobile, String password) {
        LoginActivity activity = start(LoginActivity.class, intent(LoginActivity.class));
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        activity.findViewById(R.id.stv_login).performClick();
        waitUntil(AppUtils::isLoggedIn);
    }

    /** The last code the backend's SMS gateway delivered to this mobile. */
    protected static String smsCode(String mobile) throws IOException {
        List<String> lines = Files.readAllLines(StubServers.logFile());
        for (int i = lines.size() - 1; i >= 0; i--) {
            String line = lines.get(i);
            if (line.contains("短信 " + mobile + " ")) {
                return line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        throw new AssertionError("no code for " + mobile);
    }
}
