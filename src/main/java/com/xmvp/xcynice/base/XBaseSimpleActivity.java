package com.xmvp.xcynice.base;

import android.os.Bundle;

import com.vallelor.contacts.app.AppActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the older version's screens, on the program's AppActivity: the layout is bound by Butterknife (the
 * screen's _ViewBinding), then initView, initData and initListeners run.
 */
public abstract class XBaseSimpleActivity extends AppActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListeners();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        unbinder = ButterKnife.bind(this);
    }

    public abstract void initListeners();

    public void showLoading(String message) {
        showDialog();
    }

    public void hideLoading() {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
