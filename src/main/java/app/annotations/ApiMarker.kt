/*
 * Declares a meta-annotation, kept in binary output, that can be applied only to annotation
 * classes.
 */
package app.annotations

import app.coroutines2.Serializer

@Serializer
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
annotation class ApiMarker
