/*
 * Marker annotation with SOURCE retention, discarded by the compiler.
 */
package app.compat;

import annotations.Marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Marker
public @interface ThreadSafe
{
}
