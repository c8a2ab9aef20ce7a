/*
 * A RequestManager whose as method builds ImageRequest objects instead of plain RequestBuilder
 * objects. Because Glide's load methods start from as, every load chain begun here is an
 * ImageRequest. The load overrides only narrow the declared return type.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The app's RequestManager, as Glide's annotation processor would generate it: its requests are ImageRequests.
 * Glide makes it through the factory that com.bumptech.glide.GeneratedAppGlideModuleImpl registers.
 */
public class ImageRequests extends RequestManager {

    public ImageRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode,
                         @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> ImageRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Glide's asDrawable, asBitmap and load methods all go through this method, which is what
        // keeps the casts in the load overrides valid.
        return new ImageRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public ImageRequest<Drawable> load(@Nullable Object model) {
        // Accepts any model Glide can load, such as a URL string or a Uri, and produces a Drawable
        // request.
        return (ImageRequest<Drawable>) super.load(model);
    }

    @NonNull
    @Override
    public ImageRequest<Drawable> load(@Nullable Integer resourceId) {
        // Loads an Android resource id and returns the same typed Drawable request.
        return (ImageRequest<Drawable>) super.load(resourceId);
    }
}
