/*
 * Shows a splash screen for three seconds and then opens MainActivity, while trying in the
 * background to log in again with saved credentials. initView picks the login route from the saved
 * login type. The presenter reports back through saveUser or onLoginFailed, which update or clear
 * the stored login. The jump to MainActivity runs on the timer whatever the login outcome, and
 * onDestroy cancels it.
 */
package com.vallelor.contacts.activity;

import android.content.Intent;

import com.base.lib.util.AppConfig;
import lib.core.base.util.CryptoUtils;
import com.base.lib.util.PrefsUtils;
import com.base.lib.util.StringUtils;
import com.contacts.app.presenter.SplashPresenter;
import com.vallelor.contacts.utils.LoginHelper;
import com.contacts.app.view.SplashView;
import com.google.gson.Gson;
import com.vallelor.contacts.R;
import com.vallelor.contacts.bean.UserBean;
import com.xmvp.xcynice.base.XBaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends XBaseActivity<SplashPresenter> implements SplashView {

    public Timer timer = new Timer();
    /**
     * Runs on the timer's own thread, so it posts jumpToMain to the UI thread before starting an
     * activity.
     */
    public TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jumpToMain();
                }
            });
        }
    };

    @Override
    public void initData() {
        // Fires once, 3000 ms after data is initialized.
        timer.schedule(timerTask, 3000);
    }

    @Override
    public void initView() {
        // Log in again in the background with the saved login type
        if (LoginHelper.hasSavedLogin() && LoginHelper.isLoginAllowed(SplashActivity.this)) {
            String mode = LoginHelper.getLoginType();
            // An empty saved type skips the login attempt; any type other than qq, weixin or
            // password also does nothing.
            if (StringUtils.isEmpty(mode)) return;
            if (mode.equals("qq") || mode.equals("weixin")) {
                // The third-party route sends the app token, user type 1, the saved login type and
                // account, and the device id.
                Map<String, Object> map = new HashMap<>();
                map.put("authToken", AppConfig.getToken());
                map.put("userType", 1);
                map.put("type", LoginHelper.getLoginType());
                map.put("account", PrefsUtils.getString("user_account"));
                map.put("uuid", LoginHelper.getDeviceId(SplashActivity.this));
                presenter.loginThird(map);
            } else if (mode.equals("password")) {
                String phone = PrefsUtils.getString("user_account");
                String pwd = PrefsUtils.getString("user_pwd");
                // The stored password is decrypted with the app's AES key and IV, then hashed by
                // AppConfig before it is sent.
                String password = CryptoUtils.decrypt(AppConfig.aesKey, AppConfig.aesIv, pwd);
                presenter.login(AppConfig.getToken(), phone, AppConfig.hashPassword(password), LoginHelper.getDeviceId(SplashActivity.this));
            }
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the task stops a pending jump to MainActivity after this screen is gone, and
        // cancelling the timer ends its thread.
        if (null != timerTask) {
            timerTask.cancel();
        }
        timer.cancel();
    }

    public void jumpToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void saveUser(UserBean user) {
        if (null != user) {
            PrefsUtils.put("user_uid", user.getUid());
            // The mobile number becomes the saved account only when the user has no account type;
            // otherwise the saved account stays as it was.
            if (StringUtils.isEmpty(user.getAccountType())) {
                PrefsUtils.put("user_account", user.getMobile());
            }
            Gson gson = new Gson();
            PrefsUtils.put("user_info", gson.toJson(user));
        } else {
            // A null user is handled like a failed login, clearing the saved login.
            LoginHelper.clearLogin();
        }
    }

    @Override
    public void onLoginFailed(String msg) {
        LoginHelper.clearLogin();
    }
}
