package app.path

import android.graphics.Path

/**
 * Base for iterating the segments of a [Path] through a lower-level API.
 */
internal abstract class PathIterator(
    internal val path: Path,
    internal val conicEvaluation: Int,
    internal val conicWeight: Float
) {
    /**
     * Buffer that receives the coordinates written by [next]; room for 4 points.
     */
    val points: FloatArray = FloatArray(4 * 2)

    /**
     * Returns the number of points of the current [PathVerb].
     */
    abstract fun pointCount(includeConvertPoint: Boolean): Int

    /**
     * Returns whether another segment is available.
     */
    abstract fun hasNext(): Boolean

    /**
     * Returns the next [PathVerb] and writes the points it corresponds to.
     *
     * @param points array to write the points the verb corresponds to
     * @param offset offset into the array in which to write the results
     */
    abstract fun next(points: FloatArray, offset: Int): PathVerb

    /**
     * Loading the native library in the companion's init makes it run when the class is
     * initialized, before any subclass instance can call native code.
     */
    companion object {
        init {
            System.loadLibrary("androidx.graphics.path")
        }
    }
}
