/*
 * Turns an in-memory image value into a fetch result without any I/O, so every branch reports
 * DataSource.MEMORY. kind is fixed by the factory that built the fetcher and picks the branch.
 * Kind 0 wraps a Bitmap in a BitmapDrawable, and kind 1 copies a ByteBuffer into a DataBuffer and
 * returns it as a SourceResult. Kind 2 returns a Drawable, first rasterizing vector drawables to
 * the request's width, height, config and scale.
 */
package app.image.fetch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.vpn.DataSource;
import app.vpn.ManagedResource;
import app.vpn.SystemActions;

import app.payment.util.ServerListUtils;

import buffers.DataBuffer;

import coroutine.ResumeHandle;

import imagerequest.RequestContext;

import imaging.BitmapDefaults;

import vectors.CompatVectorDrawable;

public final class ImageResultFetcher implements Fetcher {
    /**
     * 0 means Bitmap, 1 means ByteBuffer and any other value means Drawable; value must match or
     * the cast in fetch throws.
     */
    public final int kind;
    public final Object value;
    public final RequestContext options;

    public ImageResultFetcher(Object obj, RequestContext requestContext, int i) {
        this.kind = i;
        this.value = obj;
        this.options = requestContext;
    }

    @Override // app.image.fetch.Fetcher
    public final Object fetch(ResumeHandle resumeHandle) {
        boolean z = true;
        switch (this.kind) {
            case 0:
                Resources resources = this.options.context.getResources();
                Bitmap bitmap = (Bitmap) this.value;
                return new DrawableResult(new BitmapDrawable(resources, bitmap), false, DataSource.MEMORY);
            case 1:
                ByteBuffer byteBuffer = (ByteBuffer) this.value;
                DataBuffer dataBuffer;
                try {
                    dataBuffer = new DataBuffer();
                    dataBuffer.write(byteBuffer);
                } finally {
                    ((Buffer) byteBuffer).position(0);
                }
                SystemActions systemActions = new SystemActions(this.options.context, 1);
                ManagedResource managedResource = new ManagedResource(dataBuffer, systemActions, null);
                return new SourceResult(managedResource, null, DataSource.MEMORY);
            default:
                Drawable drawable = (Drawable) this.value;
                Bitmap.Config config = BitmapDefaults.DEFAULT_CONFIG;
                // z starts true and is cleared unless the drawable is a platform or compat vector.
                if (!(drawable instanceof VectorDrawable) && !(drawable instanceof CompatVectorDrawable)) {
                    z = false;
                }
                // Vector drawables are rasterized to a bitmap.
                if (z) {
                    int width = this.options.width;
                    int height = this.options.height;
                    Bitmap.Config config2 = this.options.config;
                    drawable = new BitmapDrawable(this.options.context.getResources(), ServerListUtils.toBitmap(drawable, width, height, config2, this.options.scale));
                }
                // The boolean is true only when the drawable was rasterized here.
                return new DrawableResult(drawable, z, DataSource.MEMORY);
        }
    }
}
