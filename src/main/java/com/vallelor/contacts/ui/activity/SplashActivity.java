/*
 * Launch screen that shows a rounded logo, then either asks for privacy consent or loads a
 * full-screen splash ad before moving on to MainActivity. initView reads the consent flag from the
 * "mmkv_contacts" MMKV store; without it showPrivacyDialog runs, and confirming stores the flag,
 * initialises the SDKs and calls requestSplashAd. Every exit from the ad flow (load failure,
 * render failure, ad closed) and a return after the activity was stopped go through
 * openMainActivity, whose isFinishing guard keeps MainActivity from opening twice. Refusing
 * consent closes every activity instead.
 */
package com.vallelor.contacts.ui.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.hjq.base.BaseDialog;
import com.vallelor.contacts.R;
import com.vallelor.contacts.app.AppActivity;
import com.vallelor.contacts.app.AppApplication;
import app.image.ImageLoader;
import app.config.core.manager.AppManager;
import app.common.core.ui.dialog.message.MessageDialogBuilder;
import app.common.core.ui.dialog.message.MessageDialogListener;
import app.config.util.AdManagerHolder;
import app.config.util.AppUtils;
import app.config.util.DisplayUtils;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;

public class SplashActivity extends AppActivity {

    /**
     * Ad loader, created only in requestSplashAd, so it stays null until consent has been given.
     */
    private TTAdNative adNative;
    /**
     * Host for the ad view; cleared before showing an ad and again in onDestroy.
     */
    private FrameLayout splashContainer;
    /**
     * Set by onStop, so onResume can tell a return from the background (for example after an ad
     * click opened another screen) from the first resume.
     */
    private boolean hasStopped;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {

        ImageView logoView = findViewById(R.id.iv_logo);

        splashContainer = findViewById(R.id.fl_ad_container);

        ImageLoader.withFragmentActivity(this).
                load(R.mipmap.icon_logo).
                transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10)))).
                into(logoView);

        // decodeBool gives false when the key was never written, so a first launch always shows
        // the consent dialog.
        boolean privacy = MMKV.mmkvWithID("mmkv_contacts").
                decodeBool("mmkv_contacts_pranicy");

        // The three ad display flags are reset to false on every launch, before either branch
        // below runs.
        MMKV.mmkvWithID("mmkv_contacts").
                encode("mmkv_contacts_show_home_feedad",false);

        MMKV.mmkvWithID("mmkv_contacts").
                encode("mmkv_contacts_show_details_feedad",false);


        MMKV.mmkvWithID("mmkv_contacts").
                encode("mmkv_contacts_show_details_banner",false);

        if(!privacy){
            showPrivacyDialog();
        }else{
            requestSplashAd();
        }

    }


    /**
     * Loads the splash ad sized to the screen and routes every outcome either to showing it in
     * splashContainer or to openMainActivity.
     */
    private void requestSplashAd(){

        //创建TTAdNative对象
        adNative = AdManagerHolder.get().createAdNative(this);

        //请求广告
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        float expressViewWidth = DisplayUtils.getScreenWidthDp(this);
        int imageWidth = DisplayUtils.getScreenWidth(this);
        // The image height leaves dp2px(92) pixels of the screen for the logo area; if dp2px
        // returns 276 on a 2340-pixel-tall screen, the ad is asked for at 2064 pixels.
        int imageHeight = DisplayUtils.getScreenHeight(this) -
                DisplayUtils.dp2px(this,92.0F);

        // The express size is the same area expressed in dp, matching expressViewWidth from
        // getScreenWidthDp.
        float expressViewHeight = DisplayUtils.px2dp(this,imageHeight);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("887984873") //广告代码位ID
                .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .build();

        // 3500 is passed as the load timeout in milliseconds; a timeout reaches onSplashLoadFail
        // and so the main screen.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {

                // Without an ad the user goes straight on, so a failed load never strands the user
                // on the splash.
                openMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {

                if(csjSplashAd == null) return;

                // The activity may already be finishing when rendering completes, so the ad is not
                // attached; openMainActivity then opens nothing more.
                if (splashContainer == null || isFinishing()) {
                    openMainActivity();
                    return;
                }

                // Clears any earlier ad view so only one ad is attached to the container.
                splashContainer.removeAllViews();
                csjSplashAd.showSplashView(splashContainer);

                // The listener is set after showSplashView; only the close callback moves on,
                // since the show and click callbacks do nothing.
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {

                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {

                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        openMainActivity();
                    }
                });

            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {

                // A render failure leaves nothing on screen, so navigation happens here as it does
                // for a load failure.
                openMainActivity();
            }
        },3500);

    }


    /**
     * Builds the consent message and makes the two bracketed document titles tappable, each
     * opening its page in a browser.
     */
    private SpannableString buildAgreementText() {


        SpannableString span = new SpannableString(
                "请在使用前查阅《用户协议》和《隐私政策》，"
                        +"并充分了解以下信息/权限申请情况：\n"
                        +"当您需要上传图片、拍摄功能并保存图片时，我们会申请获取"
                        +"您的摄像头和读取存储的权限。\n当您需要使用手机号一键登"
                        +"录功能时，我们会申请获取您的读取电话状态权限。\n为了方"
                        +"便您保存联系方式到本地通讯录，我们会申请获取您的存储手"
                        +"机联系人的权限。\n为了广告投放合作的数据正常，避免投放错"
                        +"误广告，广告检测归因并反作弊，我们集成穿山甲巨量引擎SD"
                        +"K，我们会以特定频率、特定频次采集您的个人设备信息（ANDRO"
                        +"ID ID、OAID信息、无线网SSID名称、WiFi路由器MAC地址（BSSID）、"
                        +"设备标识符（如IMEI/MAC/IDFA/OpenUDID/GUID/IP地址/SIM卡/IMSI/"
                        +"ICCID/GAID仅GMS服务/MEID）设备序列号build_serial、软件列表信"
                        +"息以及陀螺仪传感器信息、加速度传感器信息等）。\n为了对用户"
                        +"进行唯一标识，以便进行平台一键分享服务，我们通过集成第三方"
                        +"友盟SDK，会采集您的个人设备信息（IMEI/MAC/Android ID/IDFA/"
                        +"OpenUDID/GUID/IP地址/SIM卡/IMSI信息等）和您需要分享的社交账户"
                        +"公开信息。消息推送和社会化分享服务具备基础的反作弊功能，提高"
                        +"推送效果及报表数据准确性。\n为了根据您当前位置获取对应的通讯"
                        +"录数据，提升定位服务准确性和成功率，我们会申请获取您地理位置"
                        +"的权限。\n使用本APP服务需要接入数据网络或WLAN网络，可能产生"
                        +"流量费用，具体详情请您咨询当地运营商。\n如您已经充分阅读、理"
                        +"解并接受以上两份协议内容，请您点击'同意并继续'开始接受我们的"
                        +"服务。");

        // Opens the user agreement page; the span's colour and lack of underline come from
        // updateDrawState.
        ClickableSpan serviceSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppUtils.openBrowser(SplashActivity.this,getString(R.string.my_service),AppUtils.getServiceUrl());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super sets the default link styling first, which the next two lines then
                // override.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(SplashActivity.this,R.color.color_00C777));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppUtils.openBrowser(SplashActivity.this,getString(R.string.my_prviate),AppUtils.getPrivacyUrl());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(SplashActivity.this,R.color.color_00C777));
                ds.setUnderlineText(false);
            }
        };

        // 《用户协议》 and 《隐私政策》 in the text above
        span.setSpan(serviceSpan, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The text starts with 请在使用前查阅 (indices 0 to 6), so 《 of the first title is at 7 and its 》
        // at 12, giving end 13; 和 is at 13, and the second title runs from 14 to 19, giving end
        // 20. Editing the opening words shifts these offsets.
        span.setSpan(privacySpan, 14, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return span;
    }


    /**
     * finish() keeps the splash off the back stack, so Back from the main screen does not return
     * here. Once finishing, the main screen is open already or the user has left, so a late ad
     * callback opens nothing.
     */
    private void openMainActivity(){
        // Several callbacks can reach here (ad close, failures, onResume), and only the first one
        // to arrive navigates.
        if (isFinishing()) {
            return;
        }
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    public void initData() {

    }

    /**
     * Blocking consent dialog whose two buttons decide whether the app continues at all.
     */
    private void showPrivacyDialog() {
        new MessageDialogBuilder(getActivity(),R.layout.dialog_message).
                setTitle(getString(R.string.splash_title)).
                setMessage(buildAgreementText()).
                setConfirm(getString(R.string.splash_confirm)).
                setCancel(getString(R.string.splash_cancel)).setCancelable(false).
                setOnKeyListener(new BaseDialog.OnKeyListener() {
                    @Override
                    public boolean onKey(BaseDialog dialog, KeyEvent event) {
                        // Consumes the first Back press so the dialog cannot be dismissed with
                        // Back; together with setCancelable(false), the buttons are the only way
                        // out.
                        return event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                               event.getRepeatCount() == 0;
                    }
                }).setListener(new MessageDialogListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        //隐私政策拒绝
                        UMConfigure.submitPolicyGrantResult(SplashActivity.this, false);
                        // Refusal closes every activity tracked by AppManager and this one, ending
                        // the app without storing consent, so the dialog returns on the next
                        // launch.
                        AppManager.getInstance().finishAllActivities();
                        finish();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        //隐私政策同意
                        //保存状态
                        MMKV.mmkvWithID("mmkv_contacts").encode("mmkv_contacts_pranicy", true);
                        // The flag is stored before the SDKs start, and the SDKs start before
                        // requestSplashAd, which takes its loader from AdManagerHolder.
                        AppApplication.getInstance().initSdks();
                        AppApplication.getInstance().initAdSdk();
                        requestSplashAd();
                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashContainer != null) {
            // Detaches the ad view so the container no longer holds it once the activity is gone.
            splashContainer.removeAllViews();
        }
    }

    @Override
    public void onResume() {
        boolean privacy = MMKV.mmkvWithID("mmkv_contacts").
                decodeBool("mmkv_contacts_pranicy");

        // Consent is required as well, so a stop during the consent dialog does not skip it; after
        // consent, coming back from the background goes to the main screen instead of waiting on
        // the ad.
        if(privacy && hasStopped){
            openMainActivity();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Set after super.onStop and never reset, so every later resume with consent stored
        // navigates.
        hasStopped = true;
    }
}
