/*
 * An empty WebViewClient base class, so every callback keeps the platform default behaviour.
 */
package app.config.common.web;

import android.webkit.WebViewClient;

import com.vallelor.contacts.app.AppActivity;

/**
 * desc   : 浏览器页面的 WebViewClient 基类
 */
public class AppWebViewClient extends WebViewClient {

    public AppWebViewClient(AppActivity activity) {
    }
}
