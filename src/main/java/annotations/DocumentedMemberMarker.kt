/*
 * Documented marker for fields and functions, kept in compiled classes but not reflection.
 */
package annotations

@Target(
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION
)
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
annotation class DocumentedMemberMarker
