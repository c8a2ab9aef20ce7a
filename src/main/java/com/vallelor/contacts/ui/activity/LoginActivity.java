/*
 * Signs a user in by one of three routes and reports the outcome to the calling screen. The routes
 * are mobile number plus password, QQ or WeChat authorization through UMShareAPI, and a one-key
 * token from UniSDK. Each route ends in an EasyHttp request that returns HttpData<UserBean>, then
 * in onLoginSuccess. That method stores the user as JSON in MMKV, may post an RxBus event
 * depending on the "type" extra, sets RESULT_OK and finishes. initData relies on the views bound
 * in initView, and the UniSDK is initialized there before the one-key button can call login.
 */
package com.vallelor.contacts.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.emay.ql.UniSDK;
import cn.emay.ql.listeners.InitCallback;
import cn.emay.ql.listeners.LoginCallback;
import cn.emay.ql.utils.DeviceUtil;
import cn.emay.ql.utils.LoginUiConfig;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.vallelor.contacts.R;
import com.vallelor.contacts.api.LoginApi;
import com.vallelor.contacts.api.OneKeyApi;
import com.vallelor.contacts.api.ThirdLoginApi;
import com.vallelor.contacts.app.AppActivity;
import com.vallelor.contacts.bean.BusBean;
import com.vallelor.contacts.bean.UserBean;
import com.vallelor.contacts.model.HttpData;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.Toaster;
import app.config.util.AppUtils;
import app.config.util.RequestSigner;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：登录
 */
public class LoginActivity extends AppActivity {


    /**
     * Read from the "type" extra with a default of 0; only the values 1 and 2 make onLoginSuccess
     * post an RxBus event.
     */
    private int loginType;//页面来源类型

    private TextView titleView;
    private EditText mobileInput, passwordInput;//手机号和密码
    private ImageView closeImage, passwordToggleImage, qqLoginImage, weixinLoginImage,
            onekeyLoginImage;
//weixinLoginImage 微信登录   onekeyLoginImage一键登录  qqLoginImage qq登录

    private TextView forgotPwdView, registerView;//找回密码，注册
    private ShapeTextView loginButton;  //登录按钮
    /**
     * Starts false, so the first tap on the toggle reveals the password.
     */
    private boolean passwordVisible = false;//是否显示密码
    /**
     * Created in initData; onActivityResult checks it for null because it may run before the field
     * is set.
     */
    private UMShareAPI shareApi;//获取第三方授权类

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Reads the "type" value, defaulting to 0 when absent.
        loginType = getInt("type", 0);
        titleView = findViewById(R.id.tv_title);
        mobileInput = findViewById(R.id.et_mobile);
        closeImage = findViewById(R.id.iv_close);

        passwordInput = findViewById(R.id.et_pwd);
        passwordToggleImage = findViewById(R.id.iv_pwd_see);

        forgotPwdView = findViewById(R.id.tv_forgotPwd);
        loginButton = findViewById(R.id.stv_login);

        registerView = findViewById(R.id.tv_register);

