/*
 * Declares the same targets, binary retention and documentation flag as DocumentedGeneralMarker,
 * only under its own name.
 */
package annotations

@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
annotation class DocumentedGeneralMarkerThree
