/*
 * Sends user feedback: a required description and optional contact info go to the server in one
 * request. On success a toast shows and the page closes one second later; on failure the error
 * message is shown and the page stays open.
 */
package com.vallelor.contacts.ui.activity;

import android.view.View;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.vallelor.contacts.R;
import com.vallelor.contacts.api.FeedBackApi;
import com.vallelor.contacts.app.AppActivity;
import com.vallelor.contacts.model.HttpData;

import com.hjq.toast.Toaster;
import app.config.util.AppUtils;

import java.util.Objects;

public class FeedBackActivity extends AppActivity {

    private ShapeEditText wantEditText;

    private ShapeEditText connectEditText;

    private ShapeTextView submitView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        wantEditText = findViewById(R.id.set_want);
        connectEditText = findViewById(R.id.set_connect);
        submitView = findViewById(R.id.stv_submit);
        setOnClickListener(submitView);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        if (view == submitView) {//提交
            // requireNonNull throws if the field returns no text; an empty string still reaches
            // the check below.
            String want = Objects.requireNonNull(wantEditText.getText()).toString();
            if (AppUtils.isEmpty(want)) {
                Toaster.show(R.string.feedback_want_hint);
                return;
            }
            // The loading dialog opens only after validation and is closed by both callbacks.
            showDialog();
            // Contact info is sent as typed, with no check, so it may be empty.
            String connect = Objects.requireNonNull(connectEditText.getText()).toString();
            EasyHttp.post(this)
                    .api(new FeedBackApi().setDescribe(want).setContactInfo(connect))
                    .request(new HttpCallback<HttpData<String>>(this) {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            hideDialog();
                            Toaster.show(getString(R.string.feedback_hold));
                            // finish is delayed 1000 ms, so the toast appears before the page
                            // closes.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }

                        @Override
                        public void onFail(Exception e) {
                            hideDialog();
                            Toaster.show(e.getMessage());
                        }
                    });
        }
    }
}
