/*
 * Turns the segments of an android Path into PathSegment objects through Kotlin's Iterator
 * interface. A backend PathIterator is chosen once, by SDK level, when the iterator is built. Each
 * next call has that backend write a verb's raw coordinates into its own reused float buffer, then
 * copies the needed floats into new PointF objects. Done and Close map to shared constant segments
 * from PathSegments. hasNext is delegated unchanged, and next adds no checks of its own beyond
 * what the backend returns.
 */
package app.path

import android.graphics.Path
import android.graphics.PointF
import android.os.Build
import androidx.graphics.path.PathIteratorPreApi34Impl

/**
 * [Iterator] implementation that transforms the result of a
 * [PathIterator.next] call into a [PathSegment].
 */
internal class PathSegmentIterator(
    path: Path,
    conicEvaluation: Int,
    conicWeight: Float
) : Iterator<PathSegment> {

    /**
     * API 34 and newer use PathIteratorApi34, and older releases use PathIteratorPreApi34Impl;
     * both get the same path, conicEvaluation and conicWeight.
     */
    private val iterator: PathIterator = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
            PathIteratorApi34(
                path,
                conicEvaluation,
                conicWeight
            )
        }
        else -> {
            PathIteratorPreApi34Impl(
                path,
                conicEvaluation,
                conicWeight
            )
        }
    }

    override fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): PathSegment {
        // Reuses the backend's 8-float buffer instead of allocating one per call. With offset 0,
        // point i sits at indices 2i and 2i+1, and each call overwrites the buffer, which is why
        // the values are copied out below.
        val points = iterator.points
        val verb = iterator.next(points, 0)
        val segment =
            when (verb) {
                // Done and Close carry no points, so a shared segment is returned instead of a new
                // one.
                PathVerb.Done -> PathSegments.DONE_SEGMENT
                PathVerb.Close -> PathSegments.CLOSE_SEGMENT
                else -> {
                    // A conic's three points fill indices 0 to 5, and its weight is read from
                    // index 6, just past them; every other verb gets 0.
                    val weight = if (verb == PathVerb.Conic) points[6] else 0.0f
                    val segmentPoints =
                        when (verb) {
                            PathVerb.Move -> arrayOf(PointF(points[0], points[1]))
                            PathVerb.Line -> {
                                arrayOf(PointF(points[0], points[1]), PointF(points[2], points[3]))
                            }
                            PathVerb.Quadratic, PathVerb.Conic -> {
                                arrayOf(
                                    PointF(points[0], points[1]),
                                    PointF(points[2], points[3]),
                                    PointF(points[4], points[5])
                                )
                            }
                            PathVerb.Cubic -> {
                                arrayOf(
                                    PointF(points[0], points[1]),
                                    PointF(points[2], points[3]),
                                    PointF(points[4], points[5]),
                                    PointF(points[6], points[7])
                                )
                            }
                            else -> arrayOf()
                        }
                    PathSegment(verb, segmentPoints, weight)
                }
            }
        return segment
    }
}
