/*
 * Marker for fields and functions, stored in compiled output but not visible to reflection.
 */
package annotations

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class ClassRetainedMemberAnnotation
