// Stand-in for io.nekohasekai.libbox.ConnectionOwner of sing-box's libbox: the process owning a connection (empty here).
package io.nekohasekai.libbox;

public final class ConnectionOwner {
}
