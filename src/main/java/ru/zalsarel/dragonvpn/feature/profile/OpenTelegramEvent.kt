/*
 * Defines a profile event that carries a link, with a factory that returns it typed as
 * ProfileEvents.
 */
package ru.zalsarel.dragonvpn.feature.profile

data class OpenTelegram(
    val link: String,
) : ProfileEvents

fun OpenTelegramEvent(link: String): ProfileEvents = OpenTelegram(link)
