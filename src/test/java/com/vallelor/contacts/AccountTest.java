/*
 * Drives the login and registration screens under Robolectric against the servers AppTestCase
 * starts, checking toasts, stored user info, activity results and bus events. startLogin builds a
 * login screen with a "type" extra, and loginBy runs a whole seed-account password login on it,
 * waiting for the screen to finish and then settling the looper. A step's toast or result is read
 * only after click, settle or waitUntil has let the pending main-looper work run. System
 * properties and bus subscriptions that a test sets are undone in finally blocks.
 */
package com.vallelor.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.rxbus.RxBus;
import com.vallelor.contacts.bean.BusBean;
import com.vallelor.contacts.bean.UserBean;
import com.vallelor.contacts.ui.activity.LoginActivity;
import com.vallelor.contacts.ui.activity.RegistActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.util.AppUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Logging in (password, QQ/WeChat, one key), registering and resetting the password. */
public class AccountTest extends AppTestCase {

    /**
     * The "type" extra tells the screen which caller it serves: the first test shows type 1
     * posting bus event 1822, type 2 posting 1632 and type 0 posting none.
     */
    private static LoginActivity startLogin(int type) {
        return start(LoginActivity.class, intent(LoginActivity.class).putExtra("type", type));
    }

    /** Clicks a login button on a new login screen and waits until it has closed. */
    private static LoginActivity loginBy(int type, int button) {
        // Overwrites the stored user info first, so the user read after this call comes from this
        // login and not from an earlier step.
        store().encode("mmkv_contacts_userinfo", "");
        LoginActivity activity = startLogin(type);
        type(activity, R.id.et_mobile, SEED_MOBILE);
        type(activity, R.id.et_pwd, SEED_PASSWORD);
        click(activity, button);
        // The login answer comes from the network, so the looper is pumped until the screen
        // finishes itself; settle then runs the work posted on the way out, such as the bus events
        // the first test counts.
        waitUntil(activity::isFinishing);
        settle();
        return activity;
    }

