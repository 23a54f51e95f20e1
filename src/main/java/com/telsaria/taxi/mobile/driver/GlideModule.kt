/*
 * Sets up Glide when it is built, with an in-memory LRU cache and a disk cache in the app's
 * internal cache directory, both capped at the same size. It also offers a helper that wipes the
 * disk cache through the shared app instance.
 */
package com.telsaria.taxi.mobile.driver

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule

/**
 * Кэширование прогружаемых изображений.
 */
@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule() {

    companion object {
        /**
         * 20 × 1024 × 1024 = 20,971,520 bytes, applied separately to the memory and disk caches.
         */
        private const val GLIDE_CACHE_SIZE = 20 * 1024 * 1024L //20 mb

        fun clearCache() {
            // Glide requires clearDiskCache to run on a background thread.
            Glide.get(app).clearDiskCache()
        }
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)

        builder.setMemoryCache(LruResourceCache(GLIDE_CACHE_SIZE))
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, GLIDE_CACHE_SIZE))
        // 6 is android.util.Log.ERROR, so Glide logs only errors.
        builder.setLogLevel(6)
    }


}
