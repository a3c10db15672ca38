// Stand-in for io.nekohasekai.libbox.WIFIState of sing-box's libbox: the current Wi-Fi SSID and BSSID.
package io.nekohasekai.libbox;

public final class WIFIState {
    private final String ssid;
    private final String bssid;

    WIFIState(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }
}
