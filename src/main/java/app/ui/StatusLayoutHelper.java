/*
 * Lets an implementer that supplies a StatusLayout show loading, empty and error states over its
 * content. The error methods ask ConnectivityManager whether a connected network is active, then
 * pick either an offline message or a request-failure message. All paths end in showStatus,
 * showStatusDrawable or showLottie, each of which calls show() on the layout and then sets its
 * icon or animation, hint and retry listener.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.vallelor.contacts.R;
import com.vallelor.contacts.views.StatusLayout;

public interface StatusLayoutHelper {

    StatusLayout getStatusLayout();

    /**
     * Shows a network error when the device is offline, otherwise a request error.
     */
    default void showRequestError(StatusLayout.OnRetryListener reloadListener) {
        // Falls back to the request-error message when the ConnectivityManager service is
        // unavailable. A null active network counts as offline, the same as one that is present
        // but not connected.
        Context context = getStatusLayout().getContext();
        ConnectivityManager manager = ContextCompat.getSystemService(context, ConnectivityManager.class);
        if (manager == null) {
            showStatus(R.drawable.status_error_ic, context.getString(R.string.status_layout_error_request), com.hjq.base.R.color.transparent, reloadListener);
            return;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            showStatus(R.mipmap.ic_launcher, context.getString(R.string.status_layout_error_network), com.hjq.base.R.color.transparent, reloadListener);
        } else {
            showStatus(R.drawable.status_error_ic, context.getString(R.string.status_layout_error_request), com.hjq.base.R.color.transparent, reloadListener);
        }
    }

    /**
     * Shows a network error when the device is offline, otherwise a request error.
     */
    default void showErrorState(StatusLayout.OnRetryListener reloadListener) {
        // Makes the same decision as showRequestError but goes through showStatusWithIcon. The
        // background colour is therefore left alone, and the retry listener is always replaced
        // with the one given, null included.
        Context context = getStatusLayout().getContext();
        ConnectivityManager manager = ContextCompat.getSystemService(context, ConnectivityManager.class);
        if (manager == null) {
            showStatusWithIcon(R.drawable.status_error_ic, R.string.status_layout_error_request, reloadListener);
            return;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            showStatusWithIcon(R.mipmap.ic_launcher, R.string.status_layout_error_network, reloadListener);
        } else {
            showStatusWithIcon(R.drawable.status_error_ic, R.string.status_layout_error_request, reloadListener);
        }
    }

    default void showEmptyState() {
        // Passes a null listener, which showStatusDrawable installs, so any earlier retry action
        // is cleared.
        showStatusWithIcon(R.mipmap.empty_search, R.string.status_layout_no_data, null);
    }

    default void showEmptyWithIcon(int iconDrawableRes) {
        showStatusWithIcon(iconDrawableRes, R.string.status_layout_no_data, null);
    }

    default void showLottie(@RawRes int animRes) {
        StatusLayout statusLayout = getStatusLayout();
        statusLayout.show();
        statusLayout.setAnimResource(animRes);
        // A blank hint and a null retry listener mean the loading animation shows no stale message
        // and offers no retry.
        statusLayout.setHint("");
        statusLayout.setOnRetryListener(null);
    }

    default void showLoading() {
        showLottie(R.raw.loading);
    }

    default void showStatusWithIcon(@DrawableRes int drawableRes, @StringRes int messageRes, StatusLayout.OnRetryListener reloadListener) {
        Context context = getStatusLayout().getContext();
        showStatusDrawable(ContextCompat.getDrawable(context, drawableRes), context.getString(messageRes), reloadListener);
    }

    default void showStatusDrawable(Drawable drawable, CharSequence message, StatusLayout.OnRetryListener reloadListener) {
        StatusLayout statusLayout = getStatusLayout();
        statusLayout.show();
        statusLayout.setIcon(drawable);
        statusLayout.setHint(message);
        statusLayout.setOnRetryListener(reloadListener);
    }

    default void showStatusSimple(int drawableRes, String message, int bgColorRes) {
        // Because showStatus skips a null listener, this keeps whatever retry listener the layout
        // already had. For example, after showRequestError(listener), a call to showStatusSimple
        // still retries through that listener.
        showStatus(drawableRes, message, bgColorRes, null);
    }

    /**
     * Shows the status layout; an existing retry listener is kept when none is given.
     */
    default void showStatus(int drawableRes, String message, int bgColorRes, StatusLayout.OnRetryListener reloadListener) {
        StatusLayout statusLayout = getStatusLayout();
        Context context = statusLayout.getContext();
        statusLayout.show();
        statusLayout.setIcon(ContextCompat.getDrawable(context, drawableRes));
        statusLayout.setHint(message);
        // Only this path sets the background. showStatusDrawable leaves the previous colour in
        // place.
        statusLayout.setBackgroundColorRes(bgColorRes);
        if (reloadListener != null) {
            statusLayout.setOnRetryListener(reloadListener);
        }
    }

    default void hideStatus() {
        StatusLayout statusLayout = getStatusLayout();
        // The only method here that tolerates a null getStatusLayout(); the others call into the
        // layout directly and need it non-null. Hiding is also skipped when the layout is not
        // showing.
        if (statusLayout != null && statusLayout.isShow()) {
            statusLayout.hide();
        }
    }

}
