/*
 * Callbacks reporting whether an upload succeeded or failed, with a message.
 */
package com.vallelor.contacts.view;

public interface CorrectView {

    void onUploadSuccess();

    void onUploadFailed(String msg);
}
