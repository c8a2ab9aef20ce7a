package com.vallelor.contacts.app;

import com.hjq.base.BaseFragment;
import com.hjq.http.listener.OnHttpListener;

import com.hjq.toast.Toaster;

/**
 * Base of the program's fragments. loadData runs on the first resume after each creation of the view, so a page of
 * the main pager loads when it is first shown.
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A> implements OnHttpListener<Object> {

    private boolean loaded;

    protected abstract void loadData();

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }

    public void showDialog() {
        if (getAttachActivity() != null) {
            getAttachActivity().showDialog();
        }
    }

    public void hideDialog() {
        if (getAttachActivity() != null) {
            getAttachActivity().hideDialog();
        }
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
