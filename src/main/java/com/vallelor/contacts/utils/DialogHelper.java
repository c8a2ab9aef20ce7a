/*
 * Shows a two-button question on the program's message dialog and turns the dialog's button
 * callbacks into the plain ConfirmCallback, so callers need no dialog types. The cancel button's
 * text always comes from common_cancel; the title, message and confirm text come from the caller.
 */
package com.vallelor.contacts.utils;

import android.app.Activity;

import com.hjq.base.BaseDialog;
import com.vallelor.contacts.R;

import app.common.core.ui.dialog.message.MessageDialogBuilder;
import app.common.core.ui.dialog.message.MessageDialogListener;

/**
 * A question with cancel and confirm buttons, on the program's message dialog.
 */
public final class DialogHelper {

    private DialogHelper() {}

    /**
     * cancelable is passed to the builder unchanged. callback is invoked on either button press,
     * so it must not be null.
     */
    public static void showConfirm(Activity activity, String title, String message, String confirm, boolean cancelable,
                                   ConfirmCallback callback) {
        new MessageDialogBuilder(activity, R.layout.dialog_message_normal)
                .setTitle(title)
                .setMessage(message)
                .setConfirm(confirm)
                .setCancel(activity.getString(R.string.common_cancel))
                .setCancelable(cancelable)
                .setListener(new MessageDialogListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        callback.onConfirm();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    /**
     * One method runs per button press: onConfirm for confirm, onCancel for cancel.
     */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}
