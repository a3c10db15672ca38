/*
 * Annotation type with no elements, itself tagged with ClassAnnotationTypeMarker.
 */
package app.compat;

import annotations.ClassAnnotationTypeMarker;

@ClassAnnotationTypeMarker
public @interface ClassMarker
{
}
