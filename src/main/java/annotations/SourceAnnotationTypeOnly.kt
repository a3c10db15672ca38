/*
 * Marker for annotation classes only, dropped at compilation so no class file carries it.
 */
package annotations

@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceAnnotationTypeOnly
