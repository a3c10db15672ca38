/*
 * Resume frame for the static Loader.fetch. invokeSuspend stores the resumed value in result and
 * sets label's top bit with Integer.MIN_VALUE. It then calls fetch with owner as the Loader, null
 * for the six value arguments and this frame last. The frame passed back is therefore the same
 * object that was suspended.
 */
package app.loader;

import app.image.fetch.SourceResult;

import app.vpn.Acquirer;

import continuations.ContinuationFrame;

import imagecore.Cache;
import imagecore.Pipeline;

import imagerequest.LoaderOptions;
import imagerequest.RequestContext;

public final class FetchContinuation extends ContinuationFrame {
    public Loader loader;
    public SourceResult sourceResult;
    public Pipeline pipeline;
    public LoaderOptions loaderOptions;
    public Object data;
    public RequestContext options;
    public Cache cache;
    public Acquirer acquirer;
    public int index;
    public Object result;
    public int label;
    public final Loader owner;

    public FetchContinuation(Loader loader, ContinuationFrame continuationFrame) {
        super(continuationFrame);
        this.owner = loader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return Loader.fetch(this.owner, null, null, null, null, null, null, this);
    }
}
