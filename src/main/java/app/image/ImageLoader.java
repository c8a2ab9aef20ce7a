/*
 * Routes image-loading calls through one static class that forwards each call to Glide. The
 * accessor and setup methods return or pass along Glide's own results. The with* methods return
 * Glide's request manager cast to ImageRequests, with one overload per kind of host: platform
 * Activity or Fragment, Context, View, androidx Fragment or FragmentActivity.
 */
package app.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static facade over Glide. The private constructor prevents instances.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void enableHardwareBitmaps() {
        Glide.enableHardwareBitmaps();
    }

    @NonNull
    public static Glide getImageManager(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * Returns whatever Glide returns, including null when Glide yields no directory, so callers
     * must check the result.
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initialize(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    /**
     * Installs a Glide instance that is already built, whereas initialize builds one from a
     * GlideBuilder.
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setGlideInstance(Glide glide) {
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        Glide.tearDown();
    }


    /**
     * The cast is checked only at run time. If Glide.with returns anything other than an
     * ImageRequests, a ClassCastException is thrown here. The same applies to every with* method
     * below.
     */
    @NonNull
    public static ImageRequests withActivity(@NonNull Activity activity) {
        return (ImageRequests) Glide.with(activity);
    }


    /**
     * Takes the platform android.app.Fragment. withSupportFragment below is the androidx overload,
     * spelled with its full name because both types are called Fragment.
     */
    @Deprecated
    @NonNull
    public static ImageRequests withFragment(@NonNull Fragment fragment) {
        return (ImageRequests) Glide.with(fragment);
    }


    @NonNull
    public static ImageRequests withContext(@NonNull Context context) {
        return (ImageRequests) Glide.with(context);
    }


    @NonNull
    public static ImageRequests withView(@NonNull View view) {
        return (ImageRequests) Glide.with(view);
    }


    @NonNull
    public static ImageRequests withSupportFragment(@NonNull androidx.fragment.app.Fragment fragment) {
        return (ImageRequests) Glide.with(fragment);
    }


    @NonNull
    public static ImageRequests withFragmentActivity(@NonNull FragmentActivity activity) {
        return (ImageRequests) Glide.with(activity);
    }


}
