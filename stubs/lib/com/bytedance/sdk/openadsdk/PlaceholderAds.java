// Part of the Pangle stand-in (com.bytedance.sdk.openadsdk): the ads that answer every request. Each is a solid
// view with the word "AD"; nothing is fetched and nothing is granted. Callbacks are posted on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real SDK, no failure or error callback is ever called here, and every load succeeds
 * with fresh placeholders whatever the slot's code id.
 */
final class PlaceholderAds implements TTAdManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** How long a shown splash stays before it closes itself, as a tap on "跳过" would. */
    private static final long SPLASH_MILLIS = 1500;
    /** Interaction type reported with clicks and shows: a landing page. */
    private static final int TYPE_BROWSER = 2;

    @Override
    public TTAdNative createAdNative(Context context) {
        return new Loader(context);
    }

    /** A solid area with "AD" in the middle and a small tappable mark (skip or dislike) in the top corner. */
    private static FrameLayout placeholder(Context context, float textSp, String mark) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(0xFFE6E6E6);
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setTextColor(0xFF9A9A9A);
        ad.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSp);
        view.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView corner = new TextView(context);
        corner.setText(mark);
        corner.setTextColor(0xFF666666);
        int pad = dp(context, 8);
        corner.setPadding(pad, pad / 2, pad, pad / 2);
        view.addView(corner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }

    private static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private static final class Loader implements TTAdNative {
        private final Context context;

        Loader(Context context) {
            this.context = context;
        }

        @Override
        public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
            Splash ad = new Splash();
            MAIN.post(() -> {
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            });
        }

        @Override
        public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            // Always exactly adCount ads, so a count of zero or less gives an empty list reported
            // as success, where the real SDK may deliver fewer.
            for (int i = 0; i < adSlot.getAdCount(); i++) {
                ads.add(new Express(context, adSlot));
            }
            MAIN.post(() -> listener.onNativeExpressAdLoad(ads));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
            Video ad = new Video();
            MAIN.post(() -> {
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached(ad);
            });
        }
    }

    private static final class Splash implements CSJSplashAd {
        private SplashAdListener listener;
        private boolean closed;

        @Override
        public void showSplashView(ViewGroup container) {
            FrameLayout view = placeholder(container.getContext(), 48, "跳过");
            view.setOnClickListener(v -> {
                if (listener != null) listener.onSplashAdClick(this);
            });
            view.getChildAt(1).setOnClickListener(v -> close());
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The listener is usually set just after this call, so every callback is posted.
            MAIN.post(() -> {
                if (listener != null) listener.onSplashAdShow(this);
            });
            // Closes itself after SPLASH_MILLIS and reports closeType 1 (skipped) though nobody
            // tapped; closed stops a second close after a tap on the mark.
            MAIN.postDelayed(this::close, SPLASH_MILLIS);
        }

        private void close() {
            if (closed) return;
            closed = true;
            if (listener != null) listener.onSplashAdClose(this, 1);
        }

        @Override
        public void setSplashAdListener(SplashAdListener listener) {
            this.listener = listener;
        }
    }

    private static final class Express implements TTNativeExpressAd {
        private final FrameLayout view;
        private final float width;
        private final float height;
        private ExpressAdInteractionListener listener;
        private TTAdDislike.DislikeInteractionCallback dislike;
        private boolean shown;

        Express(Context context, AdSlot slot) {
            width = slot.getExpressViewAcceptedWidth();
            // Height 0 asks the ad to choose: the placeholder takes 16:9.
            height = slot.getExpressViewAcceptedHeight() > 0 ? slot.getExpressViewAcceptedHeight() : width * 9f / 16f;
            view = placeholder(context, 24, "×");
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, height)));
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(v, TYPE_BROWSER);
            });
            view.getChildAt(1).setOnClickListener(v -> {
                if (dislike != null) {
                    dislike.onShow();
                    // No dislike dialog opens, as it does in the real SDK; the tap reports the
                    // dialog shown and the first reason picked at once.
                    dislike.onSelected(0, "不感兴趣", false);
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown && listener != null) {
                        shown = true;
                        listener.onAdShow(v, TYPE_BROWSER);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public void render() {
            MAIN.post(() -> {
                if (listener != null) listener.onRenderSuccess(view, width, height);
            });
        }

        /** The same view each time, still in any container it was placed in before. */
        @Override
        public View getExpressAdView() {
            return view;
        }

        @Override
        public void destroy() {
            detach();
            listener = null;
            dislike = null;
        }

        private void detach() {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        /** The placeholder is no video, so this listener is never called. */
        @Override
        public void setVideoAdListener(ExpressVideoAdListener listener) {
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
            dislike = callback;
        }
    }

    /** Shown means watched to the end: show, complete, close. */
    private static final class Video implements TTFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            // No screen opens and the activity is ignored; the three callbacks arrive back to
            // back.
            MAIN.post(() -> {
                FullScreenVideoAdInteractionListener l = listener;
                if (l != null) {
                    l.onAdShow();
                    l.onVideoComplete();
                    l.onAdClose();
                }
            });
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
            showFullScreenVideoAd(activity);
        }
    }
}