    @Test
    public void passwordLoginKeepsTheUserAndTellsTheTabs() {
        List<Integer> events = new ArrayList<>();
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean bean) {
                events.add(bean.getType());
            }
        });
        try {
            LoginActivity activity = startLogin(1);
            click(activity, R.id.stv_login);
            assertEquals(text(R.string.regist_login_set_phone), getTextOfLatestToast());
            type(activity, R.id.et_mobile, SEED_MOBILE);
            click(activity, R.id.stv_login);
            assertEquals(text(R.string.regist_login_set_pwd), getTextOfLatestToast());
            type(activity, R.id.et_pwd, "wrong-password");
            click(activity, R.id.stv_login);
            // A wrong password reaches the backend, and its error toast arrives on a later looper
            // turn, hence the wait instead of a direct assertion.
            waitUntil(() -> "账号或密码错误".equals(getTextOfLatestToast()));
            assertFalse(AppUtils.isLoggedIn());

            activity = loginBy(1, R.id.stv_login);
            assertEquals(SEED_MOBILE, AppUtils.getUserInfo().getMobile());
            assertEquals(text(R.string.regist_login_success), getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // Type 1 (Me tab) asks for 1822, 2 (favourites) for 1632, none for nothing.
            loginBy(2, R.id.stv_login);
            loginBy(0, R.id.stv_login);
            // Comparing with exactly two items also proves that the type-0 login and the failed
            // attempt posted nothing.
            assertEquals(List.of(1822, 1632), events);
        } finally {
            RxBus.getDefault().unregister(this);
        }
    }

    @Test
    public void qqAndWeChatLogInWithThePlatformsProfile() {
        LoginActivity activity = startLogin(0);
        // Clicked without settle, so the starting toast is read before the looper can run the
        // authorisation and show a later toast.
        activity.findViewById(R.id.iv_qq_login).performClick();
        assertEquals(text(R.string.regist_login_third_start), getTextOfLatestToast());
        waitUntil(activity::isFinishing);
        UserBean qq = AppUtils.getUserInfo();
        assertEquals("qq", qq.getAccountType());
        assertTrue(qq.getNick().startsWith("QQ用户"));
        assertTrue(qq.getIconUrl().endsWith("/mipmap/icon_head_default"));
        loginBy(0, R.id.iv_weixin_login);
        assertEquals("weixin", AppUtils.getUserInfo().getAccountType());
        assertTrue(AppUtils.getUserInfo().getNick().startsWith("微信用户"));
        // The WeChat login replaced the QQ user in the store with one that has a different uid.
        assertNotEquals(qq.getUid(), AppUtils.getUid());
    }

    @Test
    public void thirdPartyCancelAndErrorShowTheirMessages() {
        // Leaving the screen before the platform answers cancels the authorisation.
        LoginActivity activity = startLogin(0);
        activity.findViewById(R.id.iv_weixin_login).performClick();
        // The click starts WeChat authorisation and finish runs before the looper can deliver any
        // answer; settle then lets the cancel callback show its toast.
        activity.finish();
        settle();
        assertEquals(text(R.string.regist_login_third_cancel), getTextOfLatestToast());
        // Without a network the platform can't authorise.
        activity = startLogin(0);
        // Clearing the active network on this screen's ConnectivityManager shadow makes the QQ
        // authorisation fail.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(activity, R.id.iv_qq_login);
        assertEquals(text(R.string.regist_login_third_error), getTextOfLatestToast());
        assertFalse(activity.isFinishing() || AppUtils.isLoggedIn());
    }

    @Test
    public void oneKeyLoginNeedsThePhoneStatePermission() {
        LoginActivity activity = startLogin(0);
        click(activity, R.id.iv_onekey_login);
        // One-key login first asks for READ_PHONE_STATE; the shadow records the request instead of
        // showing a dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED; feeding it back as the user's answer makes the
        // screen show its permanently-denied toast once settled.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
        settle();
        assertEquals("被永久拒绝授权，请手动授予权限", getTextOfLatestToast());
        assertFalse(AppUtils.isLoggedIn());

        // The property gives the device number that one-key login ends up storing; it is cleared
        // in finally so later tests see no number.
        System.setProperty("contacts.device.mobile", "13700137001");
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            activity = startLogin(0);
            click(activity, R.id.iv_onekey_login);
            waitUntil(activity::isFinishing);
            assertEquals("13700137001", AppUtils.getUserInfo().getMobile());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        } finally {
            System.clearProperty("contacts.device.mobile");
        }
    }

    @Test
    public void registerThenResetThePassword() throws Exception {
        String mobile = "13700137002";
        LoginActivity login = startLogin(0);
        click(login, R.id.tv_register);
        // The register link starts RegistActivity for result; Robolectric doesn't launch it, so
        // the test starts the screen itself from that intent.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegistActivity.class.getName(), started.intent.getComponent().getClassName());
        RegistActivity regist = start(RegistActivity.class, started.intent);
        assertEquals(View.VISIBLE, regist.findViewById(R.id.ll_agree).getVisibility());

        click(regist, R.id.tv_verify);
        assertEquals(text(R.string.regist_login_set_phone), getTextOfLatestToast());
        type(regist, R.id.et_mobile, mobile);
        click(regist, R.id.tv_verify);
        // The code request goes to the backend, so the send toast is awaited; the button then
        // becomes a 60-second countdown and is disabled.
        waitUntil(() -> text(R.string.regist_login_send_hint).equals(getTextOfLatestToast()));
        TextView verify = regist.findViewById(R.id.tv_verify);
        assertEquals("60s", verify.getText().toString());
        assertFalse(verify.isEnabled());
        // Advancing the main looper's clock by the full 60 seconds ends the countdown and
        // re-enables the button.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(verify.isEnabled());

        // The agreement first, then phone, password and code in that order.
        type(regist, R.id.et_mobile, "");
        // Even with the phone emptied the agreement toast comes first, and clicking ll_agree is
        // what ticks it.
        click(regist, R.id.tv_submit);
        assertEquals(text(R.string.regist_login_read_agree), getTextOfLatestToast());
        click(regist, R.id.ll_agree);
        click(regist, R.id.tv_submit);
        assertEquals(text(R.string.regist_login_set_phone), getTextOfLatestToast());
        type(regist, R.id.et_mobile, mobile);
        click(regist, R.id.tv_submit);
        assertEquals(text(R.string.regist_login_set_pwd), getTextOfLatestToast());
        type(regist, R.id.et_pwd, "first-pwd");
        click(regist, R.id.tv_submit);
        assertEquals(text(R.string.regist_login_set_captcha), getTextOfLatestToast());
        // smsCode reads the last code the backend logged for this mobile.
        type(regist, R.id.et_verify, smsCode(mobile));
        click(regist, R.id.tv_submit);
        waitUntil(regist::isFinishing);
        Intent back = shadowOf(regist).getResultIntent();
        assertEquals(mobile, back.getStringExtra("phone"));
        // Hands the register screen's result to the login screen as its activity result, which
        // fills the mobile field with the returned phone.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, back);
        assertEquals(mobile, shown(login, R.id.et_mobile));

        // Forgot password: type 1, no agreement row, the new-password hint.
        click(login, R.id.tv_forgotPwd);
        started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1, started.intent.getIntExtra("type", 0));
        regist = start(RegistActivity.class, started.intent);
        assertEquals(View.GONE, regist.findViewById(R.id.ll_agree).getVisibility());
        assertEquals(text(R.string.regist_login_set_pwd_new), ((EditText) regist.findViewById(R.id.et_pwd)).getHint().toString());
        type(regist, R.id.et_mobile, mobile);
        click(regist, R.id.tv_verify);
        waitUntil(() -> text(R.string.regist_login_send_hint).equals(getTextOfLatestToast()));
        String code = smsCode(mobile);
        type(regist, R.id.et_pwd, "second-pwd");
        // Picks a wrong code that can never equal the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        type(regist, R.id.et_verify, code.equals("000000") ? "111111" : "000000");
        click(regist, R.id.tv_submit);
        waitUntil(() -> "验证码错误或已过期".equals(getTextOfLatestToast()));
        assertFalse(regist.isFinishing());
        type(regist, R.id.et_verify, code);
        click(regist, R.id.tv_submit);
        waitUntil(regist::isFinishing);
        assertEquals(text(R.string.regist_login_resetpwd_success), getTextOfLatestToast());
        assertEquals(mobile, shadowOf(regist).getResultIntent().getStringExtra("phone"));
        // Logging in with the new password through the login screen checks that the reset reached
        // the backend.
        login(mobile, "second-pwd");
    }
}
