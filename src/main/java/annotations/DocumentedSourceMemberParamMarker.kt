/*
 * Documented marker for fields, functions and parameters that exists only in source.
 */
package annotations

@Target(
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.VALUE_PARAMETER
)
@Retention(AnnotationRetention.SOURCE)
@MustBeDocumented
annotation class DocumentedSourceMemberParamMarker
