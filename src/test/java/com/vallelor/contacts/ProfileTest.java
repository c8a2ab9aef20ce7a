/*
 * Drives the Me tab of MainActivity and the screens it opens, checking what the app shows and
 * keeps for signed-out, locally kept and backend users. A user is either written straight into the
 * app's key-value store as Gson JSON (keep) or made on the StubServers backend through the one-key
 * login (oneKeyLogin). After changing the user, each test starts a fresh MainActivity on its Me
 * tab, so the tab reads that user. Tests that cut the backend off with backendUnreachable() call
 * StubServers.start() before the next request that must succeed. Started activities are read from
 * a queue in order, so next() must follow the click that started one.
 */
package com.vallelor.contacts;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallelor.contacts.activity.AboutActivity;
import com.vallelor.contacts.bean.UserBean;
import com.vallelor.contacts.ui.activity.BrowserActivity;
import com.vallelor.contacts.ui.activity.FeedBackActivity;
import com.vallelor.contacts.ui.activity.LoginActivity;
import com.vallelor.contacts.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import app.common.core.util.AppSandboxFileEngine;
import app.common.core.util.ImageCropEngine;
import app.config.util.AppUtils;
import app.config.util.GlideImageEngine;
import stubs.server.StubServers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The Me tab: the user shown, avatar, sign out, close account, about, the web pages and feedback. */
public class ProfileTest extends AppTestCase {

    /** The bar's title (0) or back button (1). */
    private static TextView bar(BrowserActivity browser, int index) {
        // Both children are cast to TextView, so a bar whose title or back child is another view
        // type fails here with a ClassCastException.
        return (TextView) browser.getTitleBar().getChildAt(index);
    }

    /**
     * Writes the user under the same key the app reads its user from, so the next started
     * MainActivity shows it with no login at all. Empty strings are kept as given, which lets
     * meTabShowsTheKeptUser check whether uname or nick is the name shown.
     */
    private static void keep(String uid, String uname, String nick) {
        UserBean user = new UserBean();
        user.setUid(uid);
        user.setUname(uname);
        user.setNick(nick);
        store().encode("mmkv_contacts_userinfo", new Gson().toJson(user));
    }

