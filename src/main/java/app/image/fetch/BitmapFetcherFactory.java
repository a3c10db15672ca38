/*
 * Builds an ImageResultFetcher of kind 0 for a Bitmap input; an object that is not a Bitmap fails
 * the cast.
 */
package app.image.fetch;

import android.graphics.Bitmap;

import imagerequest.RequestContext;

public final class BitmapFetcherFactory implements Fetcher.Factory {
    @Override // app.image.fetch.Fetcher.Factory
    public final Fetcher create(Object obj, RequestContext requestContext) {
        return new ImageResultFetcher((Bitmap) obj, requestContext, 0);
    }
}
