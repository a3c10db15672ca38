/*
 * Declares a meta-annotation that only annotation classes can carry; it is itself tagged with five
 * markers.
 */
package app.marker

import annotations.SourceMarker
import annotations.TypeAnnotationMarker
import annotations.DocumentedMarker
import coroutines2.ConsentLink
import coroutines2.CoroutinesMarker

/**
 * Putting this on an ordinary class or function fails to compile, because Target allows only
 * ANNOTATION_CLASS.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@SourceMarker
@TypeAnnotationMarker
@DocumentedMarker
@ConsentLink
@CoroutinesMarker
annotation class MarkerAnnotationC
