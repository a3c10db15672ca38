/*
 * Empty interface carrying the Marker annotation; implementers gain no methods.
 */
package app.compat;

import annotations.Marker;

@Marker
public interface ApiMarker
{

}
