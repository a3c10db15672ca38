/*
 * Lists the six states a payment can hold, Unknown among them.
 */
package ru.zalsarel.dragonvpn.domain.models

enum class PaymentStatus {
    Pending,
    Succeeded,
    Failed,
    Cancelled,
    Refunded,
    Unknown
}
