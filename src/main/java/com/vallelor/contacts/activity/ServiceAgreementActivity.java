/*
 * Shows the web page given by the "url" extra inside the content frame, with an optional "title"
 * extra as the header text. initView reads both extras and finishes when the url is empty.
 * initData then builds an AgentWeb view that fills the frame and loads the url, so it depends on
 * initView having set url first. The activity's pause, resume and destroy calls are passed on to
 * the web view's lifecycle.
 */
package com.vallelor.contacts.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.lib.util.StringUtils;
import com.just.agentweb.AgentWeb;
import com.vallelor.contacts.R;
import com.xmvp.xcynice.base.XBaseSimpleActivity;

public class ServiceAgreementActivity extends XBaseSimpleActivity {
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.fl_content)
    public FrameLayout mFlContent;
    public AgentWeb agentWeb;
    public String title;
    public String url;

    @Override
    public void initData() {
        // A missing or empty title leaves the layout's own header text.
        if (!StringUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        // The web view is attached to mFlContent with match-parent size on both axes and a default
        // progress indicator in the given color.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(mFlContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Color.parseColor("#00C777"))
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public void initView() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(url)) {
            finish();
        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // agentWeb is set only in initData, so each lifecycle hook checks for null before
        // forwarding.
        if (null != agentWeb) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (null != agentWeb) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (null != agentWeb) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_agreement;
    }

    @Override
    public void initListeners() {

    }
}
