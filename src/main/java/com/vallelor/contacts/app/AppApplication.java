/*
 * Starts the process. It keeps the singleton, then initializes key-value storage, toasts, activity
 * tracking, the database and the HTTP client in that order. It also sets SmartRefreshLayout's
 * default header and footer and makes sure a device uuid is stored. The analytics, sharing and ad
 * SDKs start only when the privacy flag is set.
 */
package com.vallelor.contacts.app;

import android.app.Application;

import com.hjq.http.EasyConfig;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.vallelor.contacts.model.RequestHandler;

import org.litepal.LitePal;

import java.util.UUID;

import app.config.core.manager.AppManager;
import app.config.util.AdManagerHolder;
import app.config.util.AppUtils;
import com.hjq.toast.Toaster;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * desc   : 应用入口
 */
public class AppApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null before that runs.
     */
    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // MMKV must be initialized before the mmkvWithID call below.
        MMKV.initialize(this);
        Toaster.init(this);
        AppManager.getInstance().init(this);
        LitePal.initialize(this);
        initHttp();

        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));

        MMKV mmkv = MMKV.mmkvWithID("mmkv_contacts");
        // The id the password and third-party logins send as uuid.
        if (AppUtils.isBlank(mmkv.decodeString("mmkv_contacts_uuid", ""))) {
            // A new random UUID is written only when the kept one is blank, so the same value is
            // reused on later launches.
            mmkv.encode("mmkv_contacts_uuid", UUID.randomUUID().toString());
        }
        // Until the privacy policy is accepted on the splash, which starts them then, no SDK runs.
        if (mmkv.decodeBool("mmkv_contacts_pranicy")) {
            initSdks();
            initAdSdk();
        }
    }

    /** Every request carries the logged-in user's id in the uid header, which is how the backend knows the user. */
    private void initHttp() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String uid = AppUtils.getUid();
                    // header replaces any uid header already present; with a blank uid the request
                    // goes out unchanged.
                    return chain.proceed(AppUtils.isBlank(uid) ? request : request.newBuilder().header("uid", uid).build());
                })
                .build();
        // RequestHandler parses every body and turns a failure code into onFail.
        EasyConfig.with(client).setHandler(new RequestHandler()).into();
    }

    public void initSdks() {
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "contacts_channel", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        PlatformConfig.setQQZone("YOUR_QQ_APPID", "YOUR_QQ_APPKEY");
        PlatformConfig.setQQFileProvider("com.vallelor.contacts.fileprovider");
    }

    public void initAdSdk() {
        AdManagerHolder.init(this);
    }
}
