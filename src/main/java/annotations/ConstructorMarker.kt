/*
 * Marker for constructors only, stored in compiled output but not visible through reflection.
 */
package annotations

@Target(AnnotationTarget.CONSTRUCTOR)
@Retention(AnnotationRetention.BINARY)
annotation class ConstructorMarker
