/*
 * Declares a two-parameter interface that extends Marker and adds no members.
 */
package app.common

interface BiSink<P, Q> : Marker
