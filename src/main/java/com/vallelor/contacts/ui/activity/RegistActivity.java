/*
 * Serves two flows from one screen, chosen by the integer extra "type": 1 resets a forgotten
 * password, and any other value registers a new account. initView reads the mode and wires the
 * clicks, and initData adapts the title, hint and button text to it. onClick checks the input
 * before it calls sendSms, register or resetPassword. Each request shows a dialog and hides it in
 * both callbacks, and a successful register or reset hands the phone number back to the caller and
 * closes the screen. The countdown started after an SMS is sent is the only state that outlives a
 * request, and onDestroy cancels it.
 */
package com.vallelor.contacts.ui.activity;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.util.AppUtils;
import app.config.util.RequestSigner;
import com.contacts.core.widget.VerifyCountDownTimer;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.vallelor.contacts.R;
import com.vallelor.contacts.api.RegistApi;
import com.vallelor.contacts.api.ResetPwdApi;
import com.vallelor.contacts.api.SendSmsApi;
import com.vallelor.contacts.app.AppActivity;
import com.vallelor.contacts.bean.UserBean;
import com.vallelor.contacts.model.HttpData;

import com.hjq.toast.Toaster;

public class RegistActivity extends AppActivity {

    private TextView verifyView;

    private EditText phoneEdit, verifyEdit, pwdEdit;

    private ImageView pwdSeeView, agreeIcon;

    private ShapeTextView submitView;

    private TextView titleView;

    private LinearLayout agreeLayout;

    /**
     * Mode read from the launching intent: 1 means password reset, anything else means
     * registration. It picks the labels, whether the agreement check applies, the SMS verify type
     * and which API submit calls.
     */
    private int type;

    /**
     * isPwdSee tracks whether the password shows as plain text. isAgree starts false, so
     * registration is refused until the agreement row has been tapped an odd number of times.
     */
    private boolean isPwdSee = false, isAgree = false;

    /**
     * Null until the first successful SMS send; each later successful send replaces it with a new
     * timer.
     */
    private VerifyCountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void initView() {
        // Defaults to 0, so a launch without the extra opens registration.
        type = getInt("type", 0);
        titleView = findViewById(R.id.tv_title);
        phoneEdit = findViewById(R.id.et_mobile);
        verifyView = findViewById(R.id.tv_verify);
        verifyEdit = findViewById(R.id.et_verify);
        pwdEdit = findViewById(R.id.et_pwd);
        pwdSeeView = findViewById(R.id.iv_pwd_see);
        submitView = findViewById(R.id.tv_submit);
        agreeLayout = findViewById(R.id.ll_agree);
        agreeIcon = findViewById(R.id.iv_agree);

        setOnClickListener(verifyView, pwdSeeView, submitView, agreeLayout);
    }

    @Override
    public void initData() {
        StringBuilder title = new StringBuilder();
        if (type == 1) {
            //忘记密码
            title.append(getString(R.string.regist_login_forget_pwd));
            // Reset mode hides the agreement row because onClick only checks isAgree when
            // registering.
            agreeLayout.setVisibility(View.GONE);
            pwdEdit.setHint(getString(R.string.regist_login_set_pwd_new));
            submitView.setText(getString(R.string.regist_login_complete));
        } else {
            //注册
            title.append(getString(R.string.regist_login)).append(getString(R.string.app_name));
            pwdEdit.setHint(getString(R.string.regist_login_set_pwd));
            agreeLayout.setVisibility(View.VISIBLE);
            submitView.setText(getString(R.string.regist_login));
        }
        titleView.setText(title.toString());
    }

