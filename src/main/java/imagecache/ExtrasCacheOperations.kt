package imagecache

import android.graphics.Bitmap

/**
 * Defines the interface for a very basic image cache that handles extras.
 */
interface ExtrasCacheOperations {
    fun get(key: CacheKey): CacheValue?
    fun trim(level: Int)
    /**
     * Takes the bitmap and extras separately, yet get still returns a combined CacheValue.
     */
    fun store(key: CacheKey, bitmap: Bitmap, extras: Map<String, String>)
}
