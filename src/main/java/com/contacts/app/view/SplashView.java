/*
 * Outcome of SplashPresenter's background login: a user to keep, or a failure message.
 */
package com.contacts.app.view;

import com.vallelor.contacts.bean.UserBean;

public interface SplashView {

    void saveUser(UserBean user);

    void onLoginFailed(String msg);
}
