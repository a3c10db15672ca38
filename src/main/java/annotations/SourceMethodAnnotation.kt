/*
 * Source-only function marker that nests two source-only markers for classes and annotation
 * classes, so none of the three reaches class files.
 */
package annotations

import app.coroutines2.f_2

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION)
@f_2
annotation class SourceMethodAnnotation() {

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.CLASS, AnnotationTarget.ANNOTATION_CLASS)
    annotation class SourceTypeMarkerFirst

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.CLASS, AnnotationTarget.ANNOTATION_CLASS)
    annotation class SourceTypeMarkerSecond

}
