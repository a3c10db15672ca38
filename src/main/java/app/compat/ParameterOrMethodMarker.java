/*
 * Marker annotation that is kept only in source; its Target allows it on parameters and methods
 * only, so placing it elsewhere fails compilation.
 */
package app.compat;

import annotations.Marker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.METHOD})
@Marker
public @interface ParameterOrMethodMarker
{
}
