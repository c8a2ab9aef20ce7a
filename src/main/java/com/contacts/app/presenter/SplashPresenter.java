/*
 * Logs in again through one of two login APIs, both posted by the shared request method. That
 * method hands the returned UserBean to the view to keep, or passes the failure message on. login
 * sends the account, the password, a fixed service type and the device uuid, while loginThird
 * takes its three values from the map.
 */
package com.contacts.app.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.contacts.app.view.SplashView;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.vallelor.contacts.api.LoginApi;
import com.vallelor.contacts.api.ThirdLoginApi;
import com.vallelor.contacts.bean.UserBean;
import com.vallelor.contacts.model.HttpData;
import com.xmvp.xcynice.base.XBasePresenter;

import java.util.Map;

/**
 * Logs in again in the background: with the kept password or the kept third-party account.
 */
public class SplashPresenter extends XBasePresenter<SplashView> {

    public SplashPresenter(SplashView view) {
        super(view);
    }

    /** password is already signed. */
    public void login(String token, String account, String password, String uuid) {
        // The password is passed on unchanged; unlike ForgetPwdPresenter.resetPassword, nothing
        // signs it here.
        request(new LoginApi().setAccount(account).setPwd(password).setServiceType("15").setUuid(uuid));
    }

    /** map: type ("qq" or "weixin"), account and uuid. */
    public void loginThird(Map<String, Object> map) {
        // A missing key gives null, and a value that is not a String throws ClassCastException.
        request(new ThirdLoginApi().setType((String) map.get("type")).setAccount((String) map.get("account"))
                .setUuid((String) map.get("uuid")));
    }

    /**
     * The listener's type, HttpData of UserBean, tells RequestHandler how to parse the body for
     * both login paths.
     */
    private void request(IRequestApi api) {
        EasyHttp.post((LifecycleOwner) baseView)
                .api(api)
                .request(new OnHttpListener<HttpData<UserBean>>() {
                    @Override
                    public void onSucceed(HttpData<UserBean> data) {
                        // getResult is null if the answer had no result field.
                        baseView.saveUser(data.getResult());
                    }

                    @Override
                    public void onFail(Exception e) {
                        baseView.onLoginFailed(e.getMessage());
                    }
                });
    }
}
