/*
 * Resume frame for ImagePipeline.execute. invokeSuspend stores the resumed value in result and
 * sets the top bit of label with Integer.MIN_VALUE. It then re-enters execute on owner with this
 * same frame and returns whatever execute returns.
 */
package app.image.fetch;

import caching.CacheStore;

import continuations.ContinuationFrame;

public final class ExecuteContinuation extends ContinuationFrame {
    public ImagePipeline pipeline;
    public CacheStore.Options options;
    public Object request;
    public Object result;
    public int label;
    public final ImagePipeline owner;

    public ExecuteContinuation(ImagePipeline imagePipeline, ContinuationFrame continuationFrame) {
        super(continuationFrame);
        this.owner = imagePipeline;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}
