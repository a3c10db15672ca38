package billing

/** The plan cards' name for the current payment channel. */
typealias PaymentActionState = PaymentChannel
