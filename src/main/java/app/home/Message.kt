/*
 * A HomeEffect variant that carries a single text string.
 */
package app.home

data class Message(val text: String) : HomeEffect
