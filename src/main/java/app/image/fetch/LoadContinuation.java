/*
 * Resume frame for ImagePipeline.load. invokeSuspend stores the resumed value in result, sets
 * label's top bit, and calls load again with a null first argument and this frame.
 */
package app.image.fetch;

import continuations.ContinuationFrame;

public final class LoadContinuation extends ContinuationFrame {
    public Object result;
    public int label;
    public final ImagePipeline pipeline;

    public LoadContinuation(ImagePipeline imagePipeline, ContinuationFrame continuationFrame) {
        super(continuationFrame);
        this.pipeline = imagePipeline;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.pipeline.load(null, this);
    }
}
