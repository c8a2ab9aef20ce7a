/*
 * Empties the application's cache directory: subfolders are emptied depth-first and then deleted,
 * while the cache directory itself is kept.
 */
package modules.mvp.core.util;

import com.vallelor.contacts.app.AppApplication;

import java.io.File;

/**
 * The app's cache folder.
 */
public final class CacheManager {

    private CacheManager() {}

    public static void clearAll() {
        delete(AppApplication.getInstance().getCacheDir());
    }

    private static void delete(File dir) {
        File[] files = dir.listFiles();
        // A null listing, from a folder that can't be read, counts as empty.
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                delete(file);
            }
            file.delete();
        }
    }
}
