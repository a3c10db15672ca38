/*
 * Declares a one-parameter interface that extends Marker and has no members.
 */
package app.common

interface Sink<Q> : Marker
