/*
 * Configures the app-wide Glide image loader: a disk cache in a glide folder under the app cache
 * directory, memory and array-pool caches 1.2 times Glide's computed defaults, default loading and
 * error images, and network loading through the OkHttp client that EasyHttp already holds, so
 * image requests share its settings.
 */
package com.vallelor.contacts.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hjq.http.EasyConfig;
import com.vallelor.contacts.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.InputStream;

/**
 * Glide's annotation processor finds this AppGlideModule and generates the app's Glide entry point
 * from it.
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    /** 硬盘缓存大小 */
    private static final int DISK_CACHE_SIZE = 500 * 1024 * 1024;

    /**
     * 是否开启清单解析
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // False stops Glide scanning the manifest for other modules, so only this module
        // configures it.
        return false;
    }

    /**
     * 配置缓存目录
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 硬盘缓存配置
        File diskCacheFile = new File(context.getCacheDir(), "glide");
        // A plain file named glide would block creating the directory, so it is removed first.
        if (diskCacheFile.exists() && diskCacheFile.isFile()) {
            diskCacheFile.delete();
        }
        if (!diskCacheFile.exists()) {
            diskCacheFile.mkdirs();
        }
        // The cache is built lazily by this factory; its cap is 500 * 1024 * 1024 = 524,288,000
        // bytes.
        builder.setDiskCache(() -> DiskLruCacheWrapper.create(diskCacheFile, DISK_CACHE_SIZE));

        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int arrayPoolMCacheSize = calculator.getArrayPoolSizeInBytes();
        // Both caches get 20% more than calculated; a computed 40,000,000 bytes becomes
        // 48,000,000, with the int cast dropping any fraction.
        builder.setMemoryCache(new LruResourceCache((int) (memoryCacheSize * 1.2)));
        builder.setArrayPool(new LruArrayPool((int) (arrayPoolMCacheSize * 1.2)));

        builder.setDefaultRequestOptions(new RequestOptions()
                // 占位图
                .placeholder(R.drawable.image_loading_ic)
                // 错误占位图
                .error(R.drawable.image_error_ic));
    }

    /**
     * 配置组件
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // 传入的 OkHttpClient 对象就是 EasyHttp 框架中的 OkHttpClient
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(EasyConfig.getInstance().getClient()));
    }
}
