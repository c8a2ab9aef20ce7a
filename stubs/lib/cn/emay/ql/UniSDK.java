// Stand-in for the one-key login SDK's UniSDK (cn.emay.ql), which no registry serves. Plain stand-in: no carrier is
// asked; login answers, on the main looper, the token "ql." + Base64(mobile) for this device's number, the system
// property contacts.device.mobile (default 13800138000). The account-centre stand-in turns it into a user.
package cn.emay.ql;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.emay.ql.listeners.InitCallback;
import cn.emay.ql.listeners.LoginCallback;
import cn.emay.ql.utils.LoginUiConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class UniSDK {
    private static final UniSDK INSTANCE = new UniSDK();

    private final Handler main = new Handler(Looper.getMainLooper());
    private String appId;

    public static UniSDK getInstance() {
        return INSTANCE;
    }

    public void initAuth(Context context, String appId, String appKey, InitCallback callback) {
        this.appId = appId;
        callback.onSuccess("初始化成功");
    }

    /** The carrier page the config styles is not shown: the device's number is taken as confirmed. */
    public void login(Activity activity, LoginCallback callback, LoginUiConfig uiConfig, boolean autoFinish) {
        main.post(() -> {
            if (appId == null) {
                callback.onFailed("未初始化");
                return;
            }
            String mobile = System.getProperty("contacts.device.mobile", "13800138000");
            callback.onSuccess("ql." + Base64.getEncoder().encodeToString(mobile.getBytes(StandardCharsets.UTF_8)));
        });
    }
}
