/*
 * Shows a web page inside a BrowserView, loading the "url" extra from the launching intent and
 * titling the screen with the "title" extra, or with the page's own title when that extra is
 * blank. initData relies on the views found in initView, then wires the two clients and starts the
 * load. The web client toggles the progress bar, ends pull-to-refresh and shows or hides the
 * status layout. The chrome client feeds load progress and the page title. The back key, the
 * title-bar left button and pull-to-refresh all act on the same BrowserView.
 */
package com.vallelor.contacts.ui.activity;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.hjq.bar.TitleBar;
import com.vallelor.contacts.R;
import com.vallelor.contacts.app.AppActivity;
import com.vallelor.contacts.views.BrowserView;
import com.vallelor.contacts.views.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.ui.StatusLayoutHelper;
import app.config.util.AppUtils;
import app.config.common.web.AppWebViewClient;

/**
 * desc   : 浏览器页面
 */
public class BrowserActivity extends AppActivity
        implements OnRefreshListener, StatusLayoutHelper {

    private StatusLayout statusLayout;
    private ProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;
    private BrowserView browserView;

    /**
     * Title from the intent; onReceivedTitle compares against this field, so a non-blank value
     * here is never replaced by the page title.
     */
    private String title;
    private String url;
    @Override
    public void onLeftClick(TitleBar titleBar) {
        // Steps back through the page history first, so the title-bar button only leaves the
        // screen when there is no earlier page.
        if (browserView != null && browserView.canGoBack()) {
            browserView.goBack();
        } else {
            super.onLeftClick(titleBar);
        }
    }
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 重新加载页面
     */
    private void reloadPage() {
        browserView.reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is consumed (returns true) while the web view has history; otherwise it
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && browserView.canGoBack()) {
            browserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh only reloads the current page; the refresh animation is stopped later,
        // in onPageFinished.
        reloadPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void initView() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        statusLayout = findViewById(R.id.hl_browser_hint);
        progressBar = findViewById(R.id.pb_browser_progress);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        browserView = findViewById(R.id.wv_browser_view);

        browserView.setLifecycleOwner(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        browserView.setBrowserViewClient(new BrowserWebViewClient(this));
        browserView.setBrowserChromeClient(new BrowserChromeClient(browserView));
        browserView.loadUrl(url);
        // A non-blank title extra is set once here; with a blank one the title comes from
        // onReceivedTitle instead.
        if (!AppUtils.isBlank(title)) {
            setTitle(title);
        }
    }

    /**
     * {@link android.webkit.WebViewClient}
     */
    public class BrowserWebViewClient extends AppWebViewClient {

        public BrowserWebViewClient(AppActivity activity) {
            super(activity);
        }

        /**
         * The layout handed back by the retry action is not needed; a retry simply reloads the
         * same page.
         */
        private void retryLoad(StatusLayout layout) {
            reloadPage();
        }

        private void postRetry() {
            showErrorState((StatusLayout layout) -> {
                retryLoad(layout);
            });
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Every finished load, first load or reload, hides the progress bar, stops any refresh
            // animation and clears an error status shown earlier.
            progressBar.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
            hideStatus();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar is made visible here and filled by onProgressChanged until onPageFinished
            // hides it.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error state is shown through post rather than inside the WebView callback, and
            // its retry action calls reloadPage.
            post(() -> {
                postRetry();
            });
        }
    }

    /**
     * {@link android.webkit.WebChromeClient}
     */
    public class BrowserChromeClient extends BrowserView.BaseChromeClient {

        private BrowserChromeClient(@NonNull BrowserView view) {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, which matches ProgressBar's default maximum of 100.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Null titles are ignored, and a page title is applied only when the outer title field
            // from the intent is blank, not this parameter of the same name.
            if (title == null) {
                return;
            }
            if (AppUtils.isBlank(BrowserActivity.this.title)) {
                setTitle(title);
            }
        }
    }
}
