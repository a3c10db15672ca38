/*
 * Marker annotation with SOURCE retention, dropped after compilation.
 */
package app.compat;

import annotations.Marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Marker
public @interface VisibleForTesting
{

}
