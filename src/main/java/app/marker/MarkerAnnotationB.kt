/*
 * Declares a meta-annotation that is limited to annotation classes and carries the same five
 * marker tags.
 */
package app.marker

import annotations.SourceMarker
import annotations.TypeAnnotationMarker
import annotations.DocumentedMarker
import coroutines2.ConsentLink
import coroutines2.CoroutinesMarker

/**
 * MustBeDocumented makes this annotation appear in the generated documentation of each annotation
 * it marks.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@SourceMarker
@TypeAnnotationMarker
@DocumentedMarker
@ConsentLink
@CoroutinesMarker
annotation class MarkerAnnotationB
