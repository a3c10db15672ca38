package payment

import app.servers.PaymentState
import app.servers.SelectionError
import app.servers.SelectionSuccess
import ru.zalsarel.dragonvpn.domain.models.Payment

/** The payments of a loaded history; none while loading or after an error. */
val PaymentState<List<Payment>>.payments: List<Payment>
    get() = (this as? SelectionSuccess)?.data.orEmpty()

/** The message of a failed check, if the state is one. */
val PaymentState<*>.error: String?
    get() = (this as? SelectionError)?.message
