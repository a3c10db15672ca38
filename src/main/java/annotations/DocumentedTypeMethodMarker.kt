/*
 * Documented marker for classes and functions, kept in class files but not reflection.
 */
package annotations

@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
annotation class DocumentedTypeMethodMarker
