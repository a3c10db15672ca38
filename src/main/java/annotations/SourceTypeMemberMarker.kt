/*
 * Source-only marker for classes, fields, functions, parameters and annotation classes, dropped
 * once compiled.
 */
package annotations

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.ANNOTATION_CLASS
)
annotation class SourceTypeMemberMarker