        qqLoginImage = findViewById(R.id.iv_qq_login);
        weixinLoginImage = findViewById(R.id.iv_weixin_login);
        onekeyLoginImage = findViewById(R.id.iv_onekey_login);
        // All eight views share this activity as listener, and onClick tells them apart by
        // reference comparison.
        setOnClickListener(closeImage, passwordToggleImage, loginButton, registerView,
                forgotPwdView,qqLoginImage, weixinLoginImage, onekeyLoginImage);
    }

    @Override
    public void initData() {
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the number field holds non-blank text, so
                // clearing the field, whether typed away or by closeImage, hides it again.
                closeImage.setVisibility(!AppUtils.isBlank(s.toString()) ? View.VISIBLE : View.GONE);
            }
        });

        // Joins the two strings with no separator between them.
        titleView.setText(String.format("%s%s", getString(R.string.regist_login_1), getString(R.string.app_name)));
        // Guard keeps a single UMShareAPI instance if initData runs again.
        if (shareApi == null)
            shareApi = UMShareAPI.get(this);


        // A fresh config is built and applied here, before any getPlatformInfo call from the QQ or
        // WeChat buttons can use it.
        UMShareConfig config =new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        shareApi.setShareConfig(config);

        // Initialization happens during setup so the SDK is ready before the one-key button calls
        // login; its callbacks are empty, so a failed init gives no feedback here.
        initUniAuth();
    }

    // 切换密码可见性
    private void togglePasswordVisibility() {
        // Branches on the current state and flips the flag afterward, so each tap alternates
        // masked and plain text.
        if (passwordVisible) {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggleImage.setImageResource(R.mipmap.password_off); // 设置为眼睛闭上的图标
        } else {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggleImage.setImageResource(R.mipmap.password_open); // 设置为眼睛睁开的图标
        }
        passwordVisible = !passwordVisible;
        // Moves the cursor to the end of the text after the transformation change, so typing
        // continues after the last character.
        passwordInput.setSelection(passwordInput.getText().length());
    }

    /**
     * type: 第三方登录类型  weixin:微信登录，qq:QQ登录
     */
    private void requestThirdLogin(String type, String account, String userName, String imgUrl) {
        // The dialog is hidden in both onSucceed and onFail, so every request path closes it.
        showDialog();
        // The uuid comes from the "mmkv_contacts" store; MMKV returns null if "mmkv_contacts_uuid"
        // was never written, and that null is passed on as is.
        EasyHttp.post(this)
                .api(new ThirdLoginApi()
                        .setAccount(account)
                        .setType(type)
                        .setNick(userName).setIconUrl(imgUrl)
                        .setUuid(MMKV.mmkvWithID("mmkv_contacts").decodeString("mmkv_contacts_uuid"))

                )
                .request(new HttpCallback<HttpData<UserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserBean> result) {
                        hideDialog();
                        // Passes the user payload straight to onLoginSuccess, which accepts a null
                        // user.
                        onLoginSuccess(result.getResult());
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        Toaster.show(e.getMessage());
                    }
                });
    }

    /**
     * 第三方授权回调相关
     */
    private final UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Toaster.show(getString(R.string.regist_login_third_start));
        }

        /**
         * @desc 授权成功的回调
         * @param share_media 平台名称
         * @param action 行为序号，开发者用不上
         * @param result 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> result) {

            // A null or empty profile map counts as an authorization error and sends no request.
            if (null != result && !result.isEmpty()) {
                // type and openId stay empty strings for any platform other than QQ and WEIXIN,
                // and the request below is still sent with them.
                String type = "", openId = "";
                String nick = result.get("screen_name");
                String imgUrl = result.get("profile_image_url");

                // QQ logins use the "openid" entry as the account, while WeChat logins use
                // "unionid".
                if (share_media == SHARE_MEDIA.QQ) {
                    // 获取用户的openid(QQ登录)

                    openId = result.get("openid");
                    type = "qq";

                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                    // 获取用户的unionid(微信登录)
                    openId = result.get("unionid");
                    type = "weixin";


                }
                // nick and imgUrl may be null if the profile lacks "screen_name" or
                // "profile_image_url".
                requestThirdLogin(type, openId, nick, imgUrl);
            } else {
                Toaster.show(getString(R.string.regist_login_third_error));
            }


        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            Toaster.show(getString(R.string.regist_login_third_error));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            Toaster.show(getString(R.string.regist_login_third_cancel));
        }
    };

    //获取第三方信息
    private void fetchThirdPartyInfo(SHARE_MEDIA share_media) {
        // Every outcome of the authorization, whether start, profile, error or cancel, arrives in
        // authListener.
        shareApi.getPlatformInfo(this, share_media, authListener);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share API so authorization flows that return
        // through onActivityResult can complete.
        if (shareApi != null)
            shareApi.onActivityResult(requestCode, resultCode, data);

        // 1237 matches the request code used when opening RegistActivity for register or forgot
        // password, and a non-blank returned "phone" prefills the number field. The
        // XXPermissions.REQUEST_CODE branch handles the return from the permission settings page
        // opened in onDenied.
        if (requestCode == 1237 && resultCode == RESULT_OK && data != null) {
            String mobile = data.getStringExtra("phone");
            if (!AppUtils.isBlank(mobile)) {
                mobileInput.setText(mobile);
            }
        }else if (requestCode == XXPermissions.REQUEST_CODE) {
            // 判断用户是否成功授权
            if (XXPermissions.isGranted(this, Manifest.permission.READ_PHONE_STATE)) {
                Toaster.show("用户已经在权限设置页授予了所需权限");
            } else {
                Toaster.show("用户没有在权限设置页授予权限");
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Identity comparison against the stored views selects the action.
        if (view == closeImage) {
            //mobileInput  清除数据
            mobileInput.setText("");
            closeImage.setVisibility(View.GONE);
        } else if (view == passwordToggleImage) {
            togglePasswordVisibility();
        } else if (view == forgotPwdView) {
            // 点击忘记密码
            Intent intent = new Intent(this, RegistActivity.class);
            // The extra type=1 distinguishes the forgot-password flow, while register starts
            // RegistActivity without it.
            intent.putExtra("type", 1);
            startActivityForResult(intent, 1237);
        } else if (view == registerView) {
            //点击注册
            startActivityForResult(new Intent(this, RegistActivity.class), 1237);
        } else if (view == loginButton) {
            // Fields are checked in order, so a blank number shows only its own toast and returns
            // before the password is looked at.
            String mobile = mobileInput.getText().toString();
            if (AppUtils.isBlank(mobile)) {
                Toaster.show(getString(R.string.regist_login_set_phone));
                return;
            }

            String password = passwordInput.getText().toString();
            if (AppUtils.isBlank(password)) {
                Toaster.show(getString(R.string.regist_login_set_pwd));
                return;
            }
            // Values are passed untrimmed, exactly as typed.
            requestPasswordLogin(mobile, password);
        } else if (view == qqLoginImage) {
            fetchThirdPartyInfo(SHARE_MEDIA.QQ);

        } else if (view == weixinLoginImage) {
            fetchThirdPartyInfo(SHARE_MEDIA.WEIXIN);
        } else if (view == onekeyLoginImage) {
            // 检查电话权限是否授予
            XXPermissions.with(this)
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                            // never is true when the permission is permanently denied. The
                            // settings page is then opened, and its result returns through
                            // onActivityResult with XXPermissions.REQUEST_CODE.
                            if (never) {
                                Toaster.show("被永久拒绝授权，请手动授予权限");
                                // 如果用户永久拒绝了权限，提示手动开启权限
                                XXPermissions.startPermissionActivity(getActivity(), permissions);
                            } else {
                                Toaster.show("获取读取手机状态权限失败");
                            }

                        }

                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            // all is false on a partial grant, so one-key login starts only when
                            // READ_PHONE_STATE is fully granted.
                            if (all) {
                                oneKeyLogin();
                            } else {
                                Toaster.show("一键免密登录需要读取手机状态权限");
                            }

                        }
                    });

        }
    }

    /**
     * Single exit for all three login routes.
     */
    private void onLoginSuccess(UserBean userBean) {
        // A null user skips persistence, but the toast, result and finish still happen.
        if (userBean != null) {
            MMKV.mmkvWithID("mmkv_contacts")
                    .encode("mmkv_contacts_userinfo", GsonFactory.getSingletonGson().toJson(userBean));
        }
        Toaster.show(getString(R.string.regist_login_success));
        // Example: loginType 1 posts a BusBean of type 1822, loginType 2 posts 1632, and the
        // default 0 posts nothing.
        if (loginType == 1 || loginType == 2) {
            BusBean busBean = new BusBean();
            busBean.setType(loginType == 1 ? 1822 : 1632);
            RxBus.getDefault().post(busBean);
        }
        // RESULT_OK is set before finish so the caller's activity result sees a successful login.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The password goes through RequestSigner.signPayload before being set on the request, and the
     * uuid is read from MMKV as in the third-party path.
     */
    private void requestPasswordLogin(String mobile, String password) {
        showDialog();
        EasyHttp.post(this)

                .api(new LoginApi().setAccount(mobile).setServiceType("15")
                        .setPwd(RequestSigner.signPayload(password)).setUuid(MMKV.mmkvWithID("mmkv_contacts").decodeString("mmkv_contacts_uuid"))
                )
                .request(new HttpCallback<HttpData<UserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserBean> result) {
                        hideDialog();
                        // A null envelope leaves the screen open with no message;
                        // result.getResult() may still be null and is handled by onLoginSuccess.
                        if (result != null) {
                            onLoginSuccess(result.getResult());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        Toaster.show(e.getMessage());
                    }
                });
    }

    private void
    oneKeyLogin() {
        // The UI config is rebuilt on each call, since buildOneKeyLoginConfig inflates a new auth
        // view every time.
        UniSDK.getInstance().login(this, new LoginCallback() {


            @Override
            public void onFailed(String errMsg) {
                // The SDK callbacks are marshalled to the UI thread before touching Toaster or
                // starting requests.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // errMsg fills the placeholder of the regist_login_onekey_fail format
                        // string.
                        Toaster.show(String.format(getString(R.string.regist_login_onekey_fail), errMsg));
                    }
                });

            }


            @Override
            public void onSuccess(String token) {
                //token是用户的身份凭证，将token传到后台进行校验
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A blank token is ignored silently, so nothing is shown to the user.
                        if (AppUtils.isBlank(token)) return;
                        requestOneKeyLogin(token);
                    }
                });


            }
        }, buildOneKeyLoginConfig(), false);
    }

    /**
     * Unlike the other two routes, this uses GET and reads the user from result.getUser() rather
     * than getResult().
     */
    private void requestOneKeyLogin(String token){
        showDialog();
        // authToken comes from RequestSigner.signTimestamp and authAccount from
        // RequestSigner.prefix, alongside the SDK token.
        EasyHttp.get(this)
                .api(new OneKeyApi().setAuthToken(RequestSigner.signTimestamp())
                        .setToken(token).setAuthAccount(RequestSigner.prefix)
                )
                .request(new HttpCallback<HttpData<UserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserBean> result) {
                        hideDialog();
                        // If either the envelope or the user is null, the dialog closes and
                        // nothing else happens.
                        if (result != null && result.getUser() != null) {
                            onLoginSuccess(result.getUser());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        Toaster.show(e.getMessage());
                    }
                });
    }

    /**
     * Fills three nested configs, YiDong, DianXin and LianTong, each attached to uiConfig, then
     * adds two protocol entries shared on the outer object.
     */
    private LoginUiConfig buildOneKeyLoginConfig() {
        LoginUiConfig uiConfig = new LoginUiConfig();
        //======================移动ui设置=========================
        //设置授权页的布局文件
        View authView = getLayoutInflater().inflate(R.layout.activity_oauth, null);
        // The nested config classes are inner classes, so they are created through the outer
        // uiConfig instance.
        LoginUiConfig.YiDongLoginConfig yiDongConfig = uiConfig.new YiDongLoginConfig();
        // The auth layout is inflated with a null parent, so no parent layout params apply to its
        // root.
        yiDongConfig.setAuthView(authView);

        //状态栏设置
        yiDongConfig.setStatusBarColor(Color.WHITE);
        yiDongConfig.setStatusBarLightColor(true);

        //====================================号码栏=====================================
        //号码颜色
        yiDongConfig.setNumberColor(0xFF333333);
        //号码字体大小
        yiDongConfig.setNumberSize(18);
        //号码栏Y偏移量
        yiDongConfig.setNumFieldOffsetY(200);

        //====================================登录按钮=====================================
        //登录按钮的文字
        yiDongConfig.setLogBtnText("本机号码一键登录");
        //登录字体颜色
        yiDongConfig.setLogBtnTextColor(Color.WHITE);
        //登录按钮图片
        yiDongConfig.setLogBtnImgPath("bg_onekey_login");
        //登录字体大小
        yiDongConfig.setLogBtnSize(15);
        //登录按钮宽度
        yiDongConfig.setLogBtnWidth(300);
        //登录按钮高度
        yiDongConfig.setLogBtnHeight(40);
        //登录按钮Y偏移量
        yiDongConfig.setLogBtnOffsetY(260);

        //============================勾选框未选中图片=============================
        yiDongConfig.setUncheckedImgPath("icon_pay_normal");
        //============================勾选框选中图片=============================
        yiDongConfig.setCheckedImgPath("icon_pay_select");
        //============================勾选框图片大小=============================
        yiDongConfig.setCheckBoxImgPathSize(14);
        //是否默认选中
        yiDongConfig.setPrivacyState(false);
        //========================段落条款属性======================
        //隐私条款字体大小
        yiDongConfig.setPrivacyTextSize(10);
        //没有点击时字体颜色
        yiDongConfig.setPrivacyTextColor1(0xFF666666);
        //点击时字体颜色
        yiDongConfig.setPrivacyTextColor2(0xFF65D2A0);
        //隐私条款Y坐标偏移量，向下偏移多少
        yiDongConfig.setPrivacyOffsetY_B(20);
        //隐私条款距屏幕左右边距
        yiDongConfig.setPrivacyMargin(50);
        // The YiDong config is attached only after all its fields are set.
        uiConfig.setYiDongLoginConfig(yiDongConfig);
        //======================    电信ui======================
        LoginUiConfig.DianXinLoginConfig dianxinConfig = uiConfig.new DianXinLoginConfig();
        dianxinConfig.setDialogHeight(1000);
        // The DianXin dialog spans the full screen width in pixels from DeviceUtil, is 1000 high
        // and anchored to the bottom.
        dianxinConfig.setDialogWidth(DeviceUtil.getScreenWidth(this));
        dianxinConfig.setLocation(Gravity.BOTTOM);
        uiConfig.setDianXinLoginConfig(dianxinConfig);
        // ======================  联通ui ======================

        LoginUiConfig.LianTongLoginConfig lianTongConfig = uiConfig.new LianTongLoginConfig();
           /*
        是否显示服务协议勾选框
         */
        lianTongConfig.setShowProtocolBox(true);
        /*
        确认登录按钮的文字
         */
        lianTongConfig.setLoginButtonText(getString(R.string.regist_login_onekey));
        /*
        确认登录按钮的宽度
         */
        lianTongConfig.setLoginButtonWidth(DeviceUtil.dipTopx(this, 300));
        /*
        确认登录按钮的高度
         */
        lianTongConfig.setLoginButtonHeight(DeviceUtil.dipTopx(this, 48));
        /*
        确认登录按钮相对于居中位置的y轴偏移 px
         */
        lianTongConfig.setOffsetY(100);

        // The same drawable is used for both the checked and unchecked protocol box.
        lianTongConfig.setProtocolCheckRes(R.drawable.bg_onekey_login);
        lianTongConfig.setProtocolUnCheckRes(R.drawable.bg_onekey_login);
        uiConfig.setLianTongLoginConfig(lianTongConfig);

        // Two protocol entries are defined, each an ID, display name and URL, with text colors
        // matching the YiDong privacy colors.
        uiConfig.setProtocolID1("custom_protocol_1");
        uiConfig.setProtocolName1("《用户条款》");
        uiConfig.setProtocolUrl1(AppUtils.getServiceUrl());
        uiConfig.setProtocolID2("custom_protocol_2");
        uiConfig.setProtocolName2("《用户隐私政策》");
        uiConfig.setProtocolUrl2(AppUtils.getPrivacyUrl());
        uiConfig.setProtocolTextColor1(0xFF666666);
        uiConfig.setProtocolTextColor2(0xFF65D2A0);
        return uiConfig;
    }

    /**
     * Called once from initData.
     */
    private void initUniAuth(){
        // 初始化一键登录SDK
        UniSDK.getInstance().initAuth(this, "YOUR_UNISDK_APP_ID",
                "YOUR_UNISDK_APP_KEY", new InitCallback() {
                    // Both callbacks are empty, so initialization success or failure is not
                    // surfaced.
                    @Override
                    public void onFailed(String errorMsg) {
                    }

                    @Override
                    public void onSuccess(String successMsg) {

                    }
                });

    }

    // 请确保此调用在Activity的onDestroy方法
    @Override
    public void onDestroy() {
        // The share API is released after the base class teardown.
        super.onDestroy();
        // Fetches the API through UMShareAPI.get(this) instead of the shareApi field, so release
        // runs even if the field was never set.
        UMShareAPI.get(this).release();
    }
}
