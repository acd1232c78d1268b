/*
 * Builds the Fresco ImagePipelineConfig: bitmaps decoded as RGB_565, downsampling on, a bitmap
 * memory cache sized from the app's heap class, and a main disk cache of at most 50 MB in the
 * folder image_cache.
 */
package com.nornezo.nongken.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco 图片管线配置：内存缓存取可用堆的四分之一，磁盘缓存放在应用缓存目录下。
 */
public class ImageConfigConstants {

    private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in MB. For example, 192 gives 192*1024*1024/4 = 50,331,648 bytes (48
        // MB). The int arithmetic stays clear of overflow while the class is below 2048.
        final int memoryCacheSize = am.getMemoryClass() * 1024 * 1024 / 4;
        Supplier<MemoryCacheParams> memoryParams = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                // Caps the total bytes and the number of cached bitmaps at 256. The eviction queue
                // size, its entry count and the single-entry size are left unbounded.
                return new MemoryCacheParams(memoryCacheSize, 256,
                        Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
            }
        };
        DiskCacheConfig diskCache = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getCacheDir())
                .setBaseDirectoryName("image_cache")
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .build();
        return ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setBitmapMemoryCacheParamsSupplier(memoryParams)
                .setMainDiskCacheConfig(diskCache)
                .setDownsampleEnabled(true)
                .build();
    }
}
