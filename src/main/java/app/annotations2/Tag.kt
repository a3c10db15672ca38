/*
 * Source-only class annotation that may appear several times on one class.
 */
package app.annotations2

@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
internal annotation class Tag
