/*
 * Caches PathVerb.values() once so callers can index by ordinal without cloning.
 */
package app.path;

public abstract class PathVerbs
{
    public static final PathVerb[] verbs = PathVerb.values();
}
