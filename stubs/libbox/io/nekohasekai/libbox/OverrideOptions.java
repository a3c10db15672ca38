// Stand-in for io.nekohasekai.libbox.OverrideOptions of sing-box's libbox: start-time overrides (none are set here).
package io.nekohasekai.libbox;

public final class OverrideOptions {
}
