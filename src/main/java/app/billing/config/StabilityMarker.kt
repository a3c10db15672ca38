/*
 * Declares an empty interface, with no members, tagged with MarkerAnnotation.
 */
package app.billing.config

import annotations.MarkerAnnotation

@MarkerAnnotation
interface StabilityMarker
