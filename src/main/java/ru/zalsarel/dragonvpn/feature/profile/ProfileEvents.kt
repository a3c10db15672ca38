/*
 * Marks one-off profile events, such as logout, sent through a shared flow.
 */
package ru.zalsarel.dragonvpn.feature.profile

sealed interface ProfileEvents
