package com.vallelor.contacts.app;

import androidx.annotation.Nullable;

import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.OnHttpListener;
import com.vallelor.contacts.R;

import app.ui.TitleBarHost;
import com.hjq.toast.Toaster;

/**
 * Base of the program's screens: the layout's TitleBar (its left button goes back) and a waiting dialog.
 */
public abstract class AppActivity extends BaseActivity implements TitleBarHost, OnHttpListener<Object> {

    private TitleBar titleBar;
    private BaseDialog waitDialog;
    /** showDialog calls not yet matched by hideDialog; the dialog closes when it drops to 0. */
    private int dialogCount;

    @Override
    protected void initLayout() {
        super.initLayout();
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
    }

    @Nullable
    @Override
    public TitleBar getTitleBar() {
        if (titleBar == null) {
            titleBar = findTitleBar(findViewById(android.R.id.content));
        }
        return titleBar;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TitleBarHost.super.setTitle(title);
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        onBackPressed();
    }

    public void showDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dialogCount++;
        if (waitDialog == null) {
            waitDialog = new BaseDialog.Builder<>(this)
                    .setContentView(R.layout.dialog_wait)
                    .create();
            waitDialog.setCanceledOnTouchOutside(false);
            // Back closes it; the requests still running then hide nothing.
            waitDialog.setOnCancelListener(dialog -> dialogCount = 0);
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public void hideDialog() {
        if (dialogCount > 0) {
            dialogCount--;
        }
        if (dialogCount == 0 && waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        super.onDestroy();
    }

    /** Requests built with this screen as their listener: what a callback doesn't handle itself. */
    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        Toaster.show(e.getMessage());
    }
}
