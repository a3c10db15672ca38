/*
 * Marker annotation with SOURCE retention, dropped by the compiler after compilation.
 */
package app.compat;

import annotations.Marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Marker
public @interface ExperimentalApi
{
}
