/*
 * Declares an annotation that may only be placed on other annotation classes, and is itself tagged
 * with five marker annotations.
 */
package app.marker

import annotations.SourceMarker
import annotations.TypeAnnotationMarker
import annotations.DocumentedMarker
import coroutines2.ConsentLink
import coroutines2.CoroutinesMarker

/**
 * BINARY retention keeps it in compiled class files but hides it from runtime reflection.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@SourceMarker
@TypeAnnotationMarker
@DocumentedMarker
@ConsentLink
@CoroutinesMarker
annotation class MarkerAnnotationA
