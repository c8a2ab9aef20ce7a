/*
 * Registration screen that checks the phone, password and code fields, then hands requests to
 * RegistPresenter, which answers through the RegistView callbacks. The verify button sends a code
 * request and starts a countdown in the same click, and onVerifyFailed stops that countdown. Each
 * request shows a loading indicator, and every callback here hides it. A successful registration
 * that returns a user finishes the screen with RESULT_OK and the entered phone.
 */
package com.vallelor.contacts.activity;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallelor.contacts.R;
import com.vallelor.contacts.bean.UserBean;
import com.xmvp.xcynice.base.XBaseActivity;

import com.base.lib.util.AppConfig;
import com.base.lib.util.StringUtils;
import com.xmvp.xcynice.utils.ToastUtils;
import app.contacts.core.contract.RegistView;
import app.contacts.core.presenter.RegistPresenter;
import com.vallelor.contacts.utils.LoginHelper;
import com.contacts.core.widget.VerifyCountDownTimer;

public class RegistActivity extends XBaseActivity<RegistPresenter> implements RegistView {
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.et_mobile)
    public EditText mEtMobile;
    @BindView(R.id.iv_close)
    public ImageView mIvClose;
    @BindView(R.id.tv_verify)
    public TextView mTvVerify;
    @BindView(R.id.et_verify)
    public EditText mEtVerify;
    @BindView(R.id.et_pwd)
    public EditText mEtPwd;
    @BindView(R.id.iv_pwd_see)
    public ImageView mIvPwdSee;

    @BindView(R.id.tv_agreement)
    public TextView mTvAgreement;
    /**
     * A new timer is created on each verify tap and kept here so that onVerifyFailed and onDestroy
     * can stop it. It is null until the first tap.
     */
    public VerifyCountDownTimer countDownTimer;
    public boolean passwordVisible = false;  // 初始状态为密码隐藏

    @Override
    public int getLayoutId() {
        return R.layout.old_activity_regist;
    }

    @Override
    public void initView() {
        mTvTitle.setText("注册" + getString(R.string.app_name));

    }

    @Override
    public void initListeners() {

    }

    @Override
    public RegistPresenter createPresenter() {
        return new RegistPresenter(this);
    }

    @Override
    public void initData() {

    }


    @OnClick({R.id.iv_back, R.id.iv_close, R.id.tv_verify, R.id.iv_pwd_see, R.id.tv_submit, R.id.tv_agreement})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_close:
                mEtMobile.setText("");
                break;
            case R.id.tv_verify:
                // The same isValidPhone check as on submit. An invalid number shows a toast and
                // neither sends a request nor starts the countdown.
                if (!LoginHelper.isValidPhone(mEtMobile.getText().toString())) {
                    ToastUtils.show("请输入正确格式手机号");
                    return;
                }
                showLoading("获取验证码...");
                presenter.sendVerifyCode(AppConfig.getAppKey(), "86", mEtMobile.getText().toString());
                // 60 * 1000 ms in 1000 ms ticks gives 60 one-second steps on mTvVerify. The
                // countdown starts right away; onVerifyFailed stops it.
                countDownTimer = new VerifyCountDownTimer(60 * 1000, 1000, mTvVerify);
                countDownTimer.start();
                break;
            case R.id.iv_pwd_see:
                togglePasswordVisibility();
                break;

            case R.id.tv_submit:
                // Checks run in order phone, password, code; the first failure shows a toast and
                // returns, so at most one message appears. Only the password passes through
                // AppConfig.encryptPassword. The phone and code are sent as typed, with the same
                // app key and "86" argument as the code request.
                if (!LoginHelper.isValidPhone(mEtMobile.getText().toString())) {
                    ToastUtils.show("请输入正确格式手机号");
                    return;
                }
                String pwd = mEtPwd.getText().toString();
                if (StringUtils.isEmpty(pwd)) {
                    ToastUtils.show("请输入密码");
                    return;
                }
                String verify = mEtVerify.getText().toString();
                if (StringUtils.isEmpty(verify)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                showLoading("注册...");
                presenter.regist(AppConfig.getAppKey(), 1,
                        AppConfig.encryptPassword(pwd), "86", mEtMobile.getText().toString(), verify);
                break;
        }
    }

    private void togglePasswordVisibility() {
        // passwordVisible starts false, so the first tap switches to
        // HideReturnsTransformationMethod, showing the text, with the password_open icon. The flag
        // flips after the swap, so it always names the state just applied.
        if (passwordVisible) {
            mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvPwdSee.setImageResource(R.mipmap.password_off);
        } else {
            mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvPwdSee.setImageResource(R.mipmap.password_open);
        }

        passwordVisible = !passwordVisible;
        mEtPwd.setSelection(mEtPwd.getText().length());  // 保持光标在最后
    }

    @Override
    public void onVerifyFailed(String msg) {
        hideLoading();
        // No code was sent: the countdown started on click stops and the button is usable again.
        countDownTimer.cancel();
        // onFinish is called directly after cancel, so the end-of-countdown state is applied now
        // rather than when the 60 seconds would have run out.
        countDownTimer.onFinish();
        ToastUtils.show(msg);
    }

    @Override
    public void onVerifySuccess() {
        hideLoading();
    }

    @Override
    public void onRegistFailed(String msg) {
        hideLoading();
        ToastUtils.show(msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would go on updating this finished screen's view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onRegistSuccess(UserBean userBean) {
        hideLoading();
        // A null user only clears the loading indicator, and the screen stays open. The result is
        // the intent that launched this screen, with "phone" added from the mobile field.
        if (userBean != null) {
            Intent intent = getIntent();
            intent.putExtra("phone", mEtMobile.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
