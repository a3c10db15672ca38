package app.servers

/** A screen's load state: Idle before the first request, Checking while it runs, then SelectionSuccess or SelectionError. */
sealed interface PaymentState<out T>

object Idle : PaymentState<Nothing>

object Checking : PaymentState<Nothing>
