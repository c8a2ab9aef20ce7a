package app.config.common.web;

import android.webkit.WebViewClient;

import com.vallelor.contacts.app.AppActivity;

/**
 * desc   : 浏览器页面的 WebViewClient 基类，持有所在的界面
 */
public class AppWebViewClient extends WebViewClient {

    protected final AppActivity activity;

    public AppWebViewClient(AppActivity activity) {
        this.activity = activity;
    }
}
