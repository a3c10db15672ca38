package billing

/** Channel-neutral source of current purchase availability. */
interface PaymentStateSource {
    /**
     * Implementations may build a new instance on each read, as StorePaymentStateSource does.
     */
    val current: PaymentChannel
}
