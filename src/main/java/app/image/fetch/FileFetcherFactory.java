/*
 * Wraps a File input in a FileFetcher; the request context is not passed on.
 */
package app.image.fetch;

import java.io.File;

import imagerequest.RequestContext;

public final class FileFetcherFactory implements Fetcher.Factory {
    @Override // app.image.fetch.Fetcher.Factory
    public final Fetcher create(Object obj, RequestContext requestContext) {
        return new FileFetcher((File) obj);
    }
}
