// Stand-in for io.nekohasekai.libbox.NetworkInterfaceIterator of sing-box's libbox.
package io.nekohasekai.libbox;

public interface NetworkInterfaceIterator {
    boolean hasNext();

    NetworkInterface next();
}
