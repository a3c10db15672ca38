/*
 * Internal class annotation that is kept in binaries but invisible to reflection.
 */
package app.annotations2

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
internal annotation class ClassMarker
