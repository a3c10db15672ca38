/*
 * Marker annotation kept only in source, never visible through reflection.
 */
package app.compat;

import annotations.Marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Marker
public @interface HiddenApi
{

}
