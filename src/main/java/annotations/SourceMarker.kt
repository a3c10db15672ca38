package annotations

/**
 * Meta-marker carried by the marker annotations and interfaces of app/compat, app/annotations3,
 * app/marker and app/billing/config; it has no members.
 */
annotation class SourceMarker
