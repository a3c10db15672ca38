/*
 * Marker usable only on annotation classes, kept in class files but hidden from reflection.
 */
package annotations

@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ClassAnnotationTypeMarker
