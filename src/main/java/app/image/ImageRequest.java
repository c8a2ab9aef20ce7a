/*
 * A Glide RequestBuilder that keeps the fluent chain typed as ImageRequest. Each overridden option
 * calls the parent and casts the result back to this type. The casts hold only while the parent
 * returns an object whose runtime type is ImageRequest.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;

/**
 * The request ImageRequests hands out, as Glide's annotation processor would generate it: Glide's RequestBuilder
 * whose options keep this type; into is Glide's.
 */
public class ImageRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so only code in app.image can create one, as ImageRequests.as does.
     */
    ImageRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass,
                 @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    public ImageRequest<TranscodeType> placeholder(int resourceId) {
        // The placeholder resource is shown while the load is running.
        return (ImageRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    public ImageRequest<TranscodeType> error(int resourceId) {
        // The error resource is shown when the load fails.
        return (ImageRequest<TranscodeType>) super.error(resourceId);
    }

    @NonNull
    @Override
    public ImageRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // The transformation is applied to the decoded bitmap before it is displayed.
        return (ImageRequest<TranscodeType>) super.transform(transformation);
    }
}
