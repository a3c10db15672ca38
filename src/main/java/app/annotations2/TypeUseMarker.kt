/*
 * Type-use annotation that is kept in binaries but not visible to reflection.
 */
package app.annotations2

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE)
internal annotation class TypeUseMarker
