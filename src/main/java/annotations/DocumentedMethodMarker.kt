/*
 * Documented function-only marker, kept in class files but not exposed to reflection.
 */
package annotations

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
annotation class DocumentedMethodMarker
