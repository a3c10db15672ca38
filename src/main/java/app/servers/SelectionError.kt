/*
 * Error variant of PaymentState that carries only a message.
 */
package app.servers

data class SelectionError(val message: String) : PaymentState<Nothing> {
    override fun toString(): String = "Error(message=$message)"
}
