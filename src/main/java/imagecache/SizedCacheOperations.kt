package imagecache

import android.graphics.Bitmap

/**
 * Defines the interface for a very basic image cache that stores a bitmap together with its extras and size.
 */
interface SizedCacheOperations {
    fun get(key: CacheKey): CacheValue?
    fun trim(level: Int)
    /**
     * The caller supplies size; the interface does not derive it from the bitmap.
     */
    fun store(key: CacheKey, bitmap: Bitmap, extras: Map<String, String>, size: Int)
}
