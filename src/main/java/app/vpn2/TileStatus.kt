package app.vpn2

/** What the quick-settings tile shows after a click: why a start was refused, or that it failed. */
enum class TileStatus { UpdateRequired, MissingConfig, NeedsVpnPermission, NeedsNotificationPermission, StartError }
