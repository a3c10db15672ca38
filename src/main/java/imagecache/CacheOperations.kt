package imagecache

/**
 * Defines the interface for a very basic image cache.
 */
interface CacheOperations {
    /**
     * Returns null when nothing is held for the key.
     */
    fun get(key: CacheKey): CacheValue?
    fun trim(level: Int)
    fun put(key: CacheKey, value: CacheValue)
}
