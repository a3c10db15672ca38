/*
 * Click action that switches the split-tunnel mode of VPN advanced settings to one of three fixed
 * values by kind. It builds a new settings object from the captured one and hands it to onChange,
 * so the captured settings stay unchanged.
 */
package ru.zalsarel.dragonvpn.feature.profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.settings.VpnAdvancedSettings;

public final class VpnModeSelectAction implements Function0<Unit> {
    public final int kind;
    public final Function1<VpnAdvancedSettings, Unit> onChange;
    /**
     * A snapshot taken when the action is built. If the settings change before a click, this
     * action still copies the old values, so it must be rebuilt from the current settings to avoid
     * undoing later edits.
     */
    public final VpnAdvancedSettings settings;

    public VpnModeSelectAction(Function1<VpnAdvancedSettings, Unit> onChange, VpnAdvancedSettings settings, int kind) {
        this.kind = kind;
        this.onChange = onChange;
        this.settings = settings;
    }

    // Passes on a copy of the settings with the mode set to "off", "exclude" or "include".
    @Override
    public final Unit invoke() {
        // Kind 0 gives "off", 1 gives "exclude", and any other value, for example 2 or 9, gives
        // "include".
        switch (this.kind) {
            case 0:
                {
                    // Every field except the fourth constructor argument is copied from the
                    // snapshot: auto-connect, strict mode, DNS servers and the split-tunnel
                    // package list.
                    VpnAdvancedSettings updated = new VpnAdvancedSettings(settings.getAutoConnectEnabled(), settings.getStrictSecurityModeEnabled(), settings.getCustomDnsServers(), "off", settings.getSplitTunnelPackages());
                    this.onChange.invoke(updated);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    VpnAdvancedSettings updated = new VpnAdvancedSettings(settings.getAutoConnectEnabled(), settings.getStrictSecurityModeEnabled(), settings.getCustomDnsServers(), "exclude", settings.getSplitTunnelPackages());
                    this.onChange.invoke(updated);
                    return Unit.INSTANCE;
                }
            default:
                {
                    VpnAdvancedSettings updated = new VpnAdvancedSettings(settings.getAutoConnectEnabled(), settings.getStrictSecurityModeEnabled(), settings.getCustomDnsServers(), "include", settings.getSplitTunnelPackages());
                    this.onChange.invoke(updated);
                    return Unit.INSTANCE;
                }
        }
    }
}
