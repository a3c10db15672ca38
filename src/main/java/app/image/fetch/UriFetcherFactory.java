/*
 * Builds a UriFetcher of kind 0 only when BitmapDefaults.isSupportedUri accepts the Uri. Otherwise
 * it returns null, and no fetcher is created here.
 */
package app.image.fetch;

import android.net.Uri;

import imagerequest.RequestContext;

import imaging.BitmapDefaults;

public final class UriFetcherFactory implements Fetcher.Factory {
    @Override // app.image.fetch.Fetcher.Factory
    public final Fetcher create(Object obj, RequestContext requestContext) {
        Uri uri = (Uri) obj;
        if (BitmapDefaults.isSupportedUri(uri)) {
            return new UriFetcher(uri, requestContext, 0);
        }
        return null;
    }
}
