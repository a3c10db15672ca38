/*
 * Declares an empty interface, annotated with ContractMarker, that Sink and BiSink extend.
 */
package app.common

import app.coroutines.ContractMarker

@ContractMarker
interface Marker
