/*
 * Runs the two steps of a password reset as separate posts. sendVerifyCode asks for a code for the
 * mobile number, and resetPassword sends the mobile number, the signed new password and the code
 * the user entered. Each step reports to its own success and failure callbacks, and the view
 * decides when the second step may start.
 */
package com.vallelor.contacts.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.vallelor.contacts.api.ResetPwdApi;
import com.vallelor.contacts.api.SendSmsApi;
import com.vallelor.contacts.model.HttpData;
import com.vallelor.contacts.view.ForgetPwdView;
import com.xmvp.xcynice.base.XBasePresenter;

import app.config.util.RequestSigner;

/**
 * Resets a password with a code sent by SMS (verify type "02").
 */
public class ForgetPwdPresenter extends XBasePresenter<ForgetPwdView> {

    public ForgetPwdPresenter(ForgetPwdView view) {
        super(view);
    }

    public void sendVerifyCode(String token, String areaCode, String mobile) {
        EasyHttp.post((LifecycleOwner) baseView)
                .api(new SendSmsApi().setMobile(mobile).setServiceType("15").setVerifyType("02"))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        baseView.onCodeSent();
                    }

                    @Override
                    public void onFail(Exception e) {
                        baseView.onCodeFailed(e.getMessage());
                    }
                });
    }

    /** The password travels signed. */
    public void resetPassword(String token, String areaCode, String mobile, String password, String code) {
        EasyHttp.post((LifecycleOwner) baseView)
                .api(new ResetPwdApi().setMobile(mobile).setPwd(RequestSigner.signPayload(password)).setVerify(code))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // The view is told only that the code check passed; no payload comes back.
                        baseView.onResetSuccess();
                    }

                    @Override
                    public void onFail(Exception e) {
                        baseView.onResetFailed(e.getMessage());
                    }
                });
    }
}
