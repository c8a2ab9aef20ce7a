package com.vallelor.contacts.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.vallelor.contacts.R;

/**
 * Wraps a screen's content and, while shown, lays a status view over it: an icon or a looping animation, a hint,
 * and a tap on it retries when a retry listener is set.
 */
public class StatusLayout extends FrameLayout {

    private ViewGroup statusView;
    private LottieAnimationView iconView;
    private TextView hintView;
    private OnRetryListener retryListener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The status view is made on the first show and added over the children.
     */
    public void show() {
        if (statusView == null) {
            statusView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_status_layout, this, false);
            iconView = statusView.findViewById(R.id.iv_status_icon);
            hintView = statusView.findViewById(R.id.tv_status_hint);
            statusView.setOnClickListener(view -> {
                if (retryListener != null) {
                    retryListener.onRetry(this);
                }
            });
            addView(statusView);
        }
        statusView.setVisibility(VISIBLE);
    }

    public void hide() {
        if (statusView != null) {
            statusView.setVisibility(GONE);
        }
    }

    public boolean isShow() {
        return statusView != null && statusView.getVisibility() == VISIBLE;
    }

    /**
     * Replaces a running animation with the still icon.
     */
    public void setIcon(Drawable drawable) {
        iconView.cancelAnimation();
        iconView.setImageDrawable(drawable);
    }

    public void setAnimResource(int rawId) {
        iconView.setAnimation(rawId);
        iconView.setRepeatCount(ValueAnimator.INFINITE);
        iconView.playAnimation();
    }

    public void setHint(CharSequence hint) {
        hintView.setText(hint);
    }

    public void setBackgroundColorRes(int colorId) {
        statusView.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public interface OnRetryListener {
        void onRetry(StatusLayout layout);
    }
}
