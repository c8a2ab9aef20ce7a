package app.common.core.util;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;

/**
 * PictureSelector's crop engine: crops the chosen image with UCrop and hands its path back to the selector.
 */
public class ImageCropEngine implements CropFileEngine {
    private final boolean circle;

    /**
     * @param style  the selector's look; the crop has no screen of its own to give it
     * @param circle a round crop frame (avatars): the image is cut to the square around it
     */
    public ImageCropEngine(PictureSelectorStyle style, boolean circle) {
        this.circle = circle;
    }

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        UCrop uCrop = UCrop.of(srcUri, destinationUri);
        if (circle) {
            uCrop.withAspectRatio(1, 1);
        }
        uCrop.start(fragment.requireActivity(), fragment, requestCode);
    }
}
