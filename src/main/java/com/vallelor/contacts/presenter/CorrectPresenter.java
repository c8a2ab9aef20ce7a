/*
 * Posts a correction for one listing, sending pbId as the id and the joined content as the
 * telephone field. The view gets success or the failure message. With a Void payload, success
 * means only that RequestHandler found code 200.
 */
package com.vallelor.contacts.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.vallelor.contacts.api.CorrectApi;
import com.vallelor.contacts.model.HttpData;
import com.vallelor.contacts.view.CorrectView;
import com.xmvp.xcynice.base.XBasePresenter;

/**
 * Sends a listing's corrected numbers: "name|number" items joined by ";".
 */
public class CorrectPresenter extends XBasePresenter<CorrectView> {

    public CorrectPresenter(CorrectView view) {
        super(view);
    }

    public void submitCorrection(String token, long pbId, String uid, String session, String content) {
        EasyHttp.post((LifecycleOwner) baseView)
                .api(new CorrectApi().setId(pbId).setTelephone(content))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        baseView.onUploadSuccess();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The message is the server's msg when the code was not 200, or the
                        // transport error's message otherwise.
                        baseView.onUploadFailed(e.getMessage());
                    }
                });
    }
}
