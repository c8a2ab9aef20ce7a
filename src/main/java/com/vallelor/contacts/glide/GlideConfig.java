package com.vallelor.contacts.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hjq.http.EasyConfig;
import com.vallelor.contacts.R;

import d.c.a.d_2;
import d.c.a.o.c_2;
import d.c.a.r.p.a0.k_2;
import d.c.a.r.p.b0.e_2;
import d.c.a.r.p.b0.i_2;
import d.c.a.r.p.b0.l_2;
import d.c.a.r.q.g_2;
import d.c.a.t.a;

import java.io.File;
import java.io.InputStream;

@c_2
public final class GlideConfig extends a {

    /** 硬盘缓存大小 */
    private static final int DISK_CACHE_SIZE = 500 * 1024 * 1024;

    /**
     * 是否开启清单解析
     */
    @Override
    public boolean c() {
        return false;
    }

    /**
     * 配置缓存目录
     */
    @Override
    public void a(@NonNull Context context, @NonNull d_2 builder) {
        // 硬盘缓存配置
        File diskCacheFile = new File(context.getCacheDir(), "glide");
        // A plain file named glide would block creating the directory, so it is deleted before
        // mkdirs runs.
        if (diskCacheFile.exists() && diskCacheFile.isFile()) {
            diskCacheFile.delete();
        }
        if (!diskCacheFile.exists()) {
            diskCacheFile.mkdirs();
        }
        // The size is 500 * 1024 * 1024 = 524,288,000 bytes, which fits in an int.
        builder.j(() -> e_2.c(diskCacheFile, DISK_CACHE_SIZE));

        l_2 calculator = new l_2.a(context).a();
        int memoryCacheSize = calculator.d();
        int arrayPoolMCacheSize = calculator.b();
        // Both sizes read from calculator are raised by 20% and truncated by the cast, so
        // 10,000,000 becomes 12,000,000.
        builder.q(new i_2((int) (memoryCacheSize * 1.2)));
        builder.e(new k_2((int) (arrayPoolMCacheSize * 1.2)));

        builder.h(new d.c.a.v.i_2()
                // 占位图
                .w0(R.drawable.image_loading_ic)
                // 错误占位图
                .x(R.drawable.image_error_ic));
    }

    /**
     * 配置组件
     */
    @Override
    public void b(@NonNull Context context, @NonNull d.c.a.c_2 glide, @NonNull d.c.a.k_2 registry) {
        // 传入的 OkHttpClient 对象就是 EasyHttp 框架中的 OkHttpClient
        registry.y(g_2.class, InputStream.class,
                new d.m.a.d.g_2.b(EasyConfig.f().c()));
    }
}
