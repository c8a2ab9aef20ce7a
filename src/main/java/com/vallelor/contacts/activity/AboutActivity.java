/*
 * Shows an about screen with the app's version name and a back button that closes it. It needs no
 * presenter, so createPresenter returns null, and initData fills the version text once the views
 * are bound.
 */
package com.vallelor.contacts.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallelor.contacts.R;
import com.xmvp.xcynice.base.XBasePresenter;
import com.xmvp.xcynice.base.XBaseActivity;
import app.config.util.AppUtils;

/**
 * 关于页面
 */
public class AboutActivity extends XBaseActivity {
    @BindView(R.id.tv_version)
    public TextView mTvVersion;

    @Override
    public XBasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData() {
        // A version name of 1.2.0 displays as V1.2.0.
        mTvVersion.setText("V" + AppUtils.getVersionName(this));
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initView() {

    }

    @OnClick({R.id.iv_back})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
