/*
 * Requests one native express ad from the ad SDK, sized to the screen width in dp at a 600:90
 * ratio. Once it loads, the code attaches render and dislike listeners, then starts rendering. A
 * successful render replaces the container's contents with the ad view. A load error, a render
 * failure or a dislike choice each leave the container empty. All callbacks arrive later and use
 * the captured container and activity.
 */
package app.config.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * One express banner, as wide as the screen at 600:90, rendered into a container. Dismissing it empties the
 * container.
 */
public class BannerAds {

    /**
     * @param type the place asking: 0 the category screen, 1 the category details screen
     */
    public static void loadBanner(Activity activity, TTAdNative adNative, String codeId, ViewGroup container, int type) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // This is the width in dp. For example, 1080 px at density 3 gives 360 dp.
        float widthDp = metrics.widthPixels / metrics.density;
        // For a 360 dp width, the accepted height is 360 * 90 / 600 = 54 dp. Only one ad is
        // requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, widthDp * 90f / 600f)
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load error, any banner shown earlier is removed, so the container ends up
                // empty.
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result leaves the container exactly as it was.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                // Only the first ad is used, which matches the single ad the slot asks for.
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int interactionType) {
                    }

                    @Override
                    public void onAdShow(View view, int interactionType) {
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        container.removeAllViews();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The container is cleared first so that only this ad's view ends up in
                        // it.
                        container.removeAllViews();
                        container.addView(ad.getExpressAdView());
                    }
                });
                // The dislike dialog belongs to the activity. Choosing a reason removes the banner
                // and destroys the ad, and the ad must not be used after that.
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        container.removeAllViews();
                        ad.destroy();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onShow() {
                    }
                });
                // Rendering starts only after both listeners are attached, so its success or
                // failure callback is not missed.
                ad.render();
            }
        });
    }
}
