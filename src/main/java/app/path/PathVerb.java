/*
 * Seven segment verbs whose declaration order fixes each constant's ordinal.
 */
package app.path;

public enum PathVerb
{
    Move,
    Line,
    Quadratic,
    Conic,
    Cubic,
    Close,
    Done;
}
