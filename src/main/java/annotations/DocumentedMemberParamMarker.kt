/*
 * Documented, binary-retained marker for fields, functions, parameters, constructors and
 * annotation classes, which also holds two nested markers.
 */
package annotations

@Target(
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
annotation class DocumentedMemberParamMarker {

    /**
     * Neither nested marker declares a retention, so both take Kotlin's default runtime retention
     * and, unlike the outer marker, can be read through reflection.
     */
    @Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
    annotation class RuntimeMemberParamMarkerA

    @Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
    annotation class RuntimeMemberParamMarkerB

}
