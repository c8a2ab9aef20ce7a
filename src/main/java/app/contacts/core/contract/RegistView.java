/*
 * Callbacks that RegistPresenter delivers to the registration screen, for sending the SMS code and
 * for creating the account.
 */
package app.contacts.core.contract;

import com.vallelor.contacts.bean.UserBean;

public interface RegistView {

    void onVerifySuccess();

    void onVerifyFailed(String msg);

    void onRegistSuccess(UserBean userBean);

    void onRegistFailed(String msg);
}
