// Stand-in for io.nekohasekai.libbox.InterfaceUpdateListener of sing-box's libbox: the core's default-interface sink.
package io.nekohasekai.libbox;

public interface InterfaceUpdateListener {
    void updateDefaultInterface(String interfaceName, int interfaceIndex, boolean isExpensive, boolean isConstrained);
}
