package app.settings

/** When the update notice was last shown, and for which version code; 0 when never. */
data class UpdateInfo(
    val lastNotifiedVersionCode: Int,
    val lastNotifiedAtMs: Long,
)