    /** The main screen on its Me tab, started as the app starts it once the privacy terms are accepted. */
    private static MainActivity startMeTab() {
        // Consent is stored before the start, so MainActivity is built as the app builds it after
        // the terms are accepted.
        acceptPrivacy();
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        click(main, R.id.ll_me);
        // The condition itself pops one started intent per pass, so the empty body drains all the
        // intents queued while the screen and its tabs were built; a later next() then sees only
        // what the test's own click starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the other tabs started is not looked at here
        }
        return main;
    }

    /**
     * Pops the oldest started activity not yet read. If nothing was started, the null intent ends
     * the test with a NullPointerException rather than an assertion message.
     */
    private static Intent next(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Acts on the latest dialog whichever screen showed it, so it must come right after the click
     * that opened that dialog.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        settle();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** A user of the backend of its own, made through the one-key login. */
    private static void oneKeyLogin(String mobile) {
        // The number picks which backend user the one-key login makes, so each test passes its own
        // number to get a user of its own.
        System.setProperty("contacts.device.mobile", mobile);
        try {
            // READ_PHONE_STATE is granted before the click so the login runs with that permission
            // already held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            click(start(LoginActivity.class, intent(LoginActivity.class)), R.id.iv_onekey_login);
            waitUntil(AppUtils::isLoggedIn);
        } finally {
            // Cleared in finally so a failed wait leaves no number behind for later tests in the
            // same process.
            System.clearProperty("contacts.device.mobile");
        }
    }

    @Test
    public void meTabShowsTheKeptUser() {
        // With no user kept, the tab shows the app name, both account rows are gone and the avatar
        // leads to the login screen.
        MainActivity main = startMeTab();
        assertEquals(text(R.string.app_name), shown(main, R.id.tv_name));
        assertEquals(View.GONE, visibility(main, R.id.ll_login_out));
        assertEquals(View.GONE, visibility(main, R.id.ll_unlogin_out));
        click(main, R.id.riv_pic);
        // The Me tab passes type 1; StartTest checks that the collection tab passes type 2.
        assertEquals(1, next(main, LoginActivity.class).getIntExtra("type", 0));

        // uname is empty, so the nick is what the tab must show.
        keep("20001", "", "小明");
        // A new MainActivity is started after each keep so the changed user is read again.
        main = startMeTab();
        assertEquals("小明", shown(main, R.id.tv_name));
        assertEquals(View.VISIBLE, visibility(main, R.id.ll_login_out));
        assertEquals(View.VISIBLE, visibility(main, R.id.ll_unlogin_out));
        // With both filled, uname is what the tab must show instead of the nick.
        keep("20001", "xiaoming", "小明");
        main = startMeTab();
        assertEquals("xiaoming", shown(main, R.id.tv_name));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsPickedUploadedAndKept() throws Exception {
        // The upload and the user update both go to the backend, so a backend user is needed, not
        // only a kept one.
        oneKeyLogin("13700137101");
        MainActivity main = startMeTab();
        // The picker ignores a call within 0.6 s of the device's boot (its double-tap guard), as the clock here reads.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(main, R.id.riv_pic);
        // The avatar tap first shows a dialog explaining the file permission; confirming it leads
        // to the permission request read below.
        assertEquals(text(R.string.common_save_avatar_permission_file),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_message)).getText().toString());
        confirm();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Each 0 is PackageManager.PERMISSION_GRANTED; there is one per permission, so the request
        // is expected to hold exactly three.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0, 0});
        settle();

        // The picker's own screens can't be driven here: its set-up is checked, then it answers as after a pick and crop.
        List<String> started = new ArrayList<>();
        // Lists every started activity by class name, or by action for an implicit intent, so the
        // failure message below shows all that was started.
        for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
            started.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains("com.luck.picture.lib.basic.PictureSelectorSupporterActivity"));
        // The picker keeps its set-up in the shared SelectorConfig; the engines are checked there
        // and its result listener is called directly to play the part of a finished pick and crop.
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        assertTrue(config.imageEngine instanceof GlideImageEngine);
        assertTrue(config.cropFileEngine instanceof ImageCropEngine);
        assertTrue(config.uriToFileTransformEngine instanceof AppSandboxFileEngine);
        File picture = picture(main, "avatar.png", Color.RED);
        LocalMedia media = new LocalMedia();
        // A content URI as the picker returns on newer systems; the red cut path is the file that
        // must reach the avatar.
        media.setPath("content://media/external/images/media/7");
        media.setCut(true);
        media.setCutPath(picture.getPath());

        // An upload that fails closes the waiting dialog again.
        backendUnreachable();
        config.onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        // Taken right after onResult and held in a local, so a later dialog can't replace the one
        // being waited on.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        waitUntil(() -> !waiting.isShowing());
        StubServers.start();

        config.onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        // The upload's address is kept (updateUser answered) and shown: the avatar's middle is the picture's red.
        waitUntil(() -> AppUtils.getUserInfo().getIconUrl().contains("/uploads/"));
        ImageView avatar = main.findViewById(R.id.riv_pic);
        // The avatar is red only once the uploaded picture is loaded into it.
        waitUntil(() -> centre(avatar) == Color.RED);

        // Below Android 10 too, the cropped picture is the one uploaded, not the one picked.
        LocalMedia older = new LocalMedia();
        // The red picture is the picked file and the green one is the crop; a green avatar shows
        // the crop was uploaded.
        older.setRealPath(picture.getPath());
        older.setCut(true);
        older.setCutPath(picture(main, "cropped.png", Color.GREEN).getPath());
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 28 (Build.VERSION_CODES.P) so the pre-Android 10 branch runs. It is
        // put back in finally because the field is static and would carry into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            config.onResultCallListener.onResult(new ArrayList<>(List.of(older)));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        waitUntil(() -> centre(avatar) == Color.GREEN);
    }

    /** A picture of one colour in the app's cache, as the picker hands one back. */
    private static File picture(Activity activity, String name, int color) throws IOException {
        // An 8×8 picture: i covers all 64 pixels as column i % 8 and row i / 8, so i = 9 colours
        // (1, 1) and i = 63 colours (7, 7).
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            image.setRGB(i % 8, i / 8, color);
        }
        File file = new File(activity.getCacheDir(), name);
        // PNG is lossless, so the colour read back from the avatar's centre is exactly the one
        // written.
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * The drawable must be a BitmapDrawable or the cast fails.
     */
    private static int centre(ImageView view) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Integer halves pick the centre, so an 8×8 bitmap is read at (4, 4).
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void signOutIsLocalAndClosingNeedsTheAccountCentre() {
        // A user kept only locally, with no backend account: sign out must still end the session.
        keep("20002", "local", "");
        MainActivity main = startMeTab();
        click(main, R.id.ll_login_out);
        confirm();
        assertFalse(AppUtils.isLoggedIn());
        assertEquals(text(R.string.app_name), shown(main, R.id.tv_name));
        assertEquals(View.GONE, visibility(main, R.id.ll_login_out));

        // Closing an account goes through the backend, so a backend user is made with a number of
        // its own.
        oneKeyLogin("13700137102");
        // The stored JSON is copied before closing so the same user can be put back afterwards.
        String kept = store().decodeString("mmkv_contacts_userinfo");
        main = startMeTab();
        click(main, R.id.ll_unlogin_out);
        confirm();
        // Closing waits for the backend's answer, so the logged-out state is waited for, not
        // checked right after the confirm.
        waitUntil(() -> !AppUtils.isLoggedIn());
        assertEquals(View.GONE, visibility(main, R.id.ll_unlogin_out));

        // The account is gone now: closing it again fails and the user stays.
        store().encode("mmkv_contacts_userinfo", kept);
        main = startMeTab();
        click(main, R.id.ll_unlogin_out);
        confirm();
        // The backend's refusal reaches the user only as this toast; the kept user and the close
        // row stay.
        waitUntil(() -> "账号不存在".equals(getTextOfLatestToast()));
        assertTrue(AppUtils.isLoggedIn());
        assertEquals(View.VISIBLE, visibility(main, R.id.ll_unlogin_out));
    }

    @Test
    public void aboutShowsTheVersion() {
        MainActivity main = startMeTab();
        click(main, R.id.ll_about);
        AboutActivity about = start(AboutActivity.class, next(main, AboutActivity.class));
        // The expected text is fixed here, so it must change with each new version of the app.
        assertEquals("V2.1.2", shown(about, R.id.tv_version));
        click(about, R.id.iv_back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void webPagesOpenWithTheirTitleAndUrl() {
        MainActivity main = startMeTab();
        // The three arrays are parallel: row i must open BrowserActivity with urls[i] loaded and
        // titles[i] in the bar.
        int[] rows = {R.id.ll_disclaimer, R.id.ll_service, R.id.ll_prviate};
        String[] titles = {text(R.string.my_disclaimer), text(R.string.my_service), text(R.string.my_prviate)};
        String[] urls = {"http://www.app-docs.example/disclaimer4pb.html", AppUtils.getServiceUrl(), AppUtils.getPrivacyUrl()};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            BrowserActivity browser = start(BrowserActivity.class, next(main, BrowserActivity.class));
            WebView web = browser.findViewById(R.id.wv_browser_view);
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
            // The page reports a title of its own; the bar keeps the one the row passed, so a
            // passed title wins.
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, "页面自己的标题");
            assertEquals(titles[i], bar(browser, 0).getText().toString());
        }

        // Without a title the page's own fills the bar.
        BrowserActivity browser = start(BrowserActivity.class,
                intent(BrowserActivity.class).putExtra("url", AppUtils.getServiceUrl()));
        WebView web = browser.findViewById(R.id.wv_browser_view);
        ShadowWebView shadow = shadowOf(web);
        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(web, AppUtils.getServiceUrl(), null);
        shadow.getWebChromeClient().onReceivedTitle(web, "服务条款");
        assertEquals("服务条款", bar(browser, 0).getText().toString());

        // An error shows the error state; tapping it reloads; a finished load hides it.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", AppUtils.getServiceUrl());
        settle();
        assertEquals(text(R.string.status_layout_error_request), shown(browser, R.id.tv_status_hint));
        // The status layout is the hint's parent; it takes the click and its visibility is
        // checked.
        View status = (View) browser.findViewById(R.id.tv_status_hint).getParent();
        status.performClick();
        assertEquals(1, shadow.getReloadInvocations());
        client.onPageFinished(web, AppUtils.getServiceUrl());
        assertEquals(View.GONE, status.getVisibility());

        // Back goes back in the page's history first, then closes.
        shadow.pushEntryToHistory(AppUtils.getServiceUrl());
        shadow.pushEntryToHistory(AppUtils.getPrivacyUrl());
        TextView back = bar(browser, 1);
        back.performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        back.performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void feedbackIsSentThenTheScreenCloses() throws Exception {
        MainActivity main = startMeTab();
        click(main, R.id.ll_feedback);
        FeedBackActivity feedback = start(FeedBackActivity.class, next(main, FeedBackActivity.class));
        // The log is read before submitting so an empty form can be shown to send no request at
        // all.
        String log = Files.readString(StubServers.logFile());
        click(feedback, R.id.stv_submit);
        // An empty description is refused on the screen with this hint, and the unchanged log
        // below shows nothing was sent.
        assertEquals(text(R.string.feedback_want_hint), getTextOfLatestToast());
        assertEquals(log, Files.readString(StubServers.logFile()));

        type(feedback, R.id.set_want, "希望增加夜间模式");
        type(feedback, R.id.set_connect, "fb@example.com");
        // The backend can't be reached: a port nothing listens on.
        backendUnreachable();
        try {
            click(feedback, R.id.stv_submit);
            // The failure shows as a toast other than the empty-form hint; StubServers.start() in
            // finally brings the backend back even if the wait fails.
            waitUntil(() -> !text(R.string.feedback_want_hint).equals(getTextOfLatestToast()));
        } finally {
            StubServers.start();
        }
        // A second of looper time would let any delayed close run; after a failure the typed text
        // stays and the screen stays open.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(text(R.string.feedback_hold), getTextOfLatestToast());
        assertEquals("希望增加夜间模式", shown(feedback, R.id.set_want));
        assertFalse(feedback.isFinishing());

        click(feedback, R.id.stv_submit);
        waitUntil(() -> text(R.string.feedback_hold).equals(getTextOfLatestToast()));
        // The request body carries the two inputs as describe and contact_info.
        assertTrue(Files.readString(StubServers.logFile()).contains("\"describe\":\"希望增加夜间模式\",\"contact_info\":\"fb@example.com\""));
        // Success does not close the screen at once; it finishes only after one more second of
        // looper time.
        assertFalse(feedback.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(feedback.isFinishing());
    }
}
