/*
 * Starts the app as the launcher does and drives the splash, its privacy consent dialog and the
 * main screen's four tabs. launch() resolves the package's launch intent, so the tests also check
 * that SplashActivity is the entry screen. main() stores consent first and builds MainActivity
 * through an ActivityController, so a test can recreate it. The splash and the main screen move on
 * by timed, posted work, so tests advance the main looper with idleFor before reading the next
 * started activity or the address text. System properties set here are process-wide and are put
 * back in finally.
 */
package com.vallelor.contacts;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vallelor.contacts.app.AppApplication;
import com.vallelor.contacts.ui.activity.AddActivity;
import com.vallelor.contacts.ui.activity.BrowserActivity;
import com.vallelor.contacts.ui.activity.LoginActivity;
import com.vallelor.contacts.ui.activity.MainActivity;
import com.vallelor.contacts.ui.activity.SplashActivity;
import com.vallelor.contacts.ui.fragment.CallLogsFragment;
import com.vallelor.contacts.ui.fragment.CollectionFragment;
import com.vallelor.contacts.ui.fragment.HomeFragment;
import com.vallelor.contacts.ui.fragment.MyFragment;
import com.vallelor.contacts.views.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.config.util.AppUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash with its privacy consent and the main screen's tabs, started as the host starts them. */
public class StartTest extends AppTestCase {

    /**
     * In the order the main screen asks for them; locatedCityReachesHomeOnceLocationIsGranted
     * compares the request with this array in order.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static SplashActivity launch() {
        // Resolved from the package manager as a launcher tap is, so the assertion checks the
        // manifest's entry activity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.vallelor.contacts");
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return start(SplashActivity.class, intent);
    }

    /** The main screen as a launch after the consent opens it: AppApplication has started the SDKs. */
    private static ActivityController<MainActivity> main() {
        acceptPrivacy();
        // setup() runs create, start, resume and makes the activity visible; the controller is
        // returned so a test can call recreate().
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        settle();
        return controller;
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null both when no dialog was shown and when the latest one is dismissed, so tests can
        // assert that none is up.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock on by millis and runs the delayed work that falls due in
        // that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    private static Intent next(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Logs in on the login screen the app started. */
    private static void login(Intent intent, String mobile) {
        // Uses the seeded account from SEED_PASSWORD and the given number, then waits for the
        // login screen to finish itself after the backend answers.
        LoginActivity login = start(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(SEED_PASSWORD);
        login.findViewById(R.id.stv_login).performClick();
        waitUntil(login::isFinishing);
        settle();
    }

    private static int page(MainActivity main) {
        return ((NoScrollViewPager) main.findViewById(R.id.vp_main_pager)).getCurrentItem();
    }

    private static String address(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_address)).getText().toString();
    }

