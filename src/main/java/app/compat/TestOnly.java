/*
 * Marker annotation kept only in source, not in compiled classes.
 */
package app.compat;

import annotations.Marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Marker
public @interface TestOnly
{

}
