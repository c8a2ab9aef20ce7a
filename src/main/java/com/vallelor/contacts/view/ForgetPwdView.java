/*
 * Callbacks for sending a reset code and resetting, each succeeding or failing.
 */
package com.vallelor.contacts.view;

public interface ForgetPwdView {

    void onCodeSent();

    void onCodeFailed(String msg);

    void onResetSuccess();

    void onResetFailed(String msg);
}
