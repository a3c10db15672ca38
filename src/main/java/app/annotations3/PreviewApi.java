/*
 * Declares an annotation kept only in source, dropped before class files, and itself tagged with
 * Marker.
 */
package app.annotations3;

import annotations.Marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Marker
public @interface PreviewApi {
}
