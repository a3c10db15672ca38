/*
 * Holds the update flow's state as one value: phase, version info, byte counts, error text and
 * three request flags.
 */
package app.update

import ru.zalsarel.dragonvpn.domain.models.AppVersionInfo

data class UpdateUiState(
    val phase: UpdateStatus = UpdateStatus.Idle,
    val info: AppVersionInfo? = null,
    val downloadedBytes: Long = 0L,
    val totalBytes: Long = 0L,
    val errorText: String? = null,
    val installRequested: Boolean = false,
    val needsInstallPermission: Boolean = false,
    val dialogRequested: Boolean = false,
)
