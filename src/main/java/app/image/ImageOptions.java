/*
 * Narrows the inherited option type i_2 so that every chained call yields ImageOptions rather than
 * the base type. The static factories come in two kinds. Most start from a new ImageOptions on
 * each call and apply one inherited setter. Six keep their result in a static field, build it on
 * first use and return that same object to every later caller. The instance methods all follow one
 * shape: they call the superclass version and cast what it returns, which lets a chain begun from
 * any factory keep this type to its end.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.c.a.r.n;
import d.c.a.r.p.j_2;
import d.c.a.r.r.d.p;
import d.c.a.v.a;
import d.c.a.v.i_2;

/**
 * Request options with typed return values; shared instances are created lazily and locked.
 */
public final class ImageOptions extends i_2 implements Cloneable {

    /**
     * One field per shared instance. Each stays null until its factory first runs, and nothing in
     * this class sets it back to null afterwards.
     */
    private static ImageOptions cachedNoTransform;
    private static ImageOptions cachedNoAnimate;
    private static ImageOptions cachedCenterCrop;
    private static ImageOptions cachedCenterInside;
    private static ImageOptions cachedCircleCrop;
    private static ImageOptions cachedFitCenter;

    /**
     * Builds on a new ImageOptions per call and returns whatever o(cls) gives back, cast by the
     * override below. The other non-cached factories follow the same pattern with their own
     * setter.
     */
    @CheckResult
    @NonNull
    public static ImageOptions decode(@NonNull Class<?> cls) {
        return new ImageOptions().o(cls);
    }

    @CheckResult
    @NonNull
    public static ImageOptions diskCacheStrategy(@NonNull j_2 strategy) {
        return new ImageOptions().r(strategy);
    }

    @CheckResult
    @NonNull
    public static ImageOptions centerCropOptions() {
        // On the first call only, a new object goes through B() and then b(), and the result is
        // stored. Every later call skips this block and returns the stored object.
        if (cachedCenterCrop == null) {
            cachedCenterCrop = new ImageOptions().B().b();
        }
        return cachedCenterCrop;
    }

    @CheckResult
    @NonNull
    public static ImageOptions frame(@IntRange(from = 0) long value) {
        // @IntRange is a lint check only. This method does not test the value, so a negative
        // number reaches D unchanged.
        return new ImageOptions().D(value);
    }

    @CheckResult
    @NonNull
    public static ImageOptions bitmapTransform(@NonNull n<Bitmap> transformation) {
        return new ImageOptions().J0(transformation);
    }


