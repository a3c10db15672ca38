// Stand-in for io.nekohasekai.libbox.NetworkInterface of sing-box's libbox: one interface the platform reports.
package io.nekohasekai.libbox;

public final class NetworkInterface {
    public String name;
    public int index;
    public int mtu;
    public StringIterator addresses;
    public StringIterator dnsServer;
    public int flags;
    public int type;
    public boolean metered;
}