    /** The tab's page is shown, its icon is the selected one and its label has the accent colour; the others not. */
    private static void assertTab(MainActivity main, int index) {
        int[] icons = {R.id.iv_home, R.id.iv_call_logs, R.id.iv_collection, R.id.iv_me};
        int[] texts = {R.id.tv_home, R.id.tv_call_logs, R.id.tv_collection, R.id.tv_me};
        int[] selected = {R.mipmap.tab_home_sel, R.mipmap.tab_record_sel, R.mipmap.tab_collection_sel, R.mipmap.tab_me_sel};
        int[] normal = {R.mipmap.tab_home_nor, R.mipmap.tab_record_nor, R.mipmap.tab_collection_nor, R.mipmap.tab_me_nor};
        assertEquals(index, page(main));
        for (int i = 0; i < 4; i++) {
            ImageView icon = main.findViewById(icons[i]);
            // The icon is matched by the resource it was created from, so renaming a mipmap breaks
            // this check.
            assertEquals(i == index ? selected[i] : normal[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            int colour = ContextCompat.getColor(main, i == index ? R.color.color_00C777 : R.color.color_BDC5CE);
            assertEquals(colour, ((TextView) main.findViewById(texts[i])).getCurrentTextColor());
        }
    }

    @Test
    public void firstLaunchAsksConsentAndDeclineClosesTheApp() {
        // Another screen is opened first, to show that declining closes it too, not only the
        // splash.
        LoginActivity other = start(LoginActivity.class, intent(LoginActivity.class));
        SplashActivity splash = launch();
        // The dialog is looked for only once the splash has set its logo.
        waitUntil(() -> ((ImageView) splash.findViewById(R.id.iv_logo)).getDrawable() != null);
        Dialog dialog = shownDialog();
        assertNotNull(dialog);
        assertEquals("用户协议和隐私政策", ((TextView) dialog.findViewById(R.id.tv_message_title)).getText().toString());
        TextView message = dialog.findViewById(R.id.tv_message_message);
        Spanned text = (Spanned) message.getText();
        String[][] links = {{"《用户协议》", "用户协议", AppUtils.getServiceUrl()}, {"《隐私政策》", "隐私政策", AppUtils.getPrivacyUrl()}};
        for (String[] link : links) {
            // The bracketed name's index plus one lands on its first character inside the
            // brackets, where the link span is; a name found at 10 is read at 11.
            int at = text.toString().indexOf(link[0]) + 1;
            text.getSpans(at, at, ClickableSpan.class)[0].onClick(message);
            Intent browser = next(splash, BrowserActivity.class);
            assertEquals(link[1], browser.getStringExtra("title"));
            assertEquals(link[2], browser.getStringExtra("url"));
        }

        // A whole back press, down then up, must neither dismiss the consent dialog nor close the
        // splash.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertFalse(splash.isFinishing());

        dialog.findViewById(R.id.tv_message_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(other.isFinishing());
        // Declining leaves the consent flag reading false, so the next launch asks again.
        assertFalse(store().decodeBool("mmkv_contacts_pranicy"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void agreeKeepsTheChoiceAndGoesThroughTheAdToMain() {
        SplashActivity splash = launch();
        shownDialog().findViewById(R.id.tv_message_confirm).performClick();
        settle();
        assertTrue(store().decodeBool("mmkv_contacts_pranicy"));
        ViewGroup ad = splash.findViewById(R.id.fl_ad_container);
        // Right after consent, one view is placed in the ad container.
        assertEquals(1, ad.getChildCount());
        assertFalse(splash.isFinishing());
        // 1.5 s of looper time runs the splash's timed move to the main screen.
        idleFor(1500);
        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        // Second launch: no dialog, the ad, then the main screen.
        ShadowDialog.reset();
        SplashActivity again = launch();
        assertNull(shownDialog());
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.fl_ad_container)).getChildCount());
        idleFor(1500);
        next(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void tabsSwitchPagesAndCollectionNeedsALogin() {
        MainActivity main = main().get();
        // Each item is placed by its own index in the bar, or its parent's when it is wrapped;
        // rising indexes mean the bar reads home, call logs, add, collection, me from start to
        // end.
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.ll_home).getParent();
        int[] order = {R.id.ll_home, R.id.ll_call_logs, R.id.iv_add, R.id.ll_collection, R.id.ll_me};
        int previous = -1;
        for (int id : order) {
            View view = main.findViewById(id);
            int at = bar.indexOfChild(view.getParent() == bar ? view : (View) view.getParent());
            assertTrue(at > previous);
            previous = at;
        }
        NoScrollViewPager pager = main.findViewById(R.id.vp_main_pager);
        Class<?>[] pages = {HomeFragment.class, CallLogsFragment.class, CollectionFragment.class, MyFragment.class};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], ((com.hjq.base.FragmentPagerAdapter<?>) pager.getAdapter()).getItem(i).getClass());
        }
        assertTab(main, 0);
        main.findViewById(R.id.ll_call_logs).performClick();
        assertTab(main, 1);
        main.findViewById(R.id.ll_me).performClick();
        assertTab(main, 3);
        main.findViewById(R.id.ll_home).performClick();
        assertTab(main, 0);

        // Without a login the collection tab stays unselected and opens login with type 2; after
        // the login the main screen moves to collection.
        main.findViewById(R.id.ll_collection).performClick();
        assertTab(main, 0);
        Intent intent = next(main, LoginActivity.class);
        assertEquals(2, intent.getIntExtra("type", -1));
        login(intent, SEED_MOBILE);
        assertTab(main, 2);
    }

    @Test
    public void loginFromTheMeTabComesBackToIt() {
        MainActivity main = main().get();
        main.findViewById(R.id.ll_me).performClick();
        settle();
        main.findViewById(R.id.riv_pic).performClick();
        Intent intent = next(main, LoginActivity.class);
        assertEquals(1, intent.getIntExtra("type", -1));
        // Home is selected before logging in, so landing on the Me tab afterwards comes from the
        // type 1 request, not from the tab last shown.
        main.findViewById(R.id.ll_home).performClick();
        login(intent, SEED_MOBILE);
        assertTab(main, 3);
    }

    @Test
    public void mainScreenAddAdAddressRecreationAndBack() throws Exception {
        // With location denied, the address starts on its prompt text and shows the default city
        // after 1.5 s.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        // The ad field is read by reflection, so renaming it breaks this test.
        java.lang.reflect.Field ad = MainActivity.class.getDeclaredField("mttFullScreenVideoAd");
        ad.setAccessible(true);
        assertNotNull(ad.get(main));
        assertEquals("开启定位", address(main));
        idleFor(1500);
        assertEquals("北京市", address(main));

        main.findViewById(R.id.iv_add).performClick();
        next(main, AddActivity.class);

        main.findViewById(R.id.ll_call_logs).performClick();
        // recreate() rebuilds the activity as a configuration change does; the selected tab must
        // survive it.
        main = controller.recreate().get();
        settle();
        assertTab(main, 1);

        // The first back only shows the exit toast; a second back 500 ms later falls inside the
        // exit window and the screen has finished 300 ms after that.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        idleFor(500);
        main.onBackPressed();
        idleFor(300);
        assertTrue(main.isFinishing());
    }

    @Test
    public void locatedCityReachesHomeOnceLocationIsGranted() {
        // The earlier value is kept so finally can restore it rather than always clearing it.
        String before = System.getProperty("contacts.device.location");
        // The position the app locates from; the address must switch to its city only once
        // location is granted.
        System.setProperty("contacts.device.location", "31.2304,121.4737");
        try {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
            MainActivity main = main().get();
            idleFor(1500);
            assertEquals("北京市", address(main));
            // Nothing is stored for the city while location is denied.
            assertNull(store().decodeString("mmkv_contacts_location_city_name"));

            // Asked for at the 1.5 s start; denied for good, the settings page opens, and a return without it asks nothing.
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            assertEquals(List.of(LOCATION), List.of(request.requestedPermissions));
            // -1 is PackageManager.PERMISSION_DENIED for both; a refusal like this sends the user
            // to the app's settings page.
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1, -1});
            settle();
            Intent settings = shadowOf(main).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
            settle();
            // Coming back from settings still denied asks again for nothing: the last request is
            // the same object as before.
            assertSame(request, shadowOf(main).getLastRequestedPermission());
            assertEquals("北京市", address(main));

            // Granted on that settings page.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
            // Granted, then back from the same settings page: the city is located, shown and
            // stored.
            shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
            settle();
            assertEquals("上海市", address(main));
            assertEquals("上海市", store().decodeString("mmkv_contacts_location_city_name"));

            // Granted already: the located city replaces the default one.
            MainActivity next = main().get();
            idleFor(1500);
            assertEquals("上海市", address(next));
        } finally {
            // A property that was unset before is cleared rather than set, so later tests see what
            // they saw before this one.
            if (before == null) {
                System.clearProperty("contacts.device.location");
            } else {
                System.setProperty("contacts.device.location", before);
            }
        }
    }
}
