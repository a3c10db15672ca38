/*
 * Routes a drawable's callbacks into VideoViewState: each invalidation bumps a tick and refreshes
 * the intrinsic size, and scheduled frames are posted on mainHandler.
 */
package ui.drawable

import android.graphics.drawable.Drawable

class DrawableCallback(val owner: VideoViewState) : Drawable.Callback {
    override fun invalidateDrawable(drawable: Drawable) {
        owner.invalidateTick.value++
        owner.intrinsicSize.value = intrinsicSizeOf(owner.drawable)
    }

    override fun scheduleDrawable(drawable: Drawable, what: Runnable, whenMillis: Long) {
        mainHandler.postAtTime(what, whenMillis)
    }

    override fun unscheduleDrawable(drawable: Drawable, what: Runnable) {
        // This removes every pending post of this Runnable from the handler's queue.
        mainHandler.removeCallbacks(what)
    }
}
