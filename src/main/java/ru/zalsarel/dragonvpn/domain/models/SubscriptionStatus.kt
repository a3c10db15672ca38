/*
 * Enumerates the five states a Subscription's status field can take.
 */
package ru.zalsarel.dragonvpn.domain.models

enum class SubscriptionStatus { Active, Expired, Pending, Cancelled, Unknown }
