/*
 * Holds a plan's price, duration, device and traffic limits, and display details.
 */
package ru.zalsarel.dragonvpn.domain.models

data class Plan(
    val id: String,
    val name: String,
    val priceCents: Long,
    val currency: String = "RUB",
    val durationDays: Int,
    val deviceLimit: Int,
    val trafficLimitGb: Long,
    val description: String,
    val isPopular: Boolean,
    val badge: String?,
) {
    /**
     * Integer division drops the remainder: 19999 cents gives 199.
     */
    val priceRub: Long = priceCents / 100
}
