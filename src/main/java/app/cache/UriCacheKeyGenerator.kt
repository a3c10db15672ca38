package app.cache

import android.net.Uri
import request.RequestContext

class UriCacheKeyGenerator : CacheKeyGenerator<Uri> {
    override fun cacheKey(data: Uri, requestContext: RequestContext): String {
        // The mask 48 keeps only the night bits, so light and dark variants of one resource URI
        // get separate keys.
        return if (data.scheme == "android.resource") {
            // Resource URIs also depend on the night-mode bits of the current configuration
            data.toString() + "-" + (requestContext.context.resources.configuration.uiMode and 48)
        } else {
            data.toString()
        }
    }
}
