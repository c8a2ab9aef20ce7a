// Stand-in for Umeng's UMShareAPI (com.umeng.socialize), which no registry serves. Plain stand-in: authorising QQ or
// WeChat completes, on the main looper, with the profile of this device's local account of that platform (an error
// when the device has no network). The account's ids are derived from the system property contacts.device.id, so they
// stay the same on each login.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    private static UMShareAPI instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<SHARE_MEDIA> authorised = EnumSet.noneOf(SHARE_MEDIA.class);
    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /** Leaving the screen before the answer arrives cancels the authorisation. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (config.needAuthOnGetUserInfo || !authorised.contains(platform)) {
            listener.onStart(platform);
        }
        main.postAtTime(() -> {
            if (activity.isFinishing()) {
                listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
                return;
            }
            NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new IllegalStateException("网络不可用"));
                return;
            }
            authorised.add(platform);
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile(activity, platform));
        }, this, SystemClock.uptimeMillis());
    }

    /** No platform app is started, so no result comes back through here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops answers still pending, so they do not reach a destroyed screen. */
    public void release() {
        main.removeCallbacksAndMessages(this);
    }

    private static Map<String, String> profile(Context context, SHARE_MEDIA platform) {
        String device = System.getProperty("contacts.device.id", "local-device");
        byte[] hash = sha256(platform.name() + ":" + device);
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            hex.append(String.format("%02X", hash[i]));
        }
        String openid = hex.toString();
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("uid", openid);
        if (platform == SHARE_MEDIA.WEIXIN) {
            String unionid = "o" + Base64.getUrlEncoder().withoutPadding().encodeToString(hash).substring(0, 27);
            data.put("unionid", unionid);
            data.put("uid", unionid);
            data.put("screen_name", "微信用户" + openid.substring(0, 4));
        } else {
            data.put("screen_name", "QQ用户" + openid.substring(0, 4));
        }
        // A local account has no picture of its own: the app's default head.
        data.put("profile_image_url", "android.resource://" + context.getPackageName() + "/mipmap/icon_head_default");
        return data;
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
