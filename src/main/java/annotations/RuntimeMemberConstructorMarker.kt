/*
 * Marker for fields, functions and constructors with default runtime retention, so reflection can
 * read it.
 */
package annotations

@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR)
annotation class RuntimeMemberConstructorMarker
