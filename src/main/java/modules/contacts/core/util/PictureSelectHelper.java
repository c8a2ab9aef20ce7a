package modules.contacts.core.util;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;

import app.common.core.util.ImageCropEngine;
import app.config.util.AppUtils;
import app.config.util.GlideImageEngine;

/**
 * Picks one image, cropped, on the program's picker engines; the result comes to the fragment's
 * onActivityResult under the request code.
 */
public final class PictureSelectHelper {

    private PictureSelectHelper() {}

    public static void openPicker(Fragment fragment, int requestCode) {
        PictureSelector.create(fragment)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.getInstance())
                .setCropEngine(new ImageCropEngine(AppUtils.buildPictureStyle(fragment.requireContext()), true))
                .setSelectionMode(SelectModeConfig.SINGLE)
                .forResult(requestCode);
    }
}
