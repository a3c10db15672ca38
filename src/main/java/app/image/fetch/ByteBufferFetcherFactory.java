/*
 * Builds an ImageResultFetcher of kind 1, which copies a ByteBuffer input; any other object fails
 * the cast.
 */
package app.image.fetch;

import java.nio.ByteBuffer;

import imagerequest.RequestContext;

public final class ByteBufferFetcherFactory implements Fetcher.Factory {
    @Override // app.image.fetch.Fetcher.Factory
    public final Fetcher create(Object obj, RequestContext requestContext) {
        return new ImageResultFetcher((ByteBuffer) obj, requestContext, 1);
    }
}
