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

import java.io.File;

/**
 * Static facade over d.c.a.c_2. The private constructor prevents instances.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void clearDiskCache() {
        d.c.a.c_2.d();
    }

    @NonNull
    public static d.c.a.c_2 getImageManager(@NonNull Context context) {
        return d.c.a.c_2.e(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return d.c.a.c_2.k(context);
    }

    @Nullable
    public static File getCachedFile(@NonNull Context context, @NonNull String key) {
        return d.c.a.c_2.l(context, key);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initialize(@NonNull Context context, @NonNull d.c.a.d_2 builder) {
        d.c.a.c_2.p(context, builder);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setGlideInstance(d.c.a.c_2 imageLoader) {
        d.c.a.c_2.q(imageLoader);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void clearMemoryCache() {
        d.c.a.c_2.x();
    }


    /**
     * The cast is checked only at run time. If d.c.a.c_2.B returns anything other than an
     * ImageRequests, a ClassCastException is thrown here. The same applies to every with* method
     * below.
     */
    @NonNull
    public static ImageRequests withActivity(@NonNull Activity activity) {
        return (ImageRequests) d.c.a.c_2.B(activity);
    }


    /**
     * Takes android.app.Fragment. withSupportFragment is the androidx counterpart.
     */
    @Deprecated
    @NonNull
    public static ImageRequests withFragment(@NonNull Fragment fragment) {
        return (ImageRequests) d.c.a.c_2.C(fragment);
    }


    @NonNull
    public static ImageRequests withContext(@NonNull Context context) {
        return (ImageRequests) d.c.a.c_2.D(context);
    }


    @NonNull
    public static ImageRequests withView(@NonNull View view) {
        return (ImageRequests) d.c.a.c_2.E(view);
    }


    @NonNull
    public static ImageRequests withSupportFragment(@NonNull androidx.fragment.app.Fragment fragment) {
        return (ImageRequests) d.c.a.c_2.F(fragment);
    }


    @NonNull
    public static ImageRequests withFragmentActivity(@NonNull FragmentActivity activity) {
        return (ImageRequests) d.c.a.c_2.G(activity);
    }


}
