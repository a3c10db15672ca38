/*
 * Shared PathSegment constants for the Done and Close verbs, each built with an empty point array
 * and 0f.
 */
package app.path;

import android.graphics.PointF;

public abstract class PathSegments
{
    public static final PathSegment DONE_SEGMENT = new PathSegment(PathVerb.Done, new PointF[0], 0f);

    public static final PathSegment CLOSE_SEGMENT = new PathSegment(PathVerb.Close, new PointF[0], 0f);
}
