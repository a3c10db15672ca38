/*
 * A Notice holding one text, which the view model's messages flow emits.
 */
package app.servers2

internal data class Message(
    val text: String,
) : Notice
