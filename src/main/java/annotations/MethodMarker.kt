/*
 * Undocumented function-only marker, kept in class files but not visible to reflection.
 */
package annotations

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class MethodMarker
