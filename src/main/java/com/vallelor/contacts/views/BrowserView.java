/*
 * Configures a WebView for in-app pages and ties its teardown to a lifecycle. Every constructor
 * ends in the three-argument one, which enables JavaScript and DOM storage. onStateChanged
 * forwards the owner's events to the page, and chrome clients can extend BaseChromeClient to reach
 * the view.
 */
package com.vallelor.contacts.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * The in-app browser's WebView. setLifecycleOwner makes it resume, pause and destroy with its owner.
 */
public class BrowserView extends WebView implements LifecycleEventObserver {

    public BrowserView(Context context) {
        this(context, null);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        // Uses the platform's webViewStyle attribute as the default style.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * Without this call the view never receives lifecycle events and this class never destroys it.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    public void setBrowserViewClient(WebViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(WebChromeClient client) {
        setWebChromeClient(client);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                break;
            case ON_PAUSE:
                onPause();
                break;
            case ON_DESTROY:
                // Teardown runs in this order: stop observing, stop any load, detach from the
                // parent, and only then destroy, because a WebView should leave the view tree
                // before destroy is called.
                source.getLifecycle().removeObserver(this);
                stopLoading();
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                destroy();
                break;
            default:
                break;
        }
    }

    /** Base of the screens' WebChromeClients; knows the BrowserView it serves. */
    public static class BaseChromeClient extends WebChromeClient {

        protected final BrowserView browserView;

        public BaseChromeClient(@NonNull BrowserView view) {
            browserView = view;
        }
    }
}
