/*
 * Resets a forgotten password by phone number. It reuses the registration layout, changing the
 * title, button text and password hint and hiding the agreement text. The verify button checks the
 * number, asks ForgetPwdPresenter to send a code and starts a 60-second countdown on that button.
 * The submit button checks the number, the password and the code in turn, then asks the presenter
 * to reset the password. Results come back through onCodeSent, onCodeFailed, onResetSuccess and
 * onResetFailed, and onDestroy cancels any running countdown.
 */
package com.vallelor.contacts.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallelor.contacts.R;
import com.vallelor.contacts.presenter.ForgetPwdPresenter;
import com.vallelor.contacts.utils.LoginHelper;
import com.vallelor.contacts.view.ForgetPwdView;
import com.contacts.core.widget.VerifyCountDownTimer;
import com.xmvp.xcynice.base.XBaseActivity;
import com.base.lib.util.AppConfig;
import com.base.lib.util.StringUtils;
import com.xmvp.xcynice.utils.ToastUtils;
import com.xmvp.xcynice.views.radius.RadiusTextView;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends XBaseActivity<ForgetPwdPresenter> implements ForgetPwdView {
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.et_mobile)
    public EditText mEtMobile;
    @BindView(R.id.tv_verify)
    public TextView mTvVerify;
    @BindView(R.id.et_verify)
    public EditText mEtVerify;
    @BindView(R.id.et_pwd)
    public EditText mEtPwd;
    @BindView(R.id.tv_agreement)
    public TextView mTvAgreement;
    @BindView(R.id.tv_submit)
    public RadiusTextView mTvSubmit;
    @BindView(R.id.iv_pwd_see)
    public ImageView mIvPwdSee;
    @BindView(R.id.iv_close)
    public ImageView mIvClose;

    /**
     * Null until the first verify tap and replaced on each later tap; onCodeFailed and onDestroy
     * stop the current one.
     */
    public VerifyCountDownTimer countDownTimer;
    /**
     * False while the password is masked; togglePasswordVisibility flips it after switching the
     * field.
     */
    public boolean passwordVisible = false;

    @Override
    public ForgetPwdPresenter createPresenter() {
        return new ForgetPwdPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.old_activity_regist;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initView() {
        mTvTitle.setText("忘记密码");
        mTvSubmit.setText("完成");
        mEtPwd.setHint("请设置新密码");
        // The agreement text belongs to registration and has no use when resetting a password.
        mTvAgreement.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_back, R.id.iv_close, R.id.tv_verify, R.id.iv_pwd_see, R.id.tv_submit, R.id.tv_agreement})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_close:
                // The close icon clears only the mobile number field.
                mEtMobile.setText("");
                break;
            case R.id.iv_pwd_see:
                togglePasswordVisibility();
                break;
            case R.id.tv_verify:
                // 发送验证码
                if (!LoginHelper.isValidPhone(mEtMobile.getText().toString())) {
                    ToastUtils.show("请输入正确格式手机号");
                    return;
                }

                // 获取验证码
                showLoading("获取验证码...");
                // The country code is fixed at 86 for both the code request and the reset request.
                presenter.sendVerifyCode(AppConfig.getToken(), "86", mEtMobile.getText().toString());
                // 启动定时器
                countDownTimer = new VerifyCountDownTimer(60 * 1000, 1000, mTvVerify);
                countDownTimer.start();
                break;
            case R.id.tv_submit:
                // 手机号
                if (!LoginHelper.isValidPhone(mEtMobile.getText().toString())) {
                    ToastUtils.show("请输入正确格式手机号");
                    return;
                }

                // 密码
                String pwd = mEtPwd.getText().toString();
                if (StringUtils.isEmpty(pwd)) {
                    ToastUtils.show("请输入密码");
                    return;
                }

                // 验证码
                String code = mEtVerify.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }

                showLoading("重置密码...");
                // The number is read from the field again, so it is the value just checked.
                presenter.resetPassword(AppConfig.getToken(), "86", mEtMobile.getText().toString(), pwd, code);
                break;
        }
    }

    /**
     * 切换密码可见
     */
    private void togglePasswordVisibility() {
        // passwordVisible still holds the state from before this tap, so true means the field is
        // masked again.
        if (passwordVisible) {
            // 切换为密码不可见
            mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvPwdSee.setImageResource(R.mipmap.password_off);
        } else {
            // 切换为密码可见
            mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvPwdSee.setImageResource(R.mipmap.password_open);
        }

        passwordVisible = !passwordVisible;
        // 设置光标到文本末尾
        mEtPwd.setSelection(mEtPwd.getText().length());
    }

    @Override
    public void onCodeSent() {
        // The countdown started on the tap keeps running after a code is sent.
        hideLoading();
    }

    @Override
    public void onCodeFailed(String msg) {
        hideLoading();
        // No code was sent: the countdown started on click stops and the button is usable again.
        countDownTimer.cancel();
        countDownTimer.onFinish();
        ToastUtils.show(msg);
    }

    @Override
    public void onResetSuccess() {
        hideLoading();
        // No message is shown on success; the screen simply closes.
        finish();
    }

    @Override
    public void onResetFailed(String msg) {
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
}
