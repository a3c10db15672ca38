/*
 * Source-only annotation that applies to type usages rather than to declarations.
 */
package app.annotations2

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
internal annotation class TypeNote
