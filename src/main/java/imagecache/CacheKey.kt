package imagecache

import P.CacheKeyCreator
import android.os.Parcel
import android.os.Parcelable

/**
 * A Key is just a simple way to hold a base key along with any other data that is not relevant for the cache operation
 * but may be useful to attach to the stored value.
 */
class CacheKey(val key: String, val extras: Map<String, String>) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes the key, then the entry count, then each key/value pair. A reader must consume them
     * in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeInt(extras.size)
        extras.forEach { (key, value) ->
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    override fun equals(other: Any?) =
        this === other || other is CacheKey
                && key == other.key
                && extras == other.extras

    /**
     * Uses the same fields as equals, so equal keys hash alike. The same key with different extras
     * is a different key.
     */
    override fun hashCode() = 31 * key.hashCode() + extras.hashCode()

    override fun toString() = "Key(key=$key, extras=$extras)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CacheKey> = CacheKeyCreator(5)
    }
}
