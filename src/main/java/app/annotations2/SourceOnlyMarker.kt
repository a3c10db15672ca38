/*
 * Source-only annotation whose empty target list permits no use site.
 */
package app.annotations2

@Retention(AnnotationRetention.SOURCE)
@Target()
internal annotation class SourceOnlyMarker
