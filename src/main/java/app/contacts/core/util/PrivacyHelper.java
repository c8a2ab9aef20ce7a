/*
 * Shows a consent dialog on the long, scrolling message layout. Its text is a string resource with
 * the service and privacy URLs filled in. Confirming stores consent under "user_privacy_agreement"
 * through PrefsUtils, then starts the general SDKs and the ad SDK. Cancelling finishes the calling
 * activity and stores nothing.
 */
package app.contacts.core.util;

import android.app.Activity;

import com.base.lib.util.PrefsUtils;
import com.hjq.base.BaseDialog;
import com.vallelor.contacts.R;
import com.vallelor.contacts.app.AppApplication;

import app.common.core.ui.dialog.message.MessageDialogBuilder;
import app.common.core.ui.dialog.message.MessageDialogListener;
import app.config.util.AppUtils;

/**
 * Asks for consent to the service agreement and privacy policy; consent is kept (the program's flag) and lets the
 * SDKs start, refusal closes the screen.
 */
public final class PrivacyHelper {

    private PrivacyHelper() {}

    public static void showPrivacy(Activity activity) {
        // setCancelable(false) is chained further down, so back presses and outside taps cannot
        // close the dialog and one of the two buttons must be chosen.
        new MessageDialogBuilder(activity, R.layout.dialog_message)
                .setTitle(activity.getString(R.string.splash_title))
                .setMessage(activity.getString(R.string.privacy_message, AppUtils.getServiceUrl(), AppUtils.getPrivacyUrl()))
                .setConfirm(activity.getString(R.string.splash_confirm))
                .setCancel(activity.getString(R.string.splash_cancel))
                .setCancelable(false)
                .setListener(new MessageDialogListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Consent is written before the SDKs start, so it stays recorded even if
                        // either start-up call throws.
                        PrefsUtils.put("user_privacy_agreement", true);
                        AppApplication.getInstance().initSdks();
                        AppApplication.getInstance().initAdSdk();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // The dialog has already been dismissed when this runs; refusing only
                        // closes the calling screen.
                        activity.finish();
                    }
                })
                .show();
    }
}
