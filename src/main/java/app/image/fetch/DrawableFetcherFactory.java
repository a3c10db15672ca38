/*
 * Builds an ImageResultFetcher of kind 2, which wraps a Drawable input and rasterizes it when it
 * is a vector.
 */
package app.image.fetch;

import android.graphics.drawable.Drawable;

import imagerequest.RequestContext;

public final class DrawableFetcherFactory implements Fetcher.Factory {
    @Override // app.image.fetch.Fetcher.Factory
    public final Fetcher create(Object obj, RequestContext requestContext) {
        return new ImageResultFetcher((Drawable) obj, requestContext, 2);
    }
}
