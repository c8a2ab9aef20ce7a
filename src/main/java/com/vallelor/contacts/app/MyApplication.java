/*
 * Application entry point that, after the base class setup, starts the analytics and
 * social-sharing SDKs. It then decrypts a settings string into the three AppConfig values, and
 * only after that runs AppInitializer.
 */
package com.vallelor.contacts.app;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.xmvp.xcynice.app.XMvp;

import lib.common.base.util.init.AppInitializer;
import lib.core.base.util.AppConfig;
import lib.core.base.util.CryptoUtils;

public class MyApplication extends XMvp {

    private void initSdk() {
        //umeng 必须调用的初始化接口
        UMConfigure.init(this, "YOUR_UMENG_APPKEY",
                "contacts_channel", UMConfigure.DEVICE_TYPE_PHONE, "");

        //友盟统计  页面收集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        // QQ 在友盟上配置appId 和 appKey
        PlatformConfig.setQQZone("YOUR_QQ_APPID", "YOUR_QQ_APPKEY");
        PlatformConfig.setQQFileProvider("com.vallelor.contacts.fileprovider");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initSdk();

        //这里是一些base 依赖库初始化（开发依赖库）
        String info = CryptoUtils.decrypt("YOUR_3DES_KEY", "YOUR_3DES_IV", "fBFZOwnld3WDrSZ8Qokbw6tj4H7IYBdr8fqP0F3hyl7VkZU/c978ez8kUsP4dKeVQL370o1CZ0x=");
        // The decrypted text holds pipe-separated fields, and the pipe is escaped because split
        // takes a regex. The first three fields go into AppConfig; with fewer than three, indexing
        // throws and startup stops.
        AppConfig.first = info.split("\\|")[0];
        AppConfig.second = info.split("\\|")[1];
        AppConfig.third = info.split("\\|")[2];
        AppInitializer.getInstance().init(this);
    }
}
