/*
 * Binary-retained marker with no target limits, listed in generated API documentation.
 */
package annotations

@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
annotation class DocumentedClassMarker
