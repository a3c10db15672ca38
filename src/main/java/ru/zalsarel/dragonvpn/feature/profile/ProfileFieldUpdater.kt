/*
 * Turns one edited value into a new VpnAdvancedSettings copy, choosing the field by fieldKind, and
 * passes that copy to onChange. The caller must pass a String for kinds 0 to 2 and a Boolean
 * otherwise, or the cast throws.
 */
package ru.zalsarel.dragonvpn.feature.profile

import app.settings.VpnAdvancedSettings

// Applies an edited value to the settings field selected by fieldKind.
class ProfileFieldUpdater(
    private val onChange: (VpnAdvancedSettings) -> Unit,
    private val formState: VpnAdvancedSettings,
    private val fieldKind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (fieldKind) {
            0 -> onChange(formState.copy(splitTunnelPackages = value as String))
            1 -> onChange(formState.copy(customDnsServers = value as String))
            2 -> {
                val packageName = value as String
                val packages = parseEntries(formState.splitTunnelPackages).toMutableList()
                // Kind 2 toggles one package. If it is present, it is removed and the order is
                // kept. If it is absent, it is added and the list is sorted. For example, [com.b,
                // com.a] plus com.c becomes "com.a, com.b, com.c".
                val nextPackages = if (packages.remove(packageName)) {
                    packages.joinToString(", ")
                } else {
                    packages += packageName
                    packages.sorted().joinToString(", ")
                }
                onChange(
                    formState.copy(
                        splitTunnelPackages = nextPackages,
                    ),
                )
            }
            3 -> onChange(formState.copy(autoConnectEnabled = value as Boolean))
            else -> onChange(formState.copy(strictSecurityModeEnabled = value as Boolean))
        }
    }
}
