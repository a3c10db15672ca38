/*
 * Resume frame for Loader.decode. invokeSuspend stores the resumed value in result and sets
 * label's top bit with Integer.MIN_VALUE. It then calls decode on owner with null for all five
 * leading arguments and this frame last, and returns decode's result unchanged.
 */
package app.loader;

import app.image.fetch.Fetcher;

import continuations.ContinuationFrame;

import imagecore.Cache;
import imagecore.Pipeline;

import imagerequest.LoaderOptions;
import imagerequest.RequestContext;

public final class DecodeContinuation extends ContinuationFrame {
    public Loader loader;
    public Pipeline pipeline;
    public LoaderOptions loaderOptions;
    public Object data;
    public RequestContext options;
    public Cache cache;
    public Fetcher fetcher;
    public int index;
    public Object result;
    public int label;
    public final Loader owner;

    public DecodeContinuation(Loader loader, ContinuationFrame continuationFrame) {
        super(continuationFrame);
        this.owner = loader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.decode(null, null, null, null, null, this);
    }
}
