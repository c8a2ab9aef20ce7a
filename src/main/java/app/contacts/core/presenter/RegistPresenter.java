/*
 * Presenter that sends the two registration requests over EasyHttp and reports each result back to
 * its RegistView. Both requests use service type "15". regist sends the SMS code the user
 * received, so it depends on sendVerifyCode having succeeded first. Each outcome arrives
 * asynchronously through a success or failure callback on the view.
 */
package app.contacts.core.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.vallelor.contacts.api.RegistApi;
import com.vallelor.contacts.api.SendSmsApi;
import com.vallelor.contacts.bean.UserBean;
import com.vallelor.contacts.model.HttpData;
import com.xmvp.xcynice.base.XBasePresenter;

import app.contacts.core.contract.RegistView;

/**
 * Registers a mobile with a code sent by SMS (verify type "01"); the password comes signed.
 */
public class RegistPresenter extends XBasePresenter<RegistView> {

    public RegistPresenter(RegistView view) {
        super(view);
    }

    public void sendVerifyCode(String appKey, String areaCode, String mobile) {
        // The cast requires the view to be a LifecycleOwner, such as an activity or a fragment;
        // any other view type throws ClassCastException here.
        EasyHttp.post((LifecycleOwner) baseView)
                .api(new SendSmsApi().setMobile(mobile).setServiceType("15").setVerifyType("01"))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        baseView.onVerifySuccess();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The exception's message is passed on unchanged, so the view may receive
                        // null.
                        baseView.onVerifyFailed(e.getMessage());
                    }
                });
    }

    public void regist(String appKey, int userType, String password, String areaCode, String mobile, String verify) {
        EasyHttp.post((LifecycleOwner) baseView)
                .api(new RegistApi().setMobile(mobile).setPwd(password).setVerify(verify).setServiceType("15"))
                .request(new OnHttpListener<HttpData<UserBean>>() {
                    @Override
                    public void onSucceed(HttpData<UserBean> data) {
                        // The user taken from the response is handed to the view as it arrives.
                        baseView.onRegistSuccess(data.getResult());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A registration failure passes on only the exception's message, which may
                        // be null.
                        baseView.onRegistFailed(e.getMessage());
                    }
                });
    }
}
