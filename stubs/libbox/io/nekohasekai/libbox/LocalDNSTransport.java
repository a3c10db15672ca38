// Stand-in for io.nekohasekai.libbox.LocalDNSTransport of sing-box's libbox: a platform DNS resolver (the app gives none).
package io.nekohasekai.libbox;

public interface LocalDNSTransport {
}
