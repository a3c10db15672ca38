/*
 * Contract for turning data plus request context into an optional cache key.
 */
package app.cache

import request.RequestContext

interface CacheKeyGenerator<T> {
    fun cacheKey(data: T, requestContext: RequestContext): String?
}
