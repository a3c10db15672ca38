package imagecache

import android.graphics.Bitmap

/**
 * A Value is just a simple way to hold the value to be cached along with any other data that is not relevant for the
 * cache operation but may be useful to attach to the stored value.
 */
class CacheValue(val bitmap: Bitmap, val extras: Map<String, String>) {
    /**
     * The bitmap is compared with equals, not by pixel content, and the extras must match too.
     */
    override fun equals(other: Any?) =
        this === other || other is CacheValue
                && bitmap == other.bitmap
                && extras == other.extras

    /**
     * Uses the same two fields as equals, so equal values hash alike.
     */
    override fun hashCode() = 31 * bitmap.hashCode() + extras.hashCode()

    override fun toString() = "Value(bitmap=$bitmap, extras=$extras)"
}
