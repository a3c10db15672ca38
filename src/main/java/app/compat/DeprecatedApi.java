/*
 * Marker annotation kept only in source, so it is absent from class files.
 */
package app.compat;

import annotations.Marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Marker
public @interface DeprecatedApi
{

}