    @Override
    public void onClick(View v) {
        if (v == verifyView) {
            //获取验证码
            String mobile = phoneEdit.getText().toString();
            if (AppUtils.isBlank(mobile)) {
                Toaster.show(getString(R.string.regist_login_set_phone));
                return;
            }
            sendSms(mobile);
        } else if (v == submitView) {
            // Only registration needs the agreement; reset mode goes straight to the field checks.
            if (type != 1) {
                if (!isAgree) {
                    //未勾选协议
                    Toaster.show(getString(R.string.regist_login_read_agree));
                    return;
                }
            }

            // Fields are checked in the order phone, password, code, so only the first missing one
            // is reported.
            String phone = phoneEdit.getText().toString();
            if (AppUtils.isBlank(phone)) {
                Toaster.show(getString(R.string.regist_login_set_phone));
                return;
            }
            String pwd = pwdEdit.getText().toString();
            if (AppUtils.isBlank(pwd)) {
                Toaster.show(getString(type == 1 ? R.string.regist_login_set_pwd_new : R.string.regist_login_set_pwd));
                return;
            }
            String verify = verifyEdit.getText().toString();
            if (AppUtils.isBlank(verify)) {
                Toaster.show(getString(R.string.regist_login_set_captcha));
                return;
            }
            if (type == 1) {
                resetPassword(phone, pwd, verify);
            } else {
                register(phone, pwd, verify);
            }

        } else if (v == agreeLayout) {
            //同意协议
            isAgree = !isAgree;
            agreeIcon.setImageResource(isAgree ? R.mipmap.icon_check_sel : R.mipmap.icon_check_normal);
        } else if (v == pwdSeeView) {
            //切换密码显示状态
            togglePasswordVisible();
        }
    }

    /**
     * 发送短信
     */
    private void sendSms(String mobile) {
        showDialog();
        // The verify type sent follows the mode: "02" in reset mode and "01" otherwise. The
        // service type is fixed at "15".
        EasyHttp.post(this).api(new SendSmsApi()
                .setMobile(mobile)
                .setServiceType("15")
                .setVerifyType(type == 1 ? "02" : "01"))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> body) {
                        hideDialog();
                        Toaster.show(R.string.regist_login_send_hint);
                        // 60000 ms in total with a tick every 1000 ms, so verifyView counts down
                        // for 60 seconds. The timer only starts once the server accepted the send.
                        countDownTimer = new VerifyCountDownTimer(60000L, 1000L, verifyView);
                        countDownTimer.start();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        Toaster.show(AppUtils.isBlank(e.getMessage()) ? getString(R.string.regist_login_error_hint) : e.getMessage());
                    }
                });
    }

    /**
     * 注册
     */
    private void register(String phone, String pwd, String verifyCode) {
        showDialog();
        // The password passes through RequestSigner.signPayload before it is set on the request,
        // while the verify code is sent as typed.
        EasyHttp.post(this).api(new RegistApi()
                .setMobile(phone)
                .setServiceType("15")
                .setPwd(RequestSigner.signPayload(pwd))
                .setVerify(verifyCode))
                .request(new HttpCallback<HttpData<UserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserBean> body) {
                        hideDialog();
                        setResultAndFinish(phone);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        Toaster.show(e.getMessage());
                    }
                });
    }

    /**
     * 重置密码
     */
    private void resetPassword(String phone, String pwd, String verifyCode) {
        showDialog();
        // Same shape as register but without a service type; the success toast comes before the
        // screen closes.
        EasyHttp.post(this).api(new ResetPwdApi()
                .setMobile(phone)
                .setPwd(RequestSigner.signPayload(pwd))
                .setVerify(verifyCode))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> body) {
                        hideDialog();
                        Toaster.show(R.string.regist_login_resetpwd_success);
                        setResultAndFinish(phone);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        Toaster.show(AppUtils.isBlank(e.getMessage()) ? getString(R.string.regist_login_error_hint) : e.getMessage());
                    }
                });
    }

    /**
     * Reuses the launching intent as the result and adds the phone under "phone" so the caller can
     * read it back; RESULT_OK marks success.
     */
    private void setResultAndFinish(String phone) {
        Intent intent = getIntent();
        intent.putExtra("phone", phone);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown still running would go on updating this finished screen's view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 切换密码可见状态
     */
    private void togglePasswordVisible() {
        // isPwdSee is flipped only after this branch, so the branch tests the old state: hidden
        // text becomes visible and visible text becomes hidden.
        if (isPwdSee) {
            pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdSeeView.setImageResource(R.mipmap.password_off);
        } else {
            pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdSeeView.setImageResource(R.mipmap.password_open);
        }
        isPwdSee = !isPwdSee;
        // 切换后将EditText光标置于末尾
        pwdEdit.setSelection(pwdEdit.getText().length());
    }
}
