package app.path

import android.graphics.PointF

/**
 * A [PathSegment] instance contains the type of segment, its points and its conic weight.
 */
class PathSegment(
    /**
     * The type of segment.
     */
    val type: PathVerb,

    /**
     * Points of the segment
     */
    val points: Array<PointF>,

    /**
     * If the PathVerb type is [PathVerb.Conic], the weight of the segment
     * will correspond to the weight of the Conic - otherwise this value is 0
     */
    val weight: Float,
) {
    /**
     * Arrays are compared by content, because array equality is otherwise identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PathSegment

        // Type, points and weight must all match for two segments to be equal.
        if (type != other.type) return false
        if (!points.contentEquals(other.points)) return false
        return weight == other.weight
    }

    /**
     * Uses the array's content hash so that it matches contentEquals in equals.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + points.contentHashCode()
        result = 31 * result + weight.hashCode()
        return result
    }

    override fun toString(): String {
        return "PathSegment(type=$type, points=${points.contentToString()}, weight=$weight)"
    }
}
