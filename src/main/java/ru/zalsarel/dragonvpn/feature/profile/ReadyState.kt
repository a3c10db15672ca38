/*
 * Profile UI state for the ready case, carrying an untyped app list.
 */
package ru.zalsarel.dragonvpn.feature.profile

data class ReadyState(
    val apps: List<Any>,
) : ProfileUiState {
    override fun toString(): String = "Ready(apps=$apps)"
}
