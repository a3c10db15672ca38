/*
 * Marker annotation with SOURCE retention, discarded before class files are written.
 */
package app.compat;

import annotations.Marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Marker
@Retention(RetentionPolicy.SOURCE)
public @interface InternalApi
{
}
