package ru.zalsarel.dragonvpn.feature.profile;

import app.coroutines2.Unit;
import functions.ChangeHandler;
import functions.Function0;
import app.settings.VpnAdvancedSettings;

/**
 * Selects the VPN mode from kind. 0 selects "off", 1 selects "exclude", and any other value
 * selects "include".
 */
public final class VpnModeSelectAction implements Function0 {
    public final int kind;
    public final ChangeHandler onChange;
    public final VpnAdvancedSettings settings;

    /**
     * The kind comes last in the arguments but decides the branch. A stray value falls to
     * "include".
     */
    public VpnModeSelectAction(ChangeHandler onChange, VpnAdvancedSettings settings, int kind) {
        this.kind = kind;
        this.onChange = onChange;
        this.settings = settings;
    }

    // Passes on a copy of the settings with the mode set to "off", "exclude" or "include".
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    // The original settings object is not changed. Only the copy reaches onChange.
                    VpnAdvancedSettings updated = VpnAdvancedSettings.copy(this.settings, false, false, null, "off", null, 23);
                    this.onChange.invoke(updated);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    VpnAdvancedSettings updated = VpnAdvancedSettings.copy(this.settings, false, false, null, "exclude", null, 23);
                    this.onChange.invoke(updated);
                    return Unit.INSTANCE;
                }
            default:
                {
                    VpnAdvancedSettings updated = VpnAdvancedSettings.copy(this.settings, false, false, null, "include", null, 23);
                    this.onChange.invoke(updated);
                    return Unit.INSTANCE;
                }
        }
    }
}