    @CheckResult
    @NonNull
    public static ImageOptions placeholderDrawable(@Nullable Drawable drawable) {
        return new ImageOptions().y(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageOptions timeout(@IntRange(from = 0) int value) {
        // Forwards to I0. As with frame, the range annotation is not enforced at run time.
        return new ImageOptions().I0(value);
    }


    @CheckResult
    @NonNull
    public static ImageOptions downsample(@NonNull p downsampleStrategy) {
        return new ImageOptions().u(downsampleStrategy);
    }


    @CheckResult
    @NonNull
    public static ImageOptions errorRes(@DrawableRes int value) {
        return new ImageOptions().w0(value);
    }


    @CheckResult
    @NonNull
    public static ImageOptions override(int width, int height) {
        // Passes both dimensions to v0, whereas overrideSize below passes a single value to u0.
        return new ImageOptions().v0(width, height);
    }


    @CheckResult
    @NonNull
    public static ImageOptions noTransformOptions() {
        if (cachedNoTransform == null) {
            // Same build-once pattern as centerCropOptions, here chaining t() then b().
            cachedNoTransform = new ImageOptions().t().b();
        }
        return cachedNoTransform;
    }


    @CheckResult
    @NonNull
    public static ImageOptions signature(@NonNull d.c.a.r.b key) {
        return new ImageOptions().C(key);
    }


    @CheckResult
    @NonNull
    public static ImageOptions priority(@NonNull d.c.a.j_2 priority) {
        return new ImageOptions().y0(priority);
    }


    @CheckResult
    @NonNull
    public static ImageOptions errorDrawable(@Nullable Drawable drawable) {
        return new ImageOptions().x0(drawable);
    }


    @CheckResult
    @NonNull
    public static ImageOptions overrideSize(int value) {
        return new ImageOptions().u0(value);
    }


    @CheckResult
    @NonNull
    public static ImageOptions sizeMultiplier(
            @FloatRange(from = 0, to = 1) float value) {
        // Lint checks the 0 to 1 bound, but at run time the float goes to F0 as given.
        return new ImageOptions().F0(value);
    }


    @CheckResult
    @NonNull
    public static ImageOptions skipMemoryCache(boolean skip) {
        // The boolean is forwarded to G0 unchanged, with no inversion here.
        return new ImageOptions().G0(skip);
    }


    @CheckResult
    @NonNull
    public static ImageOptions placeholderRes(@DrawableRes int value) {
        return new ImageOptions().x(value);
    }


    @CheckResult
    @NonNull
    public static ImageOptions encodeQuality(@IntRange(from = 0, to = 100) int value) {
        // The 0 to 100 bound is likewise a lint hint only.
        return new ImageOptions().w(value);
    }


    @CheckResult
    @NonNull
    public static ImageOptions fitCenterOptions() {
        if (cachedFitCenter == null) {
            // Same build-once pattern, chaining j() then b().
            cachedFitCenter = new ImageOptions().j().b();
        }
        return cachedFitCenter;
    }


    @CheckResult
    @NonNull
    public static ImageOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return new ImageOptions().v(format);
    }


    @CheckResult
    @NonNull
    public static <T> ImageOptions withOption(@NonNull d.c.a.r.i_2<T> option, @NonNull T value) {
        // T binds the value's type to the option's type parameter, so a mismatched option and
        // value fail to compile.
        return new ImageOptions().D0(option, value);
    }


    @CheckResult
    @NonNull
    public static ImageOptions centerInsideOptions() {
        if (cachedCenterInside == null) {
            // Same build-once pattern, chaining i() then b().
            cachedCenterInside = new ImageOptions().i().b();
        }
        return cachedCenterInside;
    }


    @CheckResult
    @NonNull
    public static ImageOptions withOptions(@NonNull d.c.a.r.g_2 options) {
        return new ImageOptions().E0(options);
    }


    @CheckResult
    @NonNull
    public static ImageOptions circleCropOptions() {
        if (cachedCircleCrop == null) {
            // Same build-once pattern, chaining m() then b().
            cachedCircleCrop = new ImageOptions().m().b();
        }
        return cachedCircleCrop;
    }


    @CheckResult
    @NonNull
    public static ImageOptions noAnimateOptions() {
        if (cachedNoAnimate == null) {
            // Same build-once pattern, chaining s() then b().
            cachedNoAnimate = new ImageOptions().s().b();
        }
        return cachedNoAnimate;
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions u0(int width) {
        return (ImageOptions) super.u0(width);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions F0(float sizeMultiplier) {
        return (ImageOptions) super.F0(sizeMultiplier);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions G0(boolean isCacheable) {
        return (ImageOptions) super.G0(isCacheable);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions v0(int width, int height) {
        return (ImageOptions) super.v0(width, height);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions H0(@Nullable Resources.Theme theme) {
        return (ImageOptions) super.H0(theme);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions x(@DrawableRes int resourceId) {
        return (ImageOptions) super.x(resourceId);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions p() {
        return (ImageOptions) super.p();
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions y(@Nullable Drawable placeholderDrawable) {
        return (ImageOptions) super.y(placeholderDrawable);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions I0(@IntRange(from = 0) int value) {
        return (ImageOptions) super.I0(value);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions w0(@DrawableRes int errorId) {
        return (ImageOptions) super.w0(errorId);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions x0(@Nullable Drawable errorDrawable) {
        return (ImageOptions) super.x0(errorDrawable);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions y0(@NonNull d.c.a.j_2 priority) {
        return (ImageOptions) super.y0(priority);
    }


    @CheckResult
    @NonNull
    @Override
    public <Y> ImageOptions D0(@NonNull d.c.a.r.i_2<Y> option, @NonNull Y value) {
        return (ImageOptions) super.D0(option, value);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions m() {
        return (ImageOptions) super.m();
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions E0(@NonNull d.c.a.r.g_2 options) {
        return (ImageOptions) super.E0(options);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions i() {
        return (ImageOptions) super.i();
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions j() {
        return (ImageOptions) super.j();
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions B() {
        return (ImageOptions) super.B();
    }


    /**
     * Accepts any a<?>, not only an ImageOptions, yet the result is still cast to ImageOptions.
     */
    @CheckResult
    @NonNull
    @Override
    public ImageOptions a(@NonNull a<?> other) {
        return (ImageOptions) super.a(other);
    }


    @NonNull
    @Override
    public ImageOptions b() {
        return (ImageOptions) super.b();
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions m0() {
        return (ImageOptions) super.m0();
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions s() {
        return (ImageOptions) super.s();
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions t() {
        return (ImageOptions) super.t();
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions n0() {
        return (ImageOptions) super.n0();
    }


    @CheckResult
    @Override
    public ImageOptions clone() {
        return (ImageOptions) super.clone();
    }


    /**
     * Y ties the resource class to the transformation's type, so the pair must agree at compile
     * time. M0 below has the same signature.
     */
    @CheckResult
    @NonNull
    @Override
    public <Y> ImageOptions t0(
            @NonNull Class<Y> resourceClass, @NonNull n<Y> transformation) {
        return (ImageOptions) super.t0(resourceClass, transformation);
    }


    @CheckResult
    @NonNull
    @Override
    public <Y> ImageOptions M0(
            @NonNull Class<Y> resourceClass, @NonNull n<Y> transformation) {
        return (ImageOptions) super.M0(resourceClass, transformation);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions r0(@NonNull n<Bitmap> transformation) {
        return (ImageOptions) super.r0(transformation);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions J0(@NonNull n<Bitmap> transformation) {
        return (ImageOptions) super.J0(transformation);
    }


    @Deprecated
    @SuppressWarnings({"unchecked", "varargs"})
    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final ImageOptions P0(@NonNull n<Bitmap>... transformations) {
        return (ImageOptions) super.P0(transformations);
    }


    /**
     * Non-deprecated varargs counterpart of P0, with the same annotations and the same forwarding.
     */
    @SuppressWarnings({"unchecked", "varargs"})
    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final ImageOptions O0(@NonNull n<Bitmap>... transformations) {
        return (ImageOptions) super.O0(transformations);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions u(@NonNull p downsampleStrategy) {
        return (ImageOptions) super.u(downsampleStrategy);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions v(@NonNull Bitmap.CompressFormat format) {
        return (ImageOptions) super.v(format);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions w(@IntRange(from = 0, to = 100) int value) {
        return (ImageOptions) super.w(value);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions z(@DrawableRes int resourceId) {
        return (ImageOptions) super.z(resourceId);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions A(@Nullable Drawable drawable) {
        return (ImageOptions) super.A(drawable);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions C(@NonNull d.c.a.r.b signature) {
        return (ImageOptions) super.C(signature);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions D(@IntRange(from = 0) long value) {
        return (ImageOptions) super.D(value);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions r(@NonNull j_2 diskCacheStrategy) {
        return (ImageOptions) super.r(diskCacheStrategy);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions o(@NonNull Class<?> resourceClass) {
        return (ImageOptions) super.o(resourceClass);
    }


    @NonNull
    @Override
    public ImageOptions k0() {
        return (ImageOptions) super.k0();
    }


    /**
     * The isLocked flag is forwarded unchanged to l0.
     */
    @CheckResult
    @NonNull
    @Override
    public ImageOptions l0(boolean isLocked) {
        return (ImageOptions) super.l0(isLocked);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions o0() {
        return (ImageOptions) super.o0();
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions p0() {
        return (ImageOptions) super.p0();
    }


    /**
     * Q0 and R0 close the list, and each forwards its boolean unchanged to the superclass method.
     */
    @CheckResult
    @NonNull
    @Override
    public ImageOptions Q0(boolean doNotScaleUp) {
        return (ImageOptions) super.Q0(doNotScaleUp);
    }


    @CheckResult
    @NonNull
    @Override
    public ImageOptions R0(boolean useAnimationPool) {
        return (ImageOptions) super.R0(useAnimationPool);
    }
}
