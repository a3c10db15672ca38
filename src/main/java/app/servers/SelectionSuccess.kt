/*
 * Success variant of PaymentState that wraps the returned data.
 */
package app.servers

data class SelectionSuccess<T>(val data: T) : PaymentState<T> {
    override fun toString(): String = "Success(data=$data)"
}
